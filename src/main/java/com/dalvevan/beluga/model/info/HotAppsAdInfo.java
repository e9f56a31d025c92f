/*
 * Hot-apps ad record: extends AdInfo with a title, description, icon URL, campaign id and creative
 * id, all read from one JSON object. AdInfoParseFactory builds these records for the HOTAPPS type.
 */
package com.dalvevan.beluga.model.info;

import org.json.JSONException;
import org.json.JSONObject;

public class HotAppsAdInfo extends AdInfo{
	public static final String KEY_ADINFO = "ha_adinfo";
	private String iconUrl;
	private String title;
	private String description;
	private String campaignId;
	private String creativeId;
	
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
	/**
	 * Returns null for text that is not valid JSON; otherwise it gives the same result as the
	 * JSONObject overload.
	 */
	public static HotAppsAdInfo parse(String jsonString){
		try {
			return parse(new JSONObject(jsonString));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Common fields are read first via parseAdInfo. A null object returns null; a missing key
	 * reads as "".
	 */
	public static HotAppsAdInfo parse(JSONObject jsonObject){
		HotAppsAdInfo hotAppsAdInfo = null;
		if (jsonObject != null) {
			hotAppsAdInfo = new HotAppsAdInfo();
			hotAppsAdInfo.parseAdInfo(jsonObject);
			// Field names differ from the JSON keys: desp fills description, camp_id fills
			// campaignId, and creat_id fills creativeId.
			hotAppsAdInfo.title = jsonObject.optString("title").trim();
			hotAppsAdInfo.description = jsonObject.optString("desp").trim();
			hotAppsAdInfo.iconUrl = jsonObject.optString("icon_url").trim();
			hotAppsAdInfo.campaignId = jsonObject.optString("camp_id").trim();
			hotAppsAdInfo.creativeId = jsonObject.optString("creat_id").trim();
		}
		return hotAppsAdInfo;
	}
}
