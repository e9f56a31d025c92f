/*
 * Static hub of the ad SDK: initialize stores the application context and the WebView user-agent
 * string, and most other methods return null or false until it has run. Server spec JSON passes
 * through updateAdsSpec into preferences, and getSpec reads it back as typed Spec objects. Ad JSON
 * passes through loadAdInfos and AdInfoParseFactory; getAvailableAdInfos then filters it by
 * installed apps and cached files, while downloadMissingRes queues downloads for uncached splash
 * images. isNeedToShowSplashWindow applies the days/times cap using the period start and show
 * count kept in preferences, and listener callbacks go through the dispatch methods.
 */
package com.dalvevan.beluga.model.info;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalvevan.beluga.SDKPlatform;
import com.dalvevan.beluga.model.AdListener;
import com.dalvevan.beluga.model.Model;
import com.dalvevan.beluga.model.UserConfig;
import com.dalvevan.beluga.model.spec.PushNotificationSpec;
import com.dalvevan.beluga.model.spec.Spec;
import com.dalvevan.beluga.model.spec.SplashWindowSpec;
import com.dalvevan.beluga.util.ApkUtil;
import com.dalvevan.beluga.util.CacheFileHelper;
import com.dalvevan.beluga.util.LogHelper;
import com.dalvevan.beluga.util.PreferencesHelper;
import com.dalvevan.beluga.util.downloadhelper.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {
	private final static String TAG = AdManager.class.getSimpleName();
	/**
	 * Millisecond spans; DAY_MILLISECOND turns elapsed time into whole days for the frequency cap.
	 */
	public static final long HOUR_MILLISECOND = 60 * 60 * 1000;
	public static final long DAY_MILLISECOND = HOUR_MILLISECOND * 24;
	public static final long MINUTE_MILLISECOND = 60 * 1000;
	public static final long SECOND_MILLISECOND = 1000;
	/**
	 * Application context set by initialize and shared by every static method; methods copy it
	 * into a local before use.
	 */
	private static Context context;
	private static String userAgent = null;
	private static boolean autoDownloadRes = false;
	private static boolean enablePushVibrate = false;
	private static AdListener adListener ;
	/**
	 * Returns null straight away only when both the context and the JSON are missing. Otherwise
	 * the factory returns null itself for empty JSON, an UNKNOWN type, or text that is not an
	 * array.
	 */
	private static ArrayList loadAdInfos(int adType,String adInfoJson) {
		if (context == null && TextUtils.isEmpty(adInfoJson) ) {
			return null;
		}
		AdInfoParseFactory adInfoTypeFactory = new AdInfoParseFactory(adType,
				adInfoJson);
		return adInfoTypeFactory.parseAdInfoList();
	}
	/**
	 * Queues downloads into the cache for resources not yet cached: the skip-button and main
	 * images of splash ads, and the icon of push ads. The download service is started once, after
	 * the whole list is queued, and only for a non-empty list.
	 */
	private static void appendDownloadLinks (ArrayList list, int adType) {
		Context context = AdManager.context;
		if( list != null && list.size() > 0){
			Iterator iterator = list.iterator();
			DownloadManager downloadManager = DownloadManager.getInstance(context);
			while ( iterator.hasNext() ) {
				AdInfo adInfo = (AdInfo)iterator.next();
				if ( adInfo != null) {
					switch(adType){
						case Model.AdType.SPLASHWINDOW:
							if ( adInfo instanceof SplashWindowAdInfo ) {
								SplashWindowAdInfo splashInfo = (SplashWindowAdInfo)adInfo;
								String skipButtonImageUrl = splashInfo.getSkipImageUrl();
								String mediaUrl = splashInfo.getImageUrl();
								if ( !TextUtils.isEmpty(skipButtonImageUrl) && !CacheFileHelper.isCacheFileExist(skipButtonImageUrl)){
									File imageCacheFile = CacheFileHelper.getCacheFile(skipButtonImageUrl);
									downloadManager.appendDownloadLink(skipButtonImageUrl, false, imageCacheFile, false);
									LogHelper.d(TAG, "append url : " + skipButtonImageUrl);
									LogHelper.d(TAG, "save to file : " + imageCacheFile.getAbsolutePath());									
								}
								if ( !TextUtils.isEmpty(mediaUrl) && !CacheFileHelper.isCacheFileExist(mediaUrl)){
									File mediaCacheFile = CacheFileHelper.getCacheFile(mediaUrl);
									downloadManager.appendDownloadLink(mediaUrl, false, mediaCacheFile, false);
									LogHelper.d(TAG, "append url : " + mediaUrl);
									LogHelper.d(TAG, "save to file : " + mediaCacheFile.getAbsolutePath());								
								}
								
							}
							break;
						case Model.AdType.PUSHNOTIFICATION:
							if ( adInfo instanceof PushNotificationAdInfo ){
								PushNotificationAdInfo pushInfo = (PushNotificationAdInfo)adInfo;
								String iconUrl = pushInfo.getIconUrl();
								if ( !CacheFileHelper.isCacheFileExist(iconUrl) ){
									File iconCacheFile = CacheFileHelper.getCacheFile(iconUrl);
									downloadManager.appendDownloadLink(iconUrl, false, iconCacheFile, false);
									LogHelper.d(TAG, "append url : " + iconUrl);
									LogHelper.d(TAG, "save to file : " + iconCacheFile.getAbsolutePath());	
								}
							}
							break;
						default:
							break;
					}
				}
			}
			downloadManager.startDownloadService();
		}
	}
	/**
	 * Stores the spec JSON under the preference key for its type. Only the splash and push types
	 * have a key, so any other type, HOTAPPS included, returns false.
	 */
	private static boolean saveSpec(String specJson, int adType){
		Context context = AdManager.context;
		boolean result = false;
		if(context != null) {
			switch (adType) {
				case Model.AdType.SPLASHWINDOW:
					if (PreferencesHelper.saveSplashWindowSpec(context, specJson) ) {
						result = true;
					}	
					break;
				case Model.AdType.PUSHNOTIFICATION:
					if(PreferencesHelper.savePushNotificationSpec(context, specJson)){
						result = true;
					}
					break;
				default:
					break;

			}
		}
		return result;
	}
	/**
	 * Each dispatch method forwards to the listener only when one is set and the message is
	 * non-empty; an empty message is dropped without notice.
	 */
	public static final void dispatchShowAdsFailedMessage(int adType,String message){
		if (adListener != null && !TextUtils.isEmpty(message)) {
			adListener.showAdsFailed(adType, message);
		}
	}
	public static final void dispatchShowAdsSuccessedMessage(int adType,String message){
		if (adListener != null && !TextUtils.isEmpty(message)) {
			adListener.showAdsSuccessed(adType, message);
		}
	}
	public static final void dispatchSyncAdInfoFailedMessage(int adType,String message){
		if (adListener != null && !TextUtils.isEmpty(message)) {
			adListener.syncAdInfoFailed(adType, message);
		}
	}
	public static final void dispatchSyncAdInfoSuccessedMessage(int adType,String message){
		if (adListener != null && !TextUtils.isEmpty(message)) {
			adListener.syncAdInfoSuccessed(adType, message);
		}
	}
	/**
	 * Only splash ads are handled here; other types do nothing.
	 */
	public static void downloadMissingRes(int adType,String adInfoJson) {
		if ((context != null) && !TextUtils.isEmpty(adInfoJson) ) {
			switch ( adType ) {
				case Model.AdType.SPLASHWINDOW :
					ArrayList adInfoList = loadAdInfos(adType, adInfoJson);
					appendDownloadLinks(adInfoList,adType);
					break;
				default :
					break;
			}
		}
	}	
	public static AdListener getAdListener() {
		return adListener;
	}
	/**
	 * Keeps ads whose promoted app is not installed, both those with all files cached (state 2)
	 * and those still missing files (state 1); ads for an installed app (state 0) are dropped.
	 * Example: three ads, one for an installed package, one with its images cached and one
	 * without, give a list of the last two. Returns null when there is no context or JSON, or when
	 * the JSON parses to no ads.
	 */
	public static ArrayList getAvailableAdInfos (int adType,String adInfoJson) {
		if ( context == null || AdManager.context == null || TextUtils.isEmpty(adInfoJson)){
			return null;
		}
		ArrayList adInfoList = loadAdInfos(adType,adInfoJson);
		ArrayList availableAdInfoList = null;
		ArrayList missingResAdInfos = null;
		if ( AdManager.context != null && adInfoList != null && adInfoList.size() > 0 ) {
			availableAdInfoList = new ArrayList();
			missingResAdInfos = new ArrayList();
			Iterator iter = adInfoList.iterator();
			while ( iter.hasNext() ) {
				AdInfo adInfo = (AdInfo)iter.next();
				// state: -1 unknown, 0 app already installed, 1 files missing, 2 files ok
				int requiredResType = 0;
				Context context = AdManager.context;
				if (context != null && adInfo != null ){
					// ApkUtil.isInstalled receives the promoted package name, which is an empty
					// string when the ad JSON omitted it.
					if (!ApkUtil.isInstalled(context, adInfo.getPromotePackageName())) {
						requiredResType = getRequiredFileType(adInfo,adType);
					}
				} else {
					requiredResType = -1;
					LogHelper.e(TAG, "param Context OR OldSplashInfo should not be null");
				}
				LogHelper.d(TAG, "adinfo " + adInfo.getId() + "  state : " + requiredResType);
				if ( 1 == requiredResType ) {
					missingResAdInfos.add(adInfo);
					availableAdInfoList.add(adInfo);
				} else if ( 2 == requiredResType ){
					availableAdInfoList.add(adInfo);
				}
			}
		}
		return availableAdInfoList;
	}
	/**
	 * Parses the stored spec JSON for the type on each call; a type with no stored spec, including
	 * HOTAPPS, gives null.
	 */
	public static Spec getSpec(int adType) {
		Spec result = null;
		Context context = AdManager.context;
		if (context == null) {
			LogHelper.e(TAG, "context is null...");
			return null;
		} 

		switch (adType) {
		case Model.AdType.SPLASHWINDOW:
			result = SplashWindowSpec.parse(PreferencesHelper
					.getSplashWindowSpec(context));
			break;

		case Model.AdType.PUSHNOTIFICATION:
			result = PushNotificationSpec.parse(PreferencesHelper.getPushNotificationSpec(context));
			break;
		default:
			break;

		}
		return result;
	}

	public static synchronized String getUserAgent() {
		return userAgent;
	}
	public static UserConfig getUserConfig(){
		return UserConfig.parse(PreferencesHelper.getUserConfig(context));
	}
	/**
	 * The WebView is built from the passed context only to read the default user-agent string. The
	 * stored context is the application one, so it outlives any activity.
	 */
	public static void initialize(Context context) {
		if ( context != null ) {
			AdManager.context = context.getApplicationContext();
			WebView webView = new WebView(context);
			userAgent = webView.getSettings().getUserAgentString();
		} else {
			throw new IllegalArgumentException("context must not be null");
		}
	}
	/**
	 * Maps an ad to state 1 (files missing) or state 2 (files ready). A null ad, or one whose
	 * class does not match its type, counts as missing. A type with no file needs, such as
	 * HOTAPPS, counts as ready.
	 */
	private static int getRequiredFileType(AdInfo adInfo,int adType) {
		if ( adInfo == null ) {
			return 1;
		}
		switch ( adType ) {
		case Model.AdType.SPLASHWINDOW:
			if ( adInfo instanceof SplashWindowAdInfo ) {
				return getSplashWindowResType((SplashWindowAdInfo)adInfo);
			}
			return 1;
		case Model.AdType.PUSHNOTIFICATION:
			if ( adInfo instanceof PushNotificationAdInfo ) {
				return getPushNotificationResType((PushNotificationAdInfo)adInfo);
			}
			return 1;
		default:
			break;
		}
		return 2;
	}
	private static int getPushNotificationResType(
			PushNotificationAdInfo pushNotificationAdInfo) {
		boolean iconFileIsOK = CacheFileHelper.isCacheFileExist(pushNotificationAdInfo.getIconUrl());
		LogHelper.d(TAG, " media file　is OK:" + iconFileIsOK);
		if (iconFileIsOK){
			return 2;
		} else {
			return 1;
		}
	}
	private static int getSplashWindowResType(
			SplashWindowAdInfo splashWindowAdInfo) {
		boolean adImageUrlFileIsOK = false;
		boolean skipButtonFileIsOK = false;	
		skipButtonFileIsOK = CacheFileHelper.isCacheFileExist( splashWindowAdInfo.getSkipImageUrl() ); 
		LogHelper.d(TAG, " skip button image file　is OK:" + skipButtonFileIsOK);
		// The non-short-circuit & with the skip result means state 2 needs both the main image and
		// the skip-button image to be cached.
		adImageUrlFileIsOK = CacheFileHelper.isCacheFileExist( splashWindowAdInfo.getImageUrl()) & skipButtonFileIsOK;
		LogHelper.d(TAG, " media file　is OK:" + adImageUrlFileIsOK);
		if ( adImageUrlFileIsOK) {
			return 2;
		} else {
			return 1;
		}
	}

	public static synchronized boolean isAutoDownloadRes() {
		return autoDownloadRes;
	}


	public static synchronized boolean isEnablePushVibrate() {
		return enablePushVibrate;
	}
	
	/**
	 * Decides from the stored period start and show count whether one more splash may be shown in
	 * the current period of days days. A spec with a days or times value that is not positive has
	 * no cap, so the result is always true.
	 */
	public static boolean isNeedToShowSplashWindow (Spec spec) {
		boolean canShow = false;
		LogHelper.d(TAG,"check display frequency .. ");
		Context context = AdManager.context;
		if ( context == null ) {
			LogHelper.e(TAG,"context is null");
			return canShow;
		}
		
		if (spec == null) {
			LogHelper.e(TAG,"spec is null");
			return canShow;
		}
		
		int adType = spec.getAdType();
		int days = spec.getDays();
		int times = spec.getTimes();
		LogHelper.d(TAG,"spec : type " + adType + " ,days " + days + ", times " + times );
		if (days > 0 && times > 0) {
			float freq = (float)times/(float)days;
			long currentTime = System.currentTimeMillis();
			long periodBeginTime = PreferencesHelper.getPeriodBeginTime(context, adType);
			long periodDuration = currentTime - periodBeginTime;
			// Counts whole days since the period began; the cast drops the partial day, so 30
			// hours is day 1.
			int currentDay = (int)(periodDuration/DAY_MILLISECOND) ;
			// Rolls the period forward by whole periods and clears the show count. Example: days 2
			// and a start 5 days ago give currentDay 5, so the start moves 4 days ahead and
			// currentDay becomes 1.
			if ( currentDay >= days ) {
				long day = currentDay/days * days;
				PreferencesHelper.savePeriodBeginTime(context, adType,periodBeginTime+(day*DAY_MILLISECOND));
				currentDay = currentDay%days;
 				PreferencesHelper.saveShowTimes(context, adType, 0);
			}
			// number of shows allowed up to the current day of the period
			int currentMaxTime = 0;
			// Example: times 4, days 2 gives freq 2, so the cap is 2 on day 0 and 4 on day 1. For
			// times 3, days 2, day 0 allows floor(1.5 + 1) = 2 and day 1 the whole 3, never more
			// than times in one period.
			if ( times%days == 0 ) {
				currentMaxTime = (currentDay + 1) * (int)freq;
			} else {
				currentMaxTime = Math.min(times, (int)Math.floor(freq * (currentDay+1) + 1));
			}
			// The show count is read under spec.getAdType(), the same key used for the period
			// start above.
			int showTimes = PreferencesHelper.getShowTimes(context, spec.getAdType());
			if ( showTimes < currentMaxTime ){
				canShow = true;
			} else {
				canShow = false;
			}
		} else {
			canShow = true;
		}
		return canShow;
	}
	public static boolean isTestMode(){
		UserConfig userConfig = getUserConfig();
		return userConfig != null ? userConfig.isTestMode() : false;
	}
	public static void setAdListener(AdListener l){
		adListener = l;
	}
	public static void setDebugMode(boolean isDebugMode) {
		SDKPlatform.setDebugMode(isDebugMode);
	}
	public static synchronized void setEnablePushVibrate(boolean enablePushVibrate) {
		AdManager.enablePushVibrate = enablePushVibrate;
	}
	public static void setUserConfig(UserConfig ucc) {
		
		if ( context != null && ucc != null ){
			PreferencesHelper.saveUserConfig(context, ucc.asJsonString());
		}
	}
	/**
	 * Each array entry carries an ad_type. A type enabled in the user config's bit mask stores the
	 * server's spec, while a disabled splash or push type stores a default spec of its class.
	 * Example: a mask without the push bit replaces a pushed spec with new PushNotificationSpec().
	 * Saving an enabled splash spec also restarts its display period at the current time. An empty
	 * string with a context set falls through and returns false.
	 */
	public static boolean updateAdsSpec(String asJsonString){
		boolean updateSuccessed = false;
		Context context = AdManager.context;
		if ( (context == null) || TextUtils.isEmpty(asJsonString) ) {
			LogHelper.e(TAG, "Param context or json is null");
			if( context == null  ){			
				return updateSuccessed;
			}
		} else {
			try {
				JSONArray jsonArray = new JSONArray(asJsonString);
				if (jsonArray.length() <= 0 ) {
					return updateSuccessed;
				}
				// With no user config the mask stays 0, so every splash and push entry stores a
				// default spec and hot-apps entries store nothing.
				int userAdType = 0;
				UserConfig config = getUserConfig();
				if (config != null) {
					userAdType = config.getAdType();
				}
				for (int i=0; i<jsonArray.length(); i++) {
					JSONObject adSpecJson = jsonArray.getJSONObject(i);
					if ( adSpecJson == null ) continue;
					// getInt throws when ad_type is missing, which ends the loop through the catch
					// below with false.
					int adType = adSpecJson.getInt("ad_type");
					long currentTimeMillis = System.currentTimeMillis();
					switch (adType) {
						case Model.AdType.HOTAPPS:
							if ( (userAdType & Model.AdType.HOTAPPS) == Model.AdType.HOTAPPS ){
								updateSuccessed = saveSpec(adSpecJson.toString(), adType);
							}
							LogHelper.d(TAG, "HotAppsSpec spec update successed : " + updateSuccessed);
							break;
						case Model.AdType.SPLASHWINDOW:
							if ( (userAdType & Model.AdType.SPLASHWINDOW) == Model.AdType.SPLASHWINDOW ){
								updateSuccessed = saveSpec(adSpecJson.toString(), adType);
								PreferencesHelper.savePeriodBeginTime(context, adType,currentTimeMillis);
							} else {
								updateSuccessed = saveSpec(new SplashWindowSpec().asString(),adType);
							}
							LogHelper.d(TAG, "splashwindow spec update successed : " + updateSuccessed);
							break;
						case Model.AdType.PUSHNOTIFICATION:
							if ( (userAdType & Model.AdType.PUSHNOTIFICATION) == Model.AdType.PUSHNOTIFICATION){
								updateSuccessed = saveSpec(adSpecJson.toString(), adType);
							} else {
								updateSuccessed = saveSpec(new PushNotificationSpec().asString(),adType);
							}
							LogHelper.d(TAG, "push notification spec update successed : " + updateSuccessed);
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				// A malformed spec reports failure; otherwise the result is the last save's.
				e.printStackTrace();
				updateSuccessed = false;
			}
		}
		
		return updateSuccessed;
	}
}
