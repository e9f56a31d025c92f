/*
 * Tests the kit screens: Tab4, the catalogue of suggested kits opened by HomePage's aid-kit
 * button, and MyKits, the user's own list reached through option menus. Adapters are rendered as
 * name=count; pairs so whole lists compare as one string. Tests cover marking and SMS sharing from
 * the catalogue, count and name checks when adding, editing within 0 to 30, deletion, persistence
 * over a restart, and which screen Back returns to.
 */
package com.drasato.health.ifitness.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drasato.health.ifitness.firstaid.bean.Kit;
import com.drasato.health.ifitness.firstaid.bean.Kits;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class KitsTest extends AppTest {

	private static Tab4 openCatalogue(HomePage home) {
		click(home, R.id.buttonAidKit);
		return screen(home, "Tab4");
	}

	private static MyKits openMyKits(HomePage home) {
		// Item 0 of the catalogue's option menu opens MyKits.
		menu(openCatalogue(home), 0);
		return screen(home, "MyKits");
	}

	/**
	 * Two kits give, for example, Plasters=30;Gloves=0; and an empty adapter gives the empty
	 * string.
	 */
	private static String kits(ListAdapter adapter) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			Kit kit = (Kit) adapter.getItem(i);
			out.append(kit.getMName()).append('=').append(kit.getMNum()).append(';');
		}
		return out.toString();
	}

	private static void add(MyKits myKits, String name, String count) {
		// Item 0 of MyKits' option menu opens the add dialog, whose name and count fields are
		// filled before the positive button is pressed.
		menu(myKits, 0);
		AlertDialog dialog = latestAlert();
		((EditText) dialog.findViewById(R.id.EditTextName)).setText(name);
		((EditText) dialog.findViewById(R.id.EditTextNum)).setText(count);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Picks a row's context menu item as a long press on that row offers it. */
	private static void contextMenu(MyKits myKits, int itemId, final int position) {
		myKits.onContextItemSelected(new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, 0);
			}
		});
		idle();
	}

	/**
	 * Works on the edit dialog that context item 0 opens.
	 */
	private static void editCount(MyKits myKits, String count) {
		((EditText) latestAlert().findViewById(R.id.EditText01)).setText(count);
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String countField() {
		return ((EditText) latestAlert().findViewById(R.id.EditText01)).getText().toString();
	}

	@Test
	public void catalogueMarksSharesAndOpensMyKits() {
		HomePage home = launchHome();
		Tab4 catalogue = openCatalogue(home);
		ListView list = catalogue.getListView();
		// The catalogue has 27 rows, each rendered as a name with its suggested quantity, starting
		// with the aspirin tablets at 2.
		assertEquals(27, list.getAdapter().getCount());
		assertTrue(kits(list.getAdapter()).startsWith("81 mg. Aspirin Tablets(chewable)=2;"));

		// The first click on row 23 marks it; a second click on the same row is refused.
		list.performItemClick(null, 23, 23);
		assertEquals("Added successfully", toastText());
		list.performItemClick(null, 23, 23);
		assertEquals("It is already in Mykit", toastText());

		// A long press shares a row by SMS with its name and suggested quantity without marking
		// it.
		longPress(list, 5);
		assertEquals("Kit name:5\" x 9\" Trauma Pads\nSuggest quantity :2",
				shadowOf(catalogue).getNextStartedActivity().getStringExtra("sms_body"));
		assertFalse(Kits.Has[5]);
		// With no long press, menu item 1 shares the selected row, here row 24.
		list.setSelection(24);
		menu(catalogue, 1);
		assertEquals("Kit name:Scissors\nSuggest quantity :1",
				shadowOf(catalogue).getNextStartedActivity().getStringExtra("sms_body"));

		menu(catalogue, 0);
		MyKits myKits = screen(home, "MyKits");
		assertTrue(shown(home) instanceof MyKits);
		// Only the marked row 23 is listed, and it enters MyKits with a count of 0.
		assertEquals("Tweezers=0;", kits(myKits.getListAdapter()));
		back(myKits);
		assertTrue(shown(home) instanceof Tab4);
	}

	@Test
	public void addChecksTheCountAndTheName() {
		MyKits myKits = openMyKits(launchHome());
		// An empty count, 123 and 31 are each refused, so nothing is added.
		add(myKits, "Plasters", "");
		assertEquals("Input Error", toastText());
		add(myKits, "Plasters", "123");
		assertEquals("Input Error", toastText());
		add(myKits, "Plasters", "31");
		assertEquals("Input Error", toastText());
		assertEquals("", kits(myKits.getListAdapter()));
		add(myKits, "Plasters", "30");
		assertEquals("Plasters=30;", kits(myKits.getListAdapter()));
		// A second kit with an existing name is refused, and the first kit's count stays
		// unchanged.
		add(myKits, "Plasters", "3");
		assertEquals("It is already exist!", toastText());
		assertEquals("Plasters=30;", kits(myKits.getListAdapter()));
	}

	@Test
	public void editKeepsTheCountWithinZeroToThirtyAndDeleteRemoves() {
		MyKits myKits = openMyKits(launchHome());
		add(myKits, "Plasters", "30");
		// Adding 0 is accepted, so the allowed range is 0 to 30 inclusive.
		add(myKits, "Gloves", "0");

		// Context item 0 edits a row; the dialog starts at that row's count.
		contextMenu(myKits, 0, 0);
		assertEquals("30", countField());
		// Plus stops at 30, and minus from 30 gives 29.
		latestAlert().findViewById(R.id.ButtonPlus).performClick();
		assertEquals("30", countField());
		latestAlert().findViewById(R.id.ButtonMinus).performClick();
		assertEquals("29", countField());
		// An empty count, 100 and 31 are each refused with a different toast.
		editCount(myKits, "");
		assertEquals("num is null", toastText());
		editCount(myKits, "100");
		assertEquals("Wrong Num", toastText());
		editCount(myKits, "31");
		assertEquals("Update fail!", toastText());
		editCount(myKits, "12");
		// The edit changes the count in place, and rows keep the order they were added in.
		assertEquals("Plasters=12;Gloves=0;", kits(myKits.getListAdapter()));

		contextMenu(myKits, 0, 1);
		// Minus stops at 0.
		latestAlert().findViewById(R.id.ButtonMinus).performClick();
		assertEquals("0", countField());

		// Context item 1 deletes the row at the given position, here row 0.
		contextMenu(myKits, 1, 0);
		assertEquals("Gloves=0;", kits(myKits.getListAdapter()));
	}

	@Test
	public void savedKitsComeBackAfterRestartFollowedByMarkedOnes() {
		HomePage home = launchHome();
		MyKits myKits = openMyKits(home);
		add(myKits, "Plasters", "12");
		click(home, R.id.buttonAidTips);

		restart();
		home = launchHome();
		Tab4 catalogue = openCatalogue(home);
		// Marks Scissors, catalogue row 24, after the restart.
		catalogue.getListView().performItemClick(null, 24, 24);
		menu(catalogue, 0);
		// The kit saved before the restart comes first, followed by the newly marked one at count
		// 0; earlier marks were cleared by restart().
		assertEquals("Plasters=12;Scissors=0;", kits(((MyKits) screen(home, "MyKits")).getListAdapter()));
	}

	@Test
	public void fromTipsMyKitsBackReturnsToTipsAndItsMenuOpensMostNeed() {
		HomePage home = launchHome();
		// Item 1 of Tips' option menu opens MyKits directly.
		menu(screen(home, "Tips"), 1);
		MyKits myKits = screen(home, "MyKits");
		assertTrue(shown(home) instanceof MyKits);
		// On a fresh install, MyKits' menu item 1 shows the most-need alert with no entries.
		menu(myKits, 1);
		assertEquals("No message", alertMessage());
		latestAlert().dismiss();
		back(myKits);
		assertTrue(shown(home) instanceof Tips);
	}

	@Test
	public void fromMythsMyKitsBackReturnsToTips() {
		HomePage home = launchHome();
		click(home, R.id.buttonAidMyths);
		// Myths is registered under the tag MythsBean, and its menu item 2 opens MyKits.
		menu(screen(home, "MythsBean"), 2);
		MyKits myKits = screen(home, "MyKits");
		assertTrue(shown(home) instanceof MyKits);
		back(myKits);
		// Back from MyKits goes to Tips here too, not to the Myths screen it came from.
		assertTrue(shown(home) instanceof Tips);
	}
}
