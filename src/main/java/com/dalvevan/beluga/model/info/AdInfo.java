/*
 * Holds the fields shared by every ad record and fills them from one JSON object; subclasses such
 * as HotAppsAdInfo call parseAdInfo first and then read their own keys. Weight and priority feed
 * AdInfoSelector, and the promoted package name lets AdManager drop ads whose app is already
 * installed. The getters lock the instance, while parseAdInfo writes the fields without that lock.
 */
package com.dalvevan.beluga.model.info;

import android.text.TextUtils;

import com.dalvevan.beluga.util.LogHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class AdInfo implements Serializable{
	public static final String DEFAULT_ID = "-1";
	public static final int DEFAULT_PRIORITY = 1;
	public static final int DEFAULT_WEIGHT = 1;
	public static final String DEFAULT_PROMOTION_PACKAGE_NAME = "";
	
	public static final String KEY_TARGET_URL = "target_url";
	public static final String KEY_CLICK_URL =  "click_url";
	public static final String KEY_IMPRESSION_URL =	"impr_url";
	public static final String KEY_ID = "id";
	public static final String KEY_WEIGHT = "weight";
	public static final String KEY_PRIORITY = "priority";
	public static final String KEY_PROMOTE_PACKAGENAME = "pn";
	
	private String id;
	private int weight;
	private int priority;
	private String promotePackageName;
	private String targetUrl;
	private String clickUrl;
	private String impressionUrl;
	
	public synchronized String getClickUrl() {
		return clickUrl;
	}
	public synchronized String getId() {
		return id;
	}
	
	public synchronized String getImpressionUrl() {
		return impressionUrl;
	}
	public synchronized int getPriority() {
		return priority;
	}
	public synchronized String getPromotePackageName() {
		return promotePackageName;
	}	
	public synchronized String getTargetUrl() {
		return targetUrl;
	}
	public synchronized int getWeight() {
		return weight;
	}	
	/**
	 * Missing keys fall back: weight and priority to 1, the package name to an empty string, and
	 * the three URLs to null. Strings that are present are trimmed, and the empty check keeps trim
	 * from running on null. The id is read as an int and turned into text, so a missing or
	 * non-numeric id becomes "0". A null object leaves every field unset.
	 */
	public void parseAdInfo (JSONObject jsonObject){
		if ( jsonObject != null ) {
			try {
				this.id = String.valueOf(jsonObject.optInt(KEY_ID));
			} catch (Exception e) {
				LogHelper.e("AdInfo","read adid error .");
			}
			this.weight = jsonObject.optInt(KEY_WEIGHT, DEFAULT_WEIGHT);
			this.priority = jsonObject.optInt(KEY_PRIORITY, DEFAULT_PRIORITY);
			this.promotePackageName = jsonObject.optString(KEY_PROMOTE_PACKAGENAME, DEFAULT_PROMOTION_PACKAGE_NAME).trim();
			this.targetUrl = jsonObject.optString(KEY_TARGET_URL, null);
			if ( !TextUtils.isEmpty(this.targetUrl) ) {
				this.targetUrl = this.targetUrl.trim();
			}
			this.impressionUrl = jsonObject.optString(KEY_IMPRESSION_URL, null);
			if ( !TextUtils.isEmpty(this.impressionUrl) ) {
				this.impressionUrl = this.impressionUrl.trim();
			}
			this.clickUrl = jsonObject.optString(KEY_CLICK_URL, null);
			if ( !TextUtils.isEmpty(this.clickUrl) ) {
				this.clickUrl = this.clickUrl.trim();
			}
		}
	}
}
