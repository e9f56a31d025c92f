/*
 * Splash-window delivery spec that adds no keys of its own to Spec. parse(String) returns null for
 * empty text, with a log, and for malformed JSON; parse(JSONObject) fills only the base fields.
 * asJsonObject writes ad_type, day, times and mode, the same keys parse reads, so the string from
 * asString can be parsed again.
 */
package com.dalvevan.beluga.model.spec;

import android.text.TextUtils;

import com.dalvevan.beluga.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashWindowSpec extends Spec{
	
	public static final String KEY_SPLASHWINDOW_SPEC = "sw_spec";
	
	public static SplashWindowSpec parse(String jsonSpec){
		SplashWindowSpec splashWindowSpec = null ;
		if(TextUtils.isEmpty(jsonSpec)){
			LogHelper.e("splash window spec is empty .");
		}else {
			try {
				JSONObject jsonObject = new JSONObject(jsonSpec);
				splashWindowSpec = parse(jsonObject) ;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return splashWindowSpec ;
	}
	
	public static SplashWindowSpec parse(JSONObject jsonObject){
		SplashWindowSpec splashWindowSpec = null ;
		if(jsonObject != null){
			splashWindowSpec = new SplashWindowSpec() ;
			// The boolean result of parseSpec is not needed here, because the object was just
			// checked to be non-null.
			splashWindowSpec.parseSpec(jsonObject);
		}
		
		return splashWindowSpec ;
	}
	
	public JSONObject asJsonObject() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject() ;
			jsonObject.put(Spec.KEY_ADTYPE, getAdType());
			jsonObject.put(Spec.KEY_DAY, getDays());
			jsonObject.put(Spec.KEY_TIMES, getTimes());
			jsonObject.put(Spec.KEY_SELECTION_MODE, getSelectionMode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public String asString() {
		JSONObject jsonObject = asJsonObject();
		return jsonObject == null ? null : jsonObject.toString() ;
	}


	
}
