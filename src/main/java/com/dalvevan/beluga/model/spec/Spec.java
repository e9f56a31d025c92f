/*
 * Base for ad delivery specs, keeping day, times, ad type and selection mode. These are read from
 * JSON by parseSpec and exposed through synchronized getters. Subclasses create an instance, call
 * parseSpec on it, then read their own keys from the same JSONObject.
 */
package com.dalvevan.beluga.model.spec;

import org.json.JSONObject;

import com.dalvevan.beluga.model.Model;

public abstract class Spec{
	
	public static final String KEY_ADTYPE = "ad_type" ;
	protected static final String KEY_DAY = "day" ;
	protected static final String KEY_TIMES = "times" ;
	protected static final String KEY_SELECTION_MODE = "mode" ;
	
	protected static final int DEFAULT_DAY = 1 ;
	protected static final int DEFAULT_TIMES = 1 ;
	protected static final int DEFAULT_ADTYPE = 0 ;
	
	private int days = DEFAULT_DAY ;
	private int times = DEFAULT_TIMES ;
	private int adType = DEFAULT_ADTYPE ;
	/**
	 * UNKNOWN only until parseSpec runs; after that a missing mode key gives 1.
	 */
	private int selectionMode = Model.SelectionMode.UNKNOWN ;
	
	public synchronized int getAdType() {
		return adType;
	}

	public synchronized int getDays() {
		return days;
	}

	public synchronized int getSelectionMode() {
		return selectionMode;
	}
	

	public synchronized int getTimes() {
		return times;
	}
	
	/**
	 * Returns false for text that is not valid JSON, and the fields then keep their previous
	 * values.
	 */
	public boolean parseSpec(String spec){
		boolean result = false ;
		try {
			JSONObject jsonObject = new JSONObject(spec);
			result = parseSpec(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result ;
	}
	
	/**
	 * Each key falls back to its default when missing; true means only that the object was
	 * non-null.
	 */
	public boolean parseSpec(JSONObject jsonObject){
		boolean isOK = false ;
		if(jsonObject != null){
			days = jsonObject.optInt(KEY_DAY, DEFAULT_DAY);
			times = jsonObject.optInt(KEY_TIMES, DEFAULT_TIMES);
			adType = jsonObject.optInt(KEY_ADTYPE, DEFAULT_ADTYPE);
			selectionMode = jsonObject.optInt(KEY_SELECTION_MODE, 1);
			isOK = true ;
		}
		
		return isOK ;
	}
}
