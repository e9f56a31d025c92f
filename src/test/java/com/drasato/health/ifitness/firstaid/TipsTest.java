/*
 * Drives the tips screens inside HomePage through the helpers of AppTest: launchHome, screen,
 * click, menu, back, restart and others. openCategory and openItem chain those helpers. A category
 * click returns Tips's item list. An item click, followed by idle, returns the details screen
 * found by name in HomePage. The tests check list rows against the database, section texts, video
 * and SMS intents, and the saved favourites. Favourites must hold across restart(), so the last
 * test relaunches HomePage and looks its screens up again.
 */
package com.drasato.health.ifitness.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.drasato.health.ifitness.firstaid.data.TipsItemFlag;
import com.drasato.health.ifitness.firstaid.ulity.DBHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class TipsTest extends AppTest {

	/** Category buttons and their category numbers in the database. */
	private static final int[][] CATEGORIES = { { R.id.imageViewLifeSaving, 1 }, { R.id.imageViewHeartAttack, 2 },
			{ R.id.imageViewWoundSand, 3 }, { R.id.imageViewBoneJoin, 4 }, { R.id.imageViewHeadInjuries, 5 },
			{ R.id.imageViewEffectsOfHead, 6 }, { R.id.imageViewBreathing, 7 }, { R.id.imageViewPoisoning, 8 },
			{ R.id.imageViewOhterMedical, 9 }, { R.id.imageViewSceneOfAnemergency, 10 } };

	/**
	 * The list comes from the same Tips instance whose grid button was clicked. back(tips) is what
	 * brings the grid back afterwards.
	 */
	private static ListView openCategory(Tips tips, int buttonId) {
		click(tips, buttonId);
		return tips.findViewById(R.id.listViewShowItem);
	}

	/**
	 * The view argument is null and the id equals the position, so the item listener gets the row
	 * index as both. idle() runs between the click and the lookup of the details screen.
	 */
	private static ShowCategoryDetails openItem(HomePage home, ListView list, int position) {
		list.performItemClick(null, position, position);
		idle();
		return screen(home, "ShowCategoryDetails");
	}

	@Test
	public void everyCategoryListsItsTipsRowByRowAndBackReturnsToTheGrid() {
		HomePage home = launchHome();
		Tips tips = screen(home, "Tips");
		DBHelper db = DBHelper.getInstance(tips);
		// Each pair is a button id and the category number passed to getXmlName, for example
		// imageViewHeartAttack and 2. Every pass opens the category from the grid and closes it
		// with back, so each starts from the grid.
		for (int[] category : CATEGORIES) {
			ListView list = openCategory(tips, category[0]);
			List<String> xmlNames = db.getXmlName(category[1]);
			// Opening a category must leave TipsItemFlag's list equal to that category's database
			// xml names, in the same order. The row check below relies on that order.
			assertEquals(xmlNames, TipsItemFlag.getListItemFlag());
			assertEquals(xmlNames.size(), list.getAdapter().getCount());
			for (int row = 0; row < xmlNames.size(); row++) {
				// each row's placeholder names the same topic as the tip it opens
				int drawable = (Integer) list.getAdapter().getItem(row);
				// For example, the xml name myocardial_infarction must match a drawable whose
				// entry name is _myocardial_infarction. The adapter items are resource ids, hence
				// the Integer cast.
				assertEquals("_" + xmlNames.get(row), tips.getResources().getResourceEntryName(drawable));
			}
			back(tips);
			assertTrue(tips.findViewById(category[0]).isShown());
		}
		// on the grid a key other than Back, such as volume, is left to the system
		assertFalse(tips.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void anItemShowsItsSectionsAndOnlyItsOwnVideos() {
		HomePage home = launchHome();
		Tips tips = screen(home, "Tips");
		// Rows 0, 1 and 2 of the heart list cover three video cases: the first button only, no
		// button, and the second button shown.
		ListView heart = openCategory(tips, R.id.imageViewHeartAttack);

		ShowCategoryDetails attack = openItem(home, heart, 0);
		assertTrue(texts(attack.findViewById(R.id.linearLayoutShowDescription)).startsWith("A heart attack happens"));
		// Warning holds its own item only, not the further action items
		assertEquals("Do not let the casualty walk around.\n", texts(attack.findViewById(R.id.linearLayoutWarning)));
		// Further action holds two child views, while the Warning text above holds a single item.
		assertEquals(2, ((android.view.ViewGroup) attack.findViewById(R.id.linearLayoutFurther)).getChildCount());
		assertEquals(View.VISIBLE, attack.findViewById(R.id.buttonVideo).getVisibility());
		assertEquals(View.GONE, attack.findViewById(R.id.buttonVideoTwo).getVisibility());
		attack.findViewById(R.id.buttonVideo).performClick();
		// getNextStartedActivity removes and returns the oldest unread started intent, here the
		// one the video click just fired.
		Intent video = shadowOf(attack).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertTrue(video.getDataString().endsWith("heart+attack+first+aid"));

		back(attack);
		// Back from the details screen must show Tips again. The same heart ListView is then
		// reused for row 1.
		assertTrue(shown(home) instanceof Tips);
		ShowCategoryDetails noVideo = openItem(home, heart, 1);
		assertEquals(View.GONE, noVideo.findViewById(R.id.buttonVideo).getVisibility());
		assertEquals(View.GONE, noVideo.findViewById(R.id.buttonVideoTwo).getVisibility());

		back(noVideo);
		ShowCategoryDetails cpr = openItem(home, heart, 2);
		assertEquals(View.VISIBLE, cpr.findViewById(R.id.buttonVideoTwo).getVisibility());
		cpr.findViewById(R.id.buttonVideoTwo).performClick();
		assertTrue(shadowOf(cpr).getNextStartedActivity().getDataString().endsWith("hands+only+cpr"));
	}

	@Test
	public void hashShowsAsBulletAndStarIsRemoved() {
		HomePage home = launchHome();
		ShowCategoryDetails poisoning = openItem(home, openCategory(screen(home, "Tips"), R.id.imageViewLifeSaving), 1);
		// Row 1 of the life saving category is checked here. The Further action text must begin
		// with a bullet character and Cautions must have none, each item ending in a newline.
		assertEquals("\u2022Keep the container to show the ambulance crew.\n",
				texts(poisoning.findViewById(R.id.linearLayoutFurther)));
		assertEquals("Do not make the casualty vomit.\n", texts(poisoning.findViewById(R.id.linearLayoutCautions)));
	}

	@Test
	public void shareSendsThePickedSectionBySms() {
		HomePage home = launchHome();
		ShowCategoryDetails attack = openItem(home, openCategory(screen(home, "Tips"), R.id.imageViewHeartAttack), 0);
		// Menu index 1 on a details screen opens a dialog that lists the item's section names in
		// the order below.
		menu(attack, 1);
		Dialog share = ShadowDialog.getLatestDialog();
		ListView sections = share.findViewById(R.id.listViewShowShareItem);
		List<String> offered = Arrays.asList("Introducton", "Recognition", "Treatment", "Further action", "Warning");
		for (int i = 0; i < offered.size(); i++) {
			assertEquals(offered.get(i), sections.getAdapter().getItem(i));
		}
		assertEquals(offered.size(), sections.getAdapter().getCount());

		// Position 1 is Recognition. Its three items are joined with no separator in the SMS body,
		// and the smsto: URI carries no number.
		sections.performItemClick(null, 1, 1);
		idle();
		Intent sms = shadowOf(attack).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals("Crushing pain in the centre of the chestPain spreading to the arm, neck or jaw"
				+ "Sweating and shortness of breath", sms.getStringExtra("sms_body"));
	}

	@Test
	public void mostNeedAddsOnceListsAfterRestartOpensAndDeletes() {
		HomePage home = launchHome();
		Tips tips = screen(home, "Tips");
		// Menu index 0 on Tips opens the saved list. With nothing saved it shows the No message
		// alert instead.
		menu(tips, 0);
		assertEquals("No message", alertMessage());

		ShowCategoryDetails attack = openItem(home, openCategory(tips, R.id.imageViewHeartAttack), 0);
		// Menu index 0 on a details screen adds the item. A second add reports Added already, and
		// the single row after the restart shows nothing was stored twice.
		menu(attack, 0);
		assertEquals("Added Successfully", alertMessage());
		menu(attack, 0);
		assertEquals("Added already", alertMessage());

		// After restart() the old home and tips references are replaced by a fresh launch, and the
		// saved item must still be there.
		restart();
		home = launchHome();
		tips = screen(home, "Tips");
		menu(tips, 0);
		Dialog favourites = ShadowDialog.getLatestDialog();
		ListView list = favourites.findViewById(R.id.listViewFavorite);
		assertEquals(1, list.getAdapter().getCount());
		// The row shows the item's title, while picking it sets TipsItemFlag.xmlName to the item's
		// xml name.
		assertEquals("Myocardial infarction", list.getAdapter().getItem(0));

		// Tapping a saved row closes the dialog and opens that item's details in HomePage. Adding
		// it from there again still reports Added already.
		list.performItemClick(null, 0, 0);
		idle();
		assertFalse(favourites.isShowing());
		assertTrue(shown(home) instanceof ShowCategoryDetails);
		assertEquals("myocardial_infarction", TipsItemFlag.xmlName);
		menu(shown(home), 0);
		assertEquals("Added already", alertMessage());

		back(shown(home));
		menu(tips, 0);
		list = ShadowDialog.getLatestDialog().findViewById(R.id.listViewFavorite);
		// A long press only asks for confirmation and leaves Tips on screen. The positive button
		// deletes the row, and the count of the still-referenced list drops to zero.
		longPress(list, 0);
		assertEquals("Want to delete it?", alertMessage());
		assertTrue(shown(home) instanceof Tips);
		latestAlert().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, list.getAdapter().getCount());

		// After another restart the empty-list alert shows again, so the deletion also holds
		// across restarts.
		restart();
		menu(screen(launchHome(), "Tips"), 0);
		assertEquals("No message", alertMessage());
	}
}
