/*
 * Wraps android.util.Log so that messages appear only while SDKPlatform.DEBUG is true. Before each
 * call, the flag is read again into debugEnabled, so a change to it takes effect on the very next
 * log call. Single-argument overloads log under defaultTag "LogHelper"; getLocationInfo uses w.
 */
package com.dalvevan.beluga.util;

import android.util.Log;

import com.dalvevan.beluga.SDKPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Logcat辅助类
 */
public class LogHelper {
	private static String defaultTag = "LogHelper";

	/**
	 * Set when the class loads and overwritten by every two-argument log method before it checks
	 * the flag.
	 */
	private static boolean debugEnabled = SDKPlatform.DEBUG;

	private static List filteredTags = new ArrayList();

	static {
		filteredTags.add("PSHttpClient");
		filteredTags.add("AsyncAdInfoTask");
		filteredTags.add("AsyncAdsSpecTask");
		filteredTags.add("TrackerHelper");
		filteredTags.add("Beta1TestSingleTest");
	}

	public static void d(String format) {
		d(defaultTag, format);
	}

	public static void d(String tag, String format) {
		debugEnabled = SDKPlatform.DEBUG;
		if (debugEnabled) {
			Log.d(tag, format);
		}
	}

	public static void e(String format) {
		e(defaultTag, format);
	}

	public static void e(String tag, String format) {
		debugEnabled = SDKPlatform.DEBUG;
		if (debugEnabled) {
			Log.e(tag, format);
		}
	}

	public static void i(String format) {
		i(defaultTag, format);
	}

	public static void i(String tag, String format) {
		debugEnabled = SDKPlatform.DEBUG;
		if (debugEnabled) {
			Log.i(tag, format);
		}
	}

	public static void v(String tag, String format) {
		debugEnabled = SDKPlatform.DEBUG;
		if (debugEnabled) {
			Log.v(tag, format);
		}
	}

	public static void w(String format) {
		w(defaultTag, format);
	}

	public static void w(String tag, String format) {
		debugEnabled = SDKPlatform.DEBUG;
		if (debugEnabled) {
			Log.w(tag, format);
		}
	}
}
