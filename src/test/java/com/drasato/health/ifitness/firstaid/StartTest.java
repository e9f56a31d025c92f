/*
 * Robolectric tests of the launch path, both installing the sandbox shadow so HomePage's embedded
 * tab activities can start. On a first run, Welcome offers OK and Skip, and Skip starts HomePage
 * and finishes Welcome. HomePage is then built from that started intent and its main looper
 * drained. The Tips tab is taken from its LocalActivityManager, and all ten category buttons must
 * be shown. On a later run, Welcome shows the splash image without Skip and starts HomePage after
 * looper time passes.
 */
package com.drasato.health.ifitness.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class StartTest {

	@Test
	public void firstLaunchAsksThenSkipOpensTipsGrid() {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		assertEquals("OK", ((Button) welcome.findViewById(R.id.ok)).getText().toString());
		Button skip = welcome.findViewById(R.id.skip);
		assertEquals("Skip", skip.getText().toString());

		skip.performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		HomePage home = Robolectric.buildActivity(HomePage.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Tips tips = (Tips) home.getLocalActivityManager().getActivity("Tips");
		int[] categories = { R.id.imageViewLifeSaving, R.id.imageViewHeartAttack, R.id.imageViewWoundSand,
				R.id.imageViewBoneJoin, R.id.imageViewHeadInjuries, R.id.imageViewEffectsOfHead,
				R.id.imageViewBreathing, R.id.imageViewPoisoning, R.id.imageViewOhterMedical,
				R.id.imageViewSceneOfAnemergency };
		for (int id : categories) {
			assertTrue(((Button) tips.findViewById(id)).isShown());
		}
	}

	@Test
	public void laterLaunchShowsSplashThenHomePage() {
		// This first, discarded launch is what makes the second launch count as a later one.
		Robolectric.buildActivity(Welcome.class).setup();
		Welcome splash = Robolectric.buildActivity(Welcome.class).setup().get();
		assertNotNull(splash.findViewById(R.id.ImageViewShowWelcome));
		assertEquals(null, splash.findViewById(R.id.skip));

		// idleFor advances the main looper's clock by four seconds and runs whatever was posted to
		// fire within that time, here the start of HomePage.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
	}
}
