/*
 * Wraps a single static Google Analytics tracker. getInstance starts the session and keeps the
 * context, and every tracking method sends an event only after that. Each event's category is
 * BelugaBoost's simple class name plus the SDK version, and its label comes from getLabel. It also
 * keeps the latest impression and click timestamps per ad type in the "impr" and "click"
 * preferences, which TrackerHelper reads to compute times to install. Timestamp reads return 0,
 * and saves do nothing, until getInstance has set the context.
 */
package com.dalvevan.beluga.tracker.ga;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalvevan.beluga.SDKPlatform;
import com.dalvevan.beluga.service.BelugaBoost;
import com.dalvevan.beluga.util.LogHelper;
import com.dalvevan.beluga.util.PreferencesHelper;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * 将追踪数据发送到Google Analytics
 */
public  class GATrackerHelper {

	
	/**
	 * 刷新间隔
	 */
	public static final int DEFAULT_INTERVAL = 60;
	public static final int SUCCESSED = 0;
	public static final int FAILED = 1;
	
	
	private static GATrackerHelper		instance;
	/**
	 * Set together with the tracker and checked alongside it before every send.
	 */
	public static boolean isStart = false;
	private static GoogleAnalyticsTracker tracker;
	/**
	 * Set only by the first getInstance call and used for every timestamp read and write.
	 */
	private static Context context;
	public static final String KEY_IMPRE_TIME = "impr_time";

	public static GATrackerHelper getInstance(Context context){
		return getInstance(context,DEFAULT_INTERVAL) ;
	}
	
	/**
	 * Only the first call, when tracker is still null, starts the session. Later calls return the
	 * same instance and ignore their context and interval. Debug mode is switched on.
	 */
	public static GATrackerHelper getInstance(Context context,int interval){
		if(tracker==null){
			GATrackerHelper.context = context;
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.setDebug(true);
			tracker.startNewSession("UA-00000000-0", interval, context);
			isStart = true;
			instance = new GATrackerHelper();
		}
		
		return instance ;
	}

	/**
	 * 结束会话并发送已记录的数据
	 */
	public static void disPatch() {
		// Stops the session, then dispatches what the tracker has queued; stop() does only the
		// first step.
		if (isStart && tracker != null) {
			tracker.stopSession();
			tracker.dispatch();
		}
	}


	/**
	 * 追踪页面
	 */
	@SuppressWarnings("javadoc")
	public static void trackPageView(String pageUrl) {
		if (isStart && tracker != null) {
			tracker.trackPageView(pageUrl);
		}
	}

	/**
	 * 激活
	 */
	@SuppressWarnings("javadoc")
	public static void trackActivateEvent(String label, int value) {
		trackEvent(getCategory(), Action.Activate, label, value);
	}

	/**
	 * 启动
	 */
	@SuppressWarnings("javadoc")
	public static void trackActiveEvent(String label, int value) {
		trackEvent(getCategory(), Action.Active, label, value);
	}

	/**
	 * 获取广告策略
	 */
	@SuppressWarnings("javadoc")
	public static void trackGetPolicyEvent(String label, int value) {
		trackEvent(getCategory(), Action.GetPolicy, label, value);
	}

	/**
	 * 获取策略花费的时间
	 */
	@SuppressWarnings("javadoc")
	public static void trackGetPolicyCostTimeEvent(String label, int value) {
		trackEvent(getCategory(), Action.GetPolicyCostTime, label, value);
	}

	/**
	 * 获取广告数据
	 */
	@SuppressWarnings("javadoc")
	public static void trackGetAdinfoEvent(String label, int value) {
		trackEvent(getCategory(), Action.GetAdinfo, label, value);
	}

	/**
	 * 获取广告信息花费的时间
	 */
	@SuppressWarnings("javadoc")
	public static void trackGetAdinfoCostTimeEvent(String label, int value) {
		trackEvent(getCategory(), Action.GetAdinfoCostTime, label, value);
	}

	/**
	 * 获取广告图片花费的时间
	 */
	@SuppressWarnings("javadoc")
	public static void trackGetAdImageCostTimeEvent(String label, int value) {

		LogHelper.e("track get ad image cost time : " +value);
		trackEvent(getCategory(), Action.GetAdImageCostTime, label, value);
	}

	/**
	 * 追踪展示花费的时间
	 */
	@SuppressWarnings("javadoc")
	public static void trackImpressionCostTimeEvent(String label, int value) {
		trackEvent(getCategory(), Action.TrackImpressionCostTime, label, value);
	}

	/**
	 * 追踪点击花费的时间
	 */
	@SuppressWarnings("javadoc")
	public static void trackClickCostTimeEvent(String label, int value) {
		trackEvent(getCategory(), Action.TrackClickCostTime, label, value);
	}

	/**
	 * 追踪转化（安装）花费的时间
	 */
	@SuppressWarnings("javadoc")
	public static void trackInstallCostTimeEvent(String label, int value) {

		trackEvent(getCategory(), Action.TrackInstallCostTime, label, value);
	}
	

	/**
	 * 广告展现到点击花费的时间
	 */
	@SuppressWarnings("javadoc")
	public static void trackFromImpr2ClickTimeEvent(String label, int value) {

		trackEvent(getCategory(), Action.FromImpr2ClickTime, label, value);
	}

