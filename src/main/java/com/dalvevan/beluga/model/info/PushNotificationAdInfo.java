/*
 * Turns a push-notification ad JSON payload into an object holding the shared ad fields plus
 * title, description, icon URL and campaign and creative ids. The string parse builds a JSONObject
 * and delegates to the object parse, which fills the inherited fields first and then its own; the
 * getters only read what parse stored.
 */
package com.dalvevan.beluga.model.info;

import com.dalvevan.beluga.util.LogHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationAdInfo extends AdInfo implements Serializable {

	public static final String KEY_ADINFO = "pn_adinfo";
	private String title;
	private String description;
	private String iconUrl;

	private String campaignId;
	private String creativeId;

	/**
	 * Returns null when the text is not valid JSON; the error is only printed.
	 */
	public static PushNotificationAdInfo parse(String jsonString) {
		PushNotificationAdInfo adInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			adInfo = parse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return adInfo;
	}

	public synchronized String getCampaignId() {
		return campaignId;
	}

	public synchronized String getCreativeId() {
		return creativeId;
	}

	public synchronized String getDescription() {
		return description;
	}

	public synchronized String getIconUrl() {
		return iconUrl;
	}

	public synchronized String getTitle() {
		return title;
	}

	public static PushNotificationAdInfo parse(JSONObject jsonObject) {
		PushNotificationAdInfo adInfo = null;
		if (jsonObject != null) {

			adInfo = new PushNotificationAdInfo();

			adInfo.parseAdInfo(jsonObject);

			// optString gives "" for a missing key, so after parse these fields are empty rather
			// than null.
			adInfo.title = jsonObject.optString("title").trim();
			adInfo.description = jsonObject.optString("desp").trim();
			String iconUrl = jsonObject.optString("icon_url").trim();

			adInfo.iconUrl = iconUrl;

			try {
				// optInt yields 0 when camp_id is absent or not numeric, so such a payload gets
				// campaignId "0"; a numeric string such as "42" becomes "42".
				int campId = jsonObject.optInt("camp_id");
				adInfo.campaignId = String.valueOf(campId);
			} catch (Exception e) {
				LogHelper.e("PushNotificationAdInfo", "parse campaign id error .");
			}

			try {
				int creativeId = jsonObject.optInt("creat_id");
				adInfo.creativeId = String.valueOf(creativeId);
			} catch (Exception e) {
				LogHelper.e("PushNotificationAdInfo", "parse creative id error .");
			}
		}

		return adInfo;
	}
}
