/*
 * Shows a settings screen with one push-notification checkbox and reports each change to
 * analytics. The Google Analytics tracker is started in onCreate before the screen is built, used
 * by the checkbox listener, and stopped in onDestroy. Flurry sessions follow onStart and onStop.
 */
package com.drasato.health.ifitness.firstaid;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.drasato.health.ifitness.firstaid.ulity.FlurrySDK;

public class SettingActivity extends PreferenceActivity {
	private GoogleAnalyticsTracker mTracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTracker = GoogleAnalyticsTracker.getInstance();

		mTracker.start("UA-XXXXXXXX-X", this);

		setPreferenceScreen(createPreferenceHierarchy());
	}

	private PreferenceScreen createPreferenceHierarchy() {
		// Root
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

		PreferenceCategory mSettingPrefCat = new PreferenceCategory(this);
		mSettingPrefCat.setTitle("Setting");
		root.addPreference(mSettingPrefCat);

		CheckBoxPreference notification = new CheckBoxPreference(this);
		// The preference framework stores the checked state under this key.
		notification.setKey("Push_Notification");
		notification.setTitle("Push Notification");
		notification
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// Reports the new state as ON or OFF and dispatches it at once; returning
						// true lets the checkbox save the change.
						String str = ((Boolean) newValue).booleanValue() ? "ON"
								: "OFF";
						mTracker.trackEvent("NotificationService", "Setting",
								str, 0);

						mTracker.dispatch();

						return true;
					}
				});
		mSettingPrefCat.addPreference(notification);
		return root;
	}

	@Override
	protected void onDestroy() {
		// Stops the tracker started in onCreate before the activity is destroyed.
		mTracker.stop();
		super.onDestroy();
	}
	@Override
	protected void onStart() {
		super.onStart();
		FlurrySDK.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurrySDK.onEndSession(this);
	}
}
