/*
 * Stand-in for the promotion (ad) library's service helper, which no registry serves. It keeps
 * what the app hands it and logs the calls; it shows no ads and reaches no server.
 */
package com.service.promotion.service;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class PSServicesHelper {
	private static final String TAG = "PSServicesHelper";
	public static int sAppIconResId;
	public static int sDefaultAdResId;
	public static boolean sUseDophinTopApp;
	public static String sTopAppThemeType;

	public static void appInit(int appIconResId, int defaultAdResId) {
		sAppIconResId = appIconResId;
		sDefaultAdResId = defaultAdResId;
	}

	public static void setUseDophinTopApp(boolean use) {
		sUseDophinTopApp = use;
	}

	public static void start(Context context) {
		Log.i(TAG, "start " + context.getPackageName());
	}

	public static void setTopAppThemeType(String themeType) {
		sTopAppThemeType = themeType;
	}

	public static void handleTopAppClickEvent(Activity activity, boolean isNewMark) {
		Log.i(TAG, "top apps (" + sTopAppThemeType + ") from " + activity.getClass().getSimpleName());
	}
}
