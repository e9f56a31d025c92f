/*
 * Holds one ad tracking record (package, ad type, time, action) and converts it to and from the
 * short-keyed JSON object that TrackerHelper stores in the "track_list" preference array.
 */
package com.dalvevan.beluga.tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {

	public static final String	KEY_PACKAGENAME	= "pn";

	public static final String	KEY_TYPE		= "type";

	public static final String	KEY_TIMESTAMP	= "t";

	public static final String	KEY_ACTION		= "action";

	public String				packageName;

	/**
	 * advertise type
	 */
	public int					adType			= 0;

	public long					timeStamp;

	public int					action			= TrackerHelper.ACTION_CLICK;

	public Event() {
		super();
	}

	public Event(String packageName, int type) {
		super();
		this.packageName = packageName;
		adType = type;
	}

	/**
	 * Missing keys fall back to the opt defaults, so an entry without "action" comes back as 0
	 * rather than ACTION_CLICK; a null object yields null.
	 */
	static Event fromJson(JSONObject json) {
		Event entity = null;
		if (json == null) {
			entity = null;
		} else {
			entity = new Event();
			entity.packageName = json.optString(KEY_PACKAGENAME);
			entity.adType = json.optInt(KEY_TYPE);
			entity.timeStamp = json.optLong(KEY_TIMESTAMP);
			entity.action = json.optInt(KEY_ACTION);
		}
		return entity;
	}

	/**
	 * Returns null if a put fails, after printing the error.
	 */
	final JSONObject toJson() {
		JSONObject json = null;
		try {
			json= new JSONObject();
			json.put(KEY_PACKAGENAME, packageName);
			json.put(KEY_TYPE, adType);
			json.put(KEY_TIMESTAMP, timeStamp);
			json.put(KEY_ACTION, action);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

}
