/*
 * Reads and writes the SDK's persisted state through Android SharedPreferences. It uses four named
 * files: LocalConfig, UserConfig, MainSpec and SWSpec. Every public helper resolves its file
 * through the three-argument getPreferences, which returns null for a null context or empty
 * filename. So each getter falls back to a default, and each setter returns false, instead of
 * throwing. Per-ad counters and timestamps live in UserConfig under keys built from the ad id. Ad
 * spec strings live in MainSpec, and each write is committed synchronously.
 */
package com.dalvevan.beluga.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferencesHelper {

	private static final String TAG = PreferencesHelper.class.getSimpleName();

	/**
	 * 用于存储本地配置信息
	 */
	public static final String PREF_FILE_LOCAL = "LocalConfig";
	/**
	 * 存储用户行为数据，如展示次数，上次展示时间等
	 */
	public static final String PREF_FILE_USER = "UserConfig";

	/**
	 * Holds the push and splash spec strings under "pn_spec" and "sw_spec". clearAdsSpec wipes the
	 * whole file.
	 */
	public static final String PREF_FILE_MAIN = "MainSpec";

	public static final String PREF_FILE_SPLASHWINDOW = "SWSpec";

	public static final String KEY_IS_NEWUSER = "inu";
	public static final String KEY_CLIENT_GUID = "cg";

	public static final String KEY_USER_CONFIG = "user_request_info";
	/**
	 * 过滤广告内容
	 */
	public static final String KEY_FILTER_ADS_CONTENT = "filter_ads_content";
	/**
	 * 广告配置的有效期
	 */
	public static final String KEY_EXPIRE_TIME = "expire_time";
	/**
	 * 最近一次同步广告配置的时间
	 */
	public static final String KEY_LAST_SYNC_SPEC_TIME = "lastSyncSpecTime";

	public static final String KEY_RECORD_RESULT = "record_result";
	/**
	 * 透明度参数配置
	 */
	public static final String KEY_ALPHA_CONFIG = "alpha_config";

	/**
	 * Removes every key in MainSpec and returns commit()'s result. It returns false when the
	 * context is null.
	 */
	public static boolean clearAdsSpec(Context context) {
		boolean result = false;
		if (context != null) {
			SharedPreferences pref = getPreferences(context, PREF_FILE_MAIN);
			if(pref != null) {
				SharedPreferences.Editor editor = pref.edit();
				editor.clear();
				result = editor.commit();
			}
		}
		return result;
	}

	/**
	 * Despite the name, this clears every key in the UserConfig file, not LocalConfig. That resets
	 * all per-ad show counts, show times, the push interval and the last sync time.
	 */
	public static boolean clearLocalConfig(Context context) {
		boolean result = false;
		if (context != null) {
			SharedPreferences pref = getPreferences(context, PREF_FILE_USER);
			if(pref != null) {
				SharedPreferences.Editor editor = pref.edit();
				editor.clear();
				result = editor.commit();
			}
		}
		return result;
	}

	/**
	 * Builds a per-ad key by appending the id in decimal; for example, ad id 7 gives "ShowTimes7".
	 */
	private static String showTimesKey(int adsId) {
		return "ShowTimes" + adsId;
	}

	private static String lastShowTimeKey(int adsId) {
		return "LastShowTime" + adsId;
	}

	/**
	 * Produces "ShowTime7" for id 7. An int suffix starts with a digit or '-', never 's', so these
	 * keys cannot collide with the "ShowTimes" keys.
	 */
	private static String periodBeginTimeKey(int adsId) {
		return "ShowTime" + adsId;
	}

	/**
	 * Returns -1 both when nothing was saved for this ad and when the context is null. Callers
	 * should treat -1 as "never shown".
	 */
	public static long getLastShowTime(Context context, int adsId) {
		long lastShowTime = -1;
		if (context != null) {
			SharedPreferences pref = getPreferences(context, PREF_FILE_USER);
			if (pref != null) {
				lastShowTime = pref.getLong(lastShowTimeKey(adsId), -1);
			}
		}
		return lastShowTime;
	}

	public static long getLastSyncSpecTime(Context context) {
		long times = -1;
		if (context != null) {
			SharedPreferences pref = getPreferences(context, PREF_FILE_USER);
			if (pref != null) {
				times = pref.getLong(KEY_LAST_SYNC_SPEC_TIME, -1);
			}
		}
		return times;
	}

	public static long getPeriodBeginTime(Context context, int adsId) {
		long periodBeginTime = -1;
		if (context != null) {
			SharedPreferences pref = getPreferences(context, PREF_FILE_USER);
			if (pref != null) {
				periodBeginTime = pref.getLong(periodBeginTimeKey(adsId), -1);
			}
		}
		return periodBeginTime;
	}

	/**
	 * Without a filename this reads LocalConfig, which is the file saveUserConfig and
	 * getUserConfig use.
	 */
	public static SharedPreferences getPreferences(Context context) {
		return getPreferences(context, PREF_FILE_LOCAL);
	}

	public static SharedPreferences getPreferences(Context context,
			String filename) {
		return getPreferences(context, filename, Context.MODE_PRIVATE);
	}

	/**
	 * This is the single place that checks the filename. A null or empty name yields null rather
	 * than a preferences object.
	 */
	public static SharedPreferences getPreferences(Context context, String filename, int mode) {
		SharedPreferences preferences = null;
		if(context != null && !TextUtils.isEmpty(filename)) {
			preferences = context.getSharedPreferences(filename, mode);
		}
		return preferences;
	}

	/**
	 * 获取推送间隔
	 */
	public static long getPushInterval(Context context) {
		// Returns -1 as the "unset" sentinel; savePushInterval stores the value under the same
		// literal key.
		long p_interval = -1;
		if (context != null) {
			SharedPreferences pref = getPreferences(context, PREF_FILE_USER);
			if (pref != null) {
				p_interval = pref.getLong("push_interval", -1);
			}
		}

		return p_interval;
	}

	/**
	 * 保存推送样式广告配置
	 */
	public static boolean savePushNotificationSpec(Context context,
			String spec) {
		boolean result = false;
		// A null context is logged and the method reports false without touching storage.
		if (context == null) {
			LogHelper.e(TAG,
					"savePushNotificationSpec::param Context is null");
		} else {
			LogHelper.d(TAG, "spec : " + spec);
			SharedPreferences pref = getPreferences(context, PREF_FILE_MAIN);
			if (pref != null) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("pn_spec", spec);
				result = editor.commit();
			}
		}
		return result;
	}

	public static boolean saveShowTimes(Context context, int adsId, int showTimes) {
		boolean result = false;
		if (context != null) {
			SharedPreferences pref = getPreferences(context, PREF_FILE_USER);
			if (pref != null) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt(showTimesKey(adsId), showTimes);
				result = editor.commit();
			}
		}
		return result;
	}

	/**
	 * 返回（本地）好的推送样式广告配置
	 */
	public static String getPushNotificationSpec(Context context) {
		// Yields null for a null context. Otherwise it yields the stored spec, or "" if none was
		// saved, so callers must handle both null and empty.
		String spec = null;
		if (context == null) {
			LogHelper.e(TAG,
					"getPushNotificationSpec::param Context is null");
		} else {
			SharedPreferences pref = getPreferences(context, PREF_FILE_MAIN);
			spec = "";
			if (pref != null) {
				spec = pref.getString("pn_spec", "");
			}

		}

		return spec;
	}

	/**
	 * 保存首屏广告配置
	 */
	public static boolean saveSplashWindowSpec(Context context,
			String spec) {
		boolean result = false;
		if (context == null) {
			LogHelper.e(TAG,
					"getSplashWindowSpec::param Context is null");
		} else {
			LogHelper.d(TAG, "spec : " + spec);
			SharedPreferences pref = getPreferences(context, PREF_FILE_MAIN);
			if (pref != null) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("sw_spec", spec);
				result = editor.commit();
			}
		}
		return result;
	}

	/**
	 * 返回（本地）好的首屏广告配置
	 */
	public static String getSplashWindowSpec(Context context) {
		// Behaves like getPushNotificationSpec, but reads the "sw_spec" entry.
		String spec = null;
		if (context == null) {
			LogHelper.e(TAG, "getSplashWindowSpec::param Context is null");
		} else {
			SharedPreferences pref = getPreferences(context, PREF_FILE_MAIN);
			spec = "";
			if (pref != null) {
				spec = pref.getString("sw_spec", "");
			}
		}

		return spec;
	}

	public static boolean saveLastShowTime(Context context, int adsId,
			long currentTime) {
		boolean result = false;
		if (context != null) {
			SharedPreferences pref = getPreferences(context, PREF_FILE_USER);
			if (pref != null) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putLong(lastShowTimeKey(adsId), currentTime);
				result = editor.commit();
			}
		}
		return result;
	}

	public static boolean saveLastSyncSpecTime(Context context, long currentTime) {
		boolean result = false;
		if (context != null) {
			SharedPreferences pref = getPreferences(context, PREF_FILE_USER);
			if (pref != null) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putLong(KEY_LAST_SYNC_SPEC_TIME, currentTime);
				result = editor.commit();
			}
		}
		return result;
	}

	public static boolean savePeriodBeginTime(Context context, int adsId,
			long currentTime) {
		boolean result = false;
		if (context != null) {
			SharedPreferences pref = getPreferences(context, PREF_FILE_USER);
			if (pref != null) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putLong(periodBeginTimeKey(adsId), currentTime);
				result = editor.commit();
			}
		}
		return result;
	}

	public static boolean savePushInterval(Context context, long interval) {
		boolean result = false;
		if(context != null) {
			SharedPreferences pref = getPreferences(context, PREF_FILE_USER);
			if(pref != null) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putLong("push_interval", interval);
				result = editor.commit();
			}
		}

		return result;
	}

	/**
	 * Unlike the time getters, the default here is 0, so an ad never shown reads as zero displays.
	 */
	public static int getShowTimes(Context context, int appid) {
		int showTimes = 0;
		if (context != null) {
			SharedPreferences pref = getPreferences(context, PREF_FILE_USER);
			if (pref != null) {
				showTimes = pref.getInt(showTimesKey(appid),0);
			}
		}
		return showTimes;
	}

	/**
	 * Stores the string in LocalConfig, not UserConfig, so clearLocalConfig does not remove it. A
	 * null context gives a null pref and returns false.
	 */
	public static boolean saveUserConfig(Context context, String userRequestInfo) {
		SharedPreferences pref = getPreferences(context);
		if (pref == null) {
			return false;
		}

		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_USER_CONFIG, userRequestInfo);
		return editor.commit();
	}

	/**
	 * Returns null for a null context, and "" when nothing has been stored yet.
	 */
	public static String getUserConfig(Context context) {
		SharedPreferences pref = getPreferences(context);
		if (pref == null) {
			return null;
		} else {
			return pref.getString(KEY_USER_CONFIG, "");
		}
	}
}
