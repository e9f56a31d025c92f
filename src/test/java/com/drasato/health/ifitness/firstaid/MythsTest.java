/*
 * Tests the Myths screen opened from HomePage's myths button: paging with Prev and Next and the
 * toasts at either end, Back first returning to the first myth and then to Tips, hiding of blank
 * content, the SMS share text, and its option menu. Myths are identified by their title text,
 * trimmed.
 */
package com.drasato.health.ifitness.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MythsTest extends AppTest {

	private static Myths openMyths(HomePage home) {
		click(home, R.id.buttonAidMyths);
		// The Myths screen is registered under the tag MythsBean.
		return screen(home, "MythsBean");
	}

	private static String title(Myths myths) {
		return ((TextView) myths.findViewById(R.id.TextViewTitle)).getText().toString().trim();
	}

	@Test
	public void prevAndNextPageBetweenTheFirstAndTheLastMyth() {
		HomePage home = launchHome();
		Myths myths = openMyths(home);
		assertTrue(shown(home) instanceof Myths);
		assertEquals("Put butter on a burn", title(myths));

		click(myths, R.id.ButtonPrev);
		// Prev on the first myth shows a toast and stays on that myth.
		assertEquals("This is the first!", ShadowToast.getTextOfLatestToast());
		assertEquals("Put butter on a burn", title(myths));

		for (int i = 0; i < 4; i++) {
			click(myths, R.id.ButtonNext);
		}
		assertEquals("Rub frostbitten skin to warm it", title(myths));
		// Only the earlier Prev toast has been shown, so Next gives no toast before the last myth.
		assertEquals(1, ShadowToast.shownToastCount());
		click(myths, R.id.ButtonNext);
		assertEquals("Make a poisoned person vomit", title(myths));
		// Reaching the sixth and last myth shows the end toast, and further Next presses stay
		// there.
		assertEquals("This is the end!", ShadowToast.getTextOfLatestToast());
		click(myths, R.id.ButtonNext);
		assertEquals("Make a poisoned person vomit", title(myths));

		// The first Back returns to the first myth while Myths stays shown; the second Back leaves
		// for Tips.
		back(myths);
		assertEquals("Put butter on a burn", title(myths));
		assertTrue(shown(home) instanceof Myths);
		back(myths);
		assertTrue(shown(home) instanceof Tips);
	}

	@Test
	public void blankContentIsHiddenAndLeftOutOfTheShare() {
		HomePage home = launchHome();
		Myths myths = openMyths(home);
		menu(myths, 1);
		Intent sms = shadowOf(myths).getNextStartedActivity();
		// Menu item 1 starts an SMS with no recipient, and the current myth's text is the body.
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("Butter, oil or toothpaste"));

		for (int i = 0; i < 3; i++) {
			click(myths, R.id.ButtonNext);
		}
		assertEquals("Suck the venom out of a snake bite", title(myths));
		// The fourth myth has blank content, so both content views are GONE.
		assertEquals(View.GONE, myths.findViewById(R.id.TextViewContent).getVisibility());
		assertEquals(View.GONE, myths.findViewById(R.id.TextViewStaticContent).getVisibility());
		menu(myths, 1);
		// The body is the title after two spaces, then one text line; no line is added for the
		// blank content.
		assertEquals("  Suck the venom out of a snake bite\nSucking or cutting the bite removes no venom and harms"
				+ " the wound. Keep the casualty still and call for help.",
				shadowOf(myths).getNextStartedActivity().getStringExtra("sms_body"));
	}

	@Test
	public void menuOpensMostNeedAndMyKit() {
		HomePage home = launchHome();
		Myths myths = openMyths(home);
		menu(myths, 0);
		// Menu item 0 shows the most-need alert, which has no entries on a fresh install.
		assertEquals("No message", alertMessage());
		latestAlert().dismiss();
		menu(myths, 2);
		assertTrue(shown(home) instanceof MyKits);
		// Opening MyKits from Myths leaves Myths alive in HomePage's manager.
		assertFalse(myths.isFinishing());
	}
}
