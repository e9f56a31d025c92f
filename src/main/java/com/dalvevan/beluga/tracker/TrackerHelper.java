/*
 * Coordinates ad tracking. Clicks are appended as Event JSON to the "track_list" array in the
 * "track" preferences, an install of a matching package turns each stored click into an install
 * report, and removeEvent rewrites the array without matched entries. Every report goes through
 * dispatchEvent, which adds local query parameters for impressions and clicks, picks retry
 * settings for installs and starts a TrackThread wrapped in a TrackResultListener. reportInstall
 * also sends impression-to-install and click-to-install times to Google Analytics, using the
 * timestamps GATrackerHelper stored.
 */
package com.dalvevan.beluga.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.dalvevan.beluga.model.RequestParams;
import com.dalvevan.beluga.model.info.AdManager;
import com.dalvevan.beluga.net.URLBuilder;
import com.dalvevan.beluga.tracker.ga.GATrackerHelper;
import com.dalvevan.beluga.util.LogHelper;
import com.dalvevan.beluga.util.PreferencesHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackerHelper {
	public static final int ACTION_IMPRESSION = 1;
	public static final int ACTION_CLICK = 2;
	public static final int ACTION_INSTALLED = 3;
	
	/**
	 * Install reports retry five times, one minute apart, instead of TrackThread's single default
	 * retry.
	 */
	public static final int TRACK_INSTALLED_RETRY_TIMES = 5;
	public static final long TRACK_INSTALLED_RETRY_INTERVAL = 60 * 1000;

	
	
	static final String TAG = TrackerHelper.class.getSimpleName();
	
	
	/**
	 * The stored list is only read here. Every entry whose package matches case-insensitively
	 * produces its own install report, so repeated clicks on one package send repeated installs. A
	 * malformed entry stops the scan of the remaining ones.
	 */
	static void reportInstall(Context context,String packageName) {
		if (context == null || TextUtils.isEmpty(packageName)) {
			return;
		}

		SharedPreferences preferences = PreferencesHelper.getPreferences(
				context, "track");
		if (preferences != null) {
			String trackList =preferences.getString("track_list", "[]");
			LogHelper.i(TAG, "track list : "+trackList );
			try {
				JSONArray array = new JSONArray(trackList);
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject obj = array.getJSONObject(i);
					Event event = Event.fromJson(obj) ;
					if(packageName.equalsIgnoreCase(event.packageName)){
						// Switching to ACTION_INSTALLED before dispatch makes dispatchEvent skip
						// appendLocalParams, because the install parameters are already in this
						// url, and apply the install retry settings.
						event.action = ACTION_INSTALLED ;
						// build the install track url
						String url = null;
						if (context != null && event != null && !TextUtils.isEmpty(event.packageName)
								&& PreferencesHelper.getPreferences(context, "track") != null) {
							ArrayList trackParams = new RequestParams(context, event.adType)
									.getTrackParams(event.action, event.packageName);
							url = new URLBuilder("http://track.adsdk.example/stats/install", trackParams)
									.getRequestUrl();
						}
						// If the url could not be built it stays null, and dispatchEvent returns
						// without sending.
						TrackerHelper.dispatchEvent(context, url, event, null);
						try {
							long clickTime1 = GATrackerHelper
									.getImpressionTime(1);
							long clickTime2 = GATrackerHelper
									.getImpressionTime(2);

							// The later of the two stored impression times wins and names the
							// label key. For example, type 1 at 1000 and type 2 at 5000 give 5000
							// and key "2", and a tie also gives "2". Zero means nothing was
							// stored, so no timing is sent.
							long impressionTime = clickTime1 > clickTime2 ? clickTime1
									: clickTime2;
							String key = clickTime1 > clickTime2 ? "1" : "2";

							if (impressionTime != 0) {
								long calculateTime = System.currentTimeMillis()
										- impressionTime;

								GATrackerHelper.trackFromImpr2InstallEvent(
										GATrackerHelper.getLabel(context, key),
										(int) calculateTime);

							}

							// The same for the later of the two stored click times, reported as
							// click to install.
							clickTime1 = GATrackerHelper
									.getClickTime(1);
							clickTime2 = GATrackerHelper
									.getClickTime(2);

							long clickTime = clickTime1 > clickTime2 ? clickTime1
									: clickTime2;
							key = clickTime1 > clickTime2 ? "1" : "2";

							if (clickTime != 0) {
								long calculateTime = System.currentTimeMillis()
										- clickTime;

								GATrackerHelper.trackFromClick2InstallTimeEvent(
										GATrackerHelper.getLabel(context, key),
										(int) calculateTime);

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return;
	} 


	/**
	 * Appends a click stamped with the current time; duplicates are kept. Returns the commit
	 * result, or false on a null context, an empty package, missing preferences or a JSON error.
	 */
	public static boolean addClickEvent(Context context,String packageName,int adtype){
		boolean ret = false;
		if (context == null || TextUtils.isEmpty(packageName)) {
			return ret;
		}
		SharedPreferences preferences = PreferencesHelper.getPreferences(
				context, "track");
		if (preferences != null) {
			String trackList =preferences.getString("track_list", "[]");
			try{
				JSONArray array = new JSONArray(trackList);
				Event event = new Event(packageName, adtype) ;
				event.action = ACTION_CLICK ;
				event.timeStamp = System.currentTimeMillis() ;
				array.put(event.toJson()) ;
				SharedPreferences.Editor editor = preferences.edit() ;
				editor.putString("track_list", array.toString()) ;
				ret = editor.commit() ;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * append local track url params to the track info.
	 * 
	 * @param context
	 * @param url
	 * @param event
	 * @return
	 */
	public static String appendLocalParams(Context context, String url,Event event) {
		
		String finalUrl = null ;
		if (context == null || TextUtils.isEmpty(url) || event==null){ 
			return finalUrl ;
		}

		LogHelper.i(TAG, "append local params");

		RequestParams params  = new RequestParams(context,event.adType) ; 
		URLBuilder builder = new URLBuilder(null, params.getTrackParams(event.action,event.packageName)) ;
		// Joins with "&", so url must already carry a query string; e.g. "...?id=7" becomes
		// "...?id=7&" followed by the local params. A null result makes TrackThread report
		// failure.
		finalUrl = new StringBuilder(url).append("&").append(builder.getQueryParams()).toString() ;
		
		return finalUrl;
	}
	
	/**
	 * Drops every entry whose trimmed package matches case-insensitively and whose ad type and
	 * action are equal, then commits the rest. With an empty event package nothing matches and the
	 * list is rewritten unchanged.
	 */
	static boolean removeEvent(Context context,Event event){
		
		boolean ret = false;
		if(context  ==  null || event == null){
			return ret ;
		}
		
		SharedPreferences preferences =  PreferencesHelper.getPreferences(context, "track") ;
		if(preferences != null){
			String trackList = preferences.getString("track_list", "[]") ;
			try{
				
				JSONArray array = new JSONArray(trackList) ;
				JSONArray resultArray = new JSONArray() ;
				Event e = null ;
				JSONObject obj = null;
				int len =  array.length()  ;
				boolean equals = false ;
				for(int i=0;i<len;i++){
					obj = array.getJSONObject(i) ;
					e = Event.fromJson(obj) ;
					equals = (e != null && !TextUtils.isEmpty(event.packageName) && event.packageName.trim().equalsIgnoreCase(e.packageName.trim()) && event.adType == e.adType && event.action == e.action);
					if(equals == false){ //not equals ,add it to list.
						resultArray.put(e.toJson()) ;
					}
				}
				
				SharedPreferences.Editor editor = preferences.edit() ;
				editor.putString("track_list", resultArray.toString()) ;
				ret = editor.commit() ;
			}catch(Exception e ){
				e.printStackTrace();
			}
		}
		return ret ;
	}

	/**
	 * report track info to server.
	 * 
	 * @param context
	 * @param url
	 * @param event
	 * @param trackListener
	 */
	public static void dispatchEvent(Context context,String url,Event event,TrackThread.TrackStateListener trackListener){
		// Invalid input and test mode both return before any thread exists, so the caller's
		// listener is never called in those cases.
		if(TextUtils.isEmpty(url) || TextUtils.isEmpty(url) || event == null || TextUtils.isEmpty(event.packageName)){
			return ;
		}
		if(AdManager.isTestMode()){
			Log.i("Beluga Boost", "SDK is in test mode .");
			return ;
		}
		
		if(event.action == ACTION_IMPRESSION ||
				event.action == ACTION_CLICK){
			url = appendLocalParams(context,url,event) ;	
		}
		
		LogHelper.i(TAG, "track event : "+event.toJson().toString());
		LogHelper.i(TAG, "track url : "+url);
		
		TrackThread trackThread = new TrackThread(context,url,event) ;
		if(event.action  ==  ACTION_INSTALLED){
			trackThread.setRetryTimes(TRACK_INSTALLED_RETRY_TIMES);
			trackThread.setRetryInterval(TRACK_INSTALLED_RETRY_INTERVAL);
		}
		// The caller's listener, which may be null, is handed to TrackResultListener together with
		// the context.
		trackThread.setTrackStateListener(new TrackResultListener(context,trackListener));
		trackThread.start() ;
	}
	
	
	public static void dispatchEvent(Context context,String url,String packageName,int adType,int action){
		dispatchEvent(context, url, packageName, adType,action,null );
	}

	/**
	 * Builds an event stamped with the current time and forwards it.
	 */
	public static void dispatchEvent(Context context,String url,String packageName,int adType,int action,TrackThread.TrackStateListener l){
		Event event = new Event(packageName,adType) ;
		event.action = action ;
		event.timeStamp = System.currentTimeMillis() ;
		dispatchEvent(context, url, event, l);
	}

}
