/*
 * Robolectric shadow for the hidden SdkSandboxActivityAuthority class that answers every
 * sandbox-activity check with false, whatever the context and intent. LocalActivityManager then
 * starts each intent as an ordinary activity in tests that list this class in @Config(shadows =
 * ...).
 */
package com.drasato.health.ifitness.firstaid;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: on SDK 35 LocalActivityManager asks this class, which Robolectric's package
 * manager cannot answer, before it starts HomePage's embedded tab activities.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
