/*
 * Holds the delivery rules for push-notification ads: the shared Spec limits plus a push_times
 * count. parse(String) rejects empty text with a log and returns null; otherwise it delegates to
 * parse(JSONObject). asJsonObject writes the same keys back, so parse(asString()) rebuilds a spec
 * with the same values.
 */
package com.dalvevan.beluga.model.spec;

import android.text.TextUtils;

import com.dalvevan.beluga.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationSpec extends Spec{

	
	public static final String KEY_SPEC = "pn_spec";
	public static final String KEY_PUSH_TIMES = "push_times";
	
	private int pushTimes ;

	public static PushNotificationSpec parse(String jsonSpec){
		PushNotificationSpec pushNotificationSpec = null ;
		if(TextUtils.isEmpty(jsonSpec)){
			LogHelper.e("push notification spec is empty .");
		}else{
			// Any failure, including malformed JSON, is printed and the result stays null.
			try {
				JSONObject jsonObject = new JSONObject(jsonSpec) ;
				pushNotificationSpec = parse(jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		return pushNotificationSpec;
	}
	
	public static PushNotificationSpec parse(JSONObject jsonObject){
		PushNotificationSpec pushNotificationSpec = null ;
		if(jsonObject != null){
			pushNotificationSpec = new PushNotificationSpec() ;
			pushNotificationSpec.parseSpec(jsonObject);
			
			// A missing push_times yields 0, unlike the base fields, which fall back to their own
			// defaults.
			pushNotificationSpec.pushTimes = jsonObject.optInt(KEY_PUSH_TIMES);
		}
		
		return pushNotificationSpec;
	}
	
	public JSONObject asJsonObject() {
		JSONObject jsonObject = null ;
		try {
			jsonObject = new JSONObject() ;
			jsonObject.put(Spec.KEY_ADTYPE, getAdType());
			jsonObject.put(Spec.KEY_DAY, getDays());
			jsonObject.put(Spec.KEY_TIMES, getTimes());
			jsonObject.put(Spec.KEY_SELECTION_MODE, getSelectionMode());
			jsonObject.put(KEY_PUSH_TIMES, pushTimes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	public String asString() {
		JSONObject jsonObject = asJsonObject();
		return jsonObject == null ? null : jsonObject.toString() ;
	}
	public synchronized int getPushTimes() {
		return pushTimes;
	}
	
}
