/*
 * Gathers device and environment facts for the app: Android ID, locale country, telephony device
 * ID, last known location, network operator, connection type, screen metrics, orientation and
 * whether any network is connected. Each static method takes a Context and returns a fixed
 * fallback (a constant, a literal string, null or false) when the context or the system service is
 * missing. Readers gated by a permission first ask PackageManager.checkPermission about this app's
 * own grant before calling the service. The screen-size methods call getScreenOrientation to swap
 * width and height in landscape, and take off DEFAULT_STATUSBAR_HEIGHT when hasStatusBar is false.
 */
package com.dalvevan.beluga.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;
import java.util.Locale;

/**
 * Android相关的功能
 */
public class DroidHelper {
	public static final String TAG = DroidHelper.class.getSimpleName();

	public static final String PHONE_TYPE_CDMA = "CDMA";
	public static final String PHONE_TYPE_GSM = "GSM";
	public static final String PHONE_TYPE_NONE = "NONE";
	public static final String NETWORK_TYPE_UNKNOWN = "UNKNOWN";

	/**
	 * These defaults are returned only when there is no context or no WindowManager to measure
	 * from.
	 */
	public static final float DEFAULT_SCREEN_DENSITY = 1.5f;
	public static final int DEFAULT_SCREEN_WIDTH = 480;
	public static final int DEFAULT_SCREEN_HEIGHT = 800;
	/**
	 * Subtracted in pixels by getScreenHeight and getScreenWidth when the caller passes
	 * hasStatusBar false.
	 */
	public static final int DEFAULT_STATUSBAR_HEIGHT = 38;

	public static final String getAndroidId(Context context) {
		// The literal "android_id" comes back only for a null context; otherwise the
		// Settings.Secure value is returned, which may be null.
		String androidId = "android_id";
		if (context != null) {
			androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
		}

		return androidId;
	}


	public static final String getCountry(Context context) {
		String country = null;
		if (context != null) {
			// The country comes from the JVM default Locale; the context is used only for the null
			// check, and a null context gives null.
			Locale locale = Locale.getDefault();
			country = locale.getCountry();
		}

		return country;
	}

	public static final String getDeviceId(Context context) {
		// The literal "device_id" is kept when the context is null or READ_PHONE_STATE is not
		// granted.
		String devId = "device_id";
		if (context != null) {
			PackageManager packageManager = context.getPackageManager();
			int permission_readPhoneState = packageManager.checkPermission(
					"android.permission.READ_PHONE_STATE", 
					context.getPackageName());
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The permission is checked first because TelephonyManager.getDeviceId throws
			// SecurityException without READ_PHONE_STATE.
			if (permission_readPhoneState == PackageManager.PERMISSION_GRANTED) {
				devId = telephonyManager.getDeviceId();
			}
		}

		return devId;
	}

	public static Location getLocationInfo(Context context) {
		Location location = null;
		if (context == null) { return location; }

		PackageManager packageManager = context.getPackageManager();
		int permission_accessFineLocation = packageManager.checkPermission("android.permission.ACCESS_FINE_LOCATION",
				context.getPackageName());
		int permission_accessCoarseLocation = packageManager.
				checkPermission("android.permission.ACCESS_COARSE_LOCATION", context.getPackageName());
		// Null is returned only when both permissions are denied; either grant alone lets the
		// lookup go on.
		if (permission_accessCoarseLocation != PackageManager.PERMISSION_GRANTED && permission_accessFineLocation != PackageManager
				.PERMISSION_GRANTED) {
			LogHelper.w(TAG, "not granded location permission");
			return location;
		}

		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) { return location; }
		List<String> providers = locationManager.getAllProviders();
		if (providers == null || providers.isEmpty()) { return location; }
		// GPS is tried first and needs the fine permission; the provider being enabled is not
		// checked here.
		if (providers.contains(LocationManager.GPS_PROVIDER) && permission_accessFineLocation == PackageManager.PERMISSION_GRANTED) {
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		// The network fix is a fallback, used only when GPS gave null, the network provider is
		// enabled and coarse is granted. Example: coarse granted, fine denied, so GPS is skipped
		// and the last network fix is returned.
		if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER) && locationManager.isProviderEnabled
				(LocationManager.NETWORK_PROVIDER)
				&& permission_accessCoarseLocation == PackageManager.PERMISSION_GRANTED) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

		return location;
	}


	public static final String getNetworkOperator(Context context) {
		String networkOperator = null;
		if (context != null) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Null for a null context; otherwise the operator string that TelephonyManager
			// reports.
			networkOperator = telephonyManager.getNetworkOperator();
		}

		return networkOperator;
	}


	public static final int getNetworkType(Context context) {

		// TYPE_WIFI is returned when there is no context, no ConnectivityManager or no connected
		// or connecting network, or when an exception is caught. Otherwise the active network's
		// ConnectivityManager type comes back, for example TYPE_MOBILE on cellular data.
		int type = ConnectivityManager.TYPE_WIFI;
		try {
			if (context != null) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (cm == null) {
					return type;
				}

				NetworkInfo info = cm.getActiveNetworkInfo();

				if ((info != null) && (info.isConnectedOrConnecting())) {
					type = info.getType();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	public static final float getScreenDensity(Context context) {
		// 1.5 is returned only without a context or WindowManager; otherwise it is the real
		// display density.
		float density = DEFAULT_SCREEN_DENSITY;
		if (context != null) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

			if (windowManager != null) {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				windowManager.getDefaultDisplay().getMetrics(displayMetrics);
				density = displayMetrics.density;
			}
		}

		return density;
	}

	public static final int getScreenHeight(Context context, boolean hasStatusBar) {
		int height = DEFAULT_SCREEN_HEIGHT;
		if (context != null) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

			if (windowManager != null) {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				windowManager.getDefaultDisplay().getMetrics(displayMetrics);
				// 2 is Configuration.ORIENTATION_LANDSCAPE, so the long side is reported as
				// height. Example: landscape metrics of 1920x1080 give height 1920, and 1882 when
				// hasStatusBar is false.
				if (getScreenOrientation(context) == 2) {
					height = displayMetrics.widthPixels;
				} else {
					height = displayMetrics.heightPixels;
				}
			}
		}

		// True returns the full height; false subtracts the fixed 38 px, even when the default of
		// 800 is used.
		return hasStatusBar ? height : height - DEFAULT_STATUSBAR_HEIGHT;
	}

	public static final int getScreenOrientation(Context context) {
		// Portrait is the default for a null context, which also makes the screen-size methods
		// skip their swap.
		int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
		if (context != null) {
			screenOrientation = context.getResources().getConfiguration().orientation;
		}

		return screenOrientation;
	}

	public static final int getScreenWidth(Context context, boolean hasStatusBar) {
		int width = DEFAULT_SCREEN_WIDTH;
		if (context != null) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

			if (windowManager != null) {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				windowManager.getDefaultDisplay().getMetrics(displayMetrics);
				// In landscape heightPixels holds the short side, so width reports the portrait
				// width.
				if (getScreenOrientation(context) == 2) {
					width = displayMetrics.heightPixels;
				} else {
					width = displayMetrics.widthPixels;
				}
			}
		}

		// The same 38 px subtraction as getScreenHeight is applied here to the width.
		return hasStatusBar ? width : width - DEFAULT_STATUSBAR_HEIGHT;
	}

	/**
	 * if network available
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Becomes true at the first entry in the CONNECTED state; entries that are CONNECTING do
		// not count.
		boolean isAvailable = false;
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							isAvailable = true;
							break;
						}
					}
				}
			}
		}

		return isAvailable;
	}
}
