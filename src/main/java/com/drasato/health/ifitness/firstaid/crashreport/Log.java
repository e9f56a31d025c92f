/*
 * Forwards the debug flag to SDKPlatform.setDebugMode.
 */
package com.drasato.health.ifitness.firstaid.crashreport;

import android.content.Context;

import com.dalvevan.beluga.SDKPlatform;

/**
 * Switches the app's log output (LogHelper) on or off.
 */
public class Log {

	public static void init(Context context, boolean debug) {
		SDKPlatform.setDebugMode(debug);
	}
}
