/*
 * Starts and ends a Flurry analytics session for a given context; start passes the fixed key, and
 * end needs only the context.
 */
package com.drasato.health.ifitness.firstaid.ulity;

import android.content.Context;

import com.flurry.android.FlurryAgent;

public class FlurrySDK {
	private final static String FLURRY_KEY = "YOUR_FLURRY_API_KEY";
	public static void onStartSession(Context context){
		FlurryAgent.onStartSession(context, FLURRY_KEY);
	}
	
	public static void onEndSession(final Context context){
		FlurryAgent.onEndSession(context);
	}
}
