/*
 * Turns the JSON text of a set of ads into AdInfo objects, choosing the subclass from the ad type
 * fixed at construction. parseAdInfoList parses the array, and parseAdInfoArray walks its
 * elements. parse(JSONObject) then hands each element to SplashWindowAdInfo, HotAppsAdInfo or
 * PushNotificationAdInfo. An UNKNOWN type yields null at every level.
 */
package com.dalvevan.beluga.model.info;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalvevan.beluga.model.Model;

public class AdInfoParseFactory {
	private int adType = 0;
	private String adInfoJson;
	public AdInfoParseFactory(int adType, String adInfoJson) {
		this.adType = adType;
		this.adInfoJson = adInfoJson;
	}
	/**
	 * Each element becomes one entry. A type that is not UNKNOWN but has no case in parse's switch
	 * adds null entries, so callers must expect nulls in the list.
	 */
	private ArrayList parseAdInfoArray (JSONArray jsonarray) {
		if ( jsonarray != null && this.adType != Model.AdType.UNKNOWN) {
			ArrayList list = new ArrayList();
			int arrayLength = jsonarray.length();
			try {
				for (int index = 0 ;index < arrayLength ; index ++ ) {
					JSONObject jsonobject = (JSONObject)jsonarray.get(index);
					list.add(parse(jsonobject));
				}
			} catch (JSONException e) {
				// keep the entries parsed before the failure
				e.printStackTrace();
			}
			return list;			
		}else {
			return null;
		}
	}

	public AdInfo parse(String jsonObjectStr) {
		try {
			return parse(new JSONObject(jsonObjectStr));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} 
	}
	public AdInfo parse(JSONObject jsonobject) {
		
		AdInfo adInfo = null;
		if ( jsonobject != null && this.adType != Model.AdType.UNKNOWN){
			switch(this.adType){
				case Model.AdType.SPLASHWINDOW :
					adInfo =  SplashWindowAdInfo.parse(jsonobject);
					break;
				case Model.AdType.HOTAPPS :
					adInfo = HotAppsAdInfo.parse(jsonobject);
					break;
				case Model.AdType.PUSHNOTIFICATION:
					adInfo = PushNotificationAdInfo.parse(jsonobject);
					break;
				default :
					adInfo = null;
					break;
			}
		}
		return adInfo;
	}
	
	/**
	 * Returns null for empty text, for an UNKNOWN type, or for text that is not a JSON array.
	 */
	public ArrayList parseAdInfoList(){
		if ( TextUtils.isEmpty(this.adInfoJson) || this.adType == Model.AdType.UNKNOWN){
			return null;
		}
		try {
			return parseAdInfoArray(new JSONArray(adInfoJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
