/*
 * Stand-in for Google Analytics for Android v1, which no registry serves: events are queued
 * while a session is started and written to the log on dispatch. Nothing is sent anywhere.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static GoogleAnalyticsTracker sInstance;
	private final List<String> mPending = new ArrayList<String>();
	private String mAccountId;

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (sInstance == null) {
			sInstance = new GoogleAnalyticsTracker();
		}
		return sInstance;
	}

	/**
	 * The context is ignored here, unlike the real tracker, which uses it to store events until
	 * dispatch.
	 */
	public void start(String accountId, Context context) {
		mAccountId = accountId;
	}

	public void trackEvent(String category, String action, String label, int value) {
		if (mAccountId != null) {
			mPending.add(category + "/" + action + "/" + label + "/" + value);
		}
	}

	public void dispatch() {
		for (String event : mPending) {
			Log.i(TAG, mAccountId + " " + event);
		}
		mPending.clear();
	}

	public void stop() {
		mAccountId = null;
		mPending.clear();
	}
}