	/**
	 * 广告点击到转化（安装）花费的时间
	 */
	@SuppressWarnings("javadoc")
	public static void trackFromClick2InstallTimeEvent(String label, int value) {

		trackEvent(getCategory(), Action.FromClick2InstallTime, label, value);
	}

	/**
	 * 展示到转化（安装）花费的时间
	 */
	@SuppressWarnings("javadoc")
	public static void trackFromImpr2InstallEvent(String label, int value) {
		trackEvent(getCategory(), Action.FromImpr2InstallTime, label, value);
	}


	/**
	 * 追踪事件，仅在会话已启动时发送
	 */
	public static void trackEvent(String category, Action action, String label,
			int value) {
		
		// Before getInstance, or while isStart is false, the event is dropped silently. The action
		// is sent as its enum name, e.g. "TrackClickCostTime".
		if (isStart && tracker != null) {
			//会话已启动才追踪
			tracker.trackEvent(category.toString(), action.toString(), label,
					value);
		}

	}
	


	/**
	 * 停止GoogleAnalytics会话
	 */
	public static void stop() {
		if (isStart && tracker != null) {
			tracker.stopSession();
		}
	}

	/**
	 * Reads key type + "impr", e.g. type 1 reads "1impr". A result of 0 means no time was saved,
	 * which TrackerHelper.reportInstall treats as no impression.
	 */
	public static long getImpressionTime(int type){
		long impr = 0 ;
		if(context != null){
			SharedPreferences sp = PreferencesHelper.getPreferences(context, "impr", 0) ;
			if(sp != null){
				impr = sp.getLong(type+"impr", 0) ;
			}
		}
		return impr ;
	}
	
	/**
	 * commit() writes synchronously, and its result is ignored.
	 */
	public static void saveImpressionTime(int type,long time){
		if(context != null){
			SharedPreferences sp = PreferencesHelper.getPreferences(context, "impr", 0) ;
			if(sp != null){
				 sp.edit().putLong(type+"impr", time).commit() ;
			}
		}
	}

	/**
	 * Same scheme as impressions, in the "click" preferences; e.g. type 2 reads "2click".
	 */
	public static long getClickTime(int type){
		long click =  0 ;
		if(context != null){
			SharedPreferences sp = PreferencesHelper.getPreferences(context, "click", 0) ;
			if(sp != null){
				click = sp.getLong(type+"click", 0) ;
			}
		}
		return click ;
	}
	
	public static void saveClickTime(int type,long time){
		if(context != null){
			SharedPreferences sp = PreferencesHelper.getPreferences(context, "click", 0) ;
			if(sp != null){
				 sp.edit().putLong(type+"click", time).commit() ;
			}
		}
	}

	/**
	 * Rebuilt on each call as the simple class name, a dash and SDKPlatform.VERSION.
	 */
	public static String getCategory(){
		String category= new StringBuffer().append(BelugaBoost.class.getSimpleName()).append("-").append(SDKPlatform.VERSION).toString() ;
		return category ;
	}

	/**
	 * 生成标签
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getLabel(Context context,String key){
		// Gives "<package>-<versionCode>", plus "-<key>" when key is non-empty; e.g. key "2"
		// appends "-2". A null context or a failed package lookup leaves "Unknown", because label
		// is assigned only after the whole string is built.
		String label = "Unknown";
		if(context == null){
			return label ;
		}
		try{
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES) ;
			StringBuffer labelBuilder = new StringBuffer() ;
				labelBuilder.append(context.getPackageName()).append("-").append(pinfo.versionCode) ;
			if(!TextUtils.isEmpty(key)){
				labelBuilder.append("-").append(key) ;
			}
			label = labelBuilder.toString() ;
		}catch(Exception e){
			e.printStackTrace() ;
		}
		return label; 
	}

	/**
	 * 当前应用中定义的运行行为，最终显示在Google Analytics报告中
	 */
	public enum Action {
		/**
		 * 激活
		 */
		Activate,
		/**
		 * 启动
		 */
		Active,
		/**
		 * 获取策略
		 */
		GetPolicy,
		/**
		 * 获取广告信息
		 */
		GetAdinfo,
		/**
		 * 获取策略花费时间
		 */
		GetPolicyCostTime,
		/**
		 * 获取广告信息花费时间
		 */
		GetAdinfoCostTime,
		/**
		 * 获取广告图片花费时间
		 */
		GetAdImageCostTime,
		/**
		 * 追踪展示花费时间
		 */
		TrackImpressionCostTime,
		/**
		 * 追踪点击花费时间
		 */
		TrackClickCostTime,
		/**
		 * 追踪转化（安装）花费时间
		 */
		TrackInstallCostTime,
		/**
		 * 广告展现到点击花费的时间
		 */
		FromImpr2ClickTime,
		/**
		 * 广告点击到转化（安装）花费的时间
		 */
		FromClick2InstallTime,
		/**
		 * 展示到转化（安装）花费的时间
		 */
		FromImpr2InstallTime,
		/**
		 * These result constants have no wrapper method here; they reach Google Analytics only
		 * when passed to trackEvent directly.
		 */
		GetPolicySuccessed,
		GetPolicyFailed,
		GetAdInfoSuccessed,
		GetAdInfoFailed,
		ImprSuccessed,
		ImprFailed,
		ClickSuccessed,
		ClickFailed,
		InstallSuccessed,
		InstallFailed
	}
}
