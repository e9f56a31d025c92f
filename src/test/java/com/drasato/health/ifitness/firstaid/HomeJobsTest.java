/*
 * Tests features reached from HomePage itself: the emergency call dialogs, the rate prompt across
 * app starts, the Tips option menu, the quit dialog on Back, and the crash handler with
 * CrashReportDialog. Where a later app start matters, a test calls restart() and launchHome()
 * again; stored preferences and files survive this, so saved values can be checked. Started
 * activities are read back from the shadows' started-intent queues instead of being launched.
 */
package com.drasato.health.ifitness.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drasato.health.ifitness.firstaid.crashreport.CrashReportDialog;
import com.service.promotion.service.PSServicesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class HomeJobsTest extends AppTest {

	/**
	 * Depth-first search for a Button whose label equals text exactly; returns the first match in
	 * child order, or null.
	 */
	private static Button buttonWithText(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = buttonWithText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Clicking OK runs its listener at once, and idle then lets any work it posted finish.
	 */
	private static void enterNumber(Dialog dialog, String number) {
		((EditText) dialog.findViewById(R.id.myDialogEditText)).setText(number);
		dialog.findViewById(R.id.okButton).performClick();
		idle();
	}

	/**
	 * Identifies the prompt by its title, because the latest alert may be null, dismissed, or a
	 * different dialog.
	 */
	private static boolean ratePromptShown() {
		AlertDialog alert = latestAlert();
		return alert != null && alert.isShowing() && "Rate me in market".equals(shadowOf(alert).getTitle().toString());
	}

	/**
	 * Registers a package under HomePage.MARKET_PACKAGE_NAME with the shadow package manager, so a
	 * lookup for it succeeds.
	 */
	private static void installMarket() {
		PackageInfo market = new PackageInfo();
		market.packageName = HomePage.MARKET_PACKAGE_NAME;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(market);
	}

	@Test
	public void callAsksForANumberOnceThenCallsIt() {
		HomePage home = launchHome();
		click(home, R.id.buttonCall);
		Dialog first = ShadowDialog.getLatestDialog();
		// Cancel on the entry dialog closes it without storing a number.
		first.findViewById(R.id.cancelButton).performClick();
		assertFalse(first.isShowing());

		click(home, R.id.buttonCall);
		first = ShadowDialog.getLatestDialog();
		// A single digit, a leading plus and an empty entry are each refused: a toast appears, the
		// field is cleared, and the dialog stays open.
		for (String wrong : new String[] { "9", "+112", "" }) {
			enterNumber(first, wrong);
			assertEquals("Please reset you number", ShadowToast.getTextOfLatestToast());
			assertEquals("", ((EditText) first.findViewById(R.id.myDialogEditText)).getText().toString());
			assertTrue(first.isShowing());
		}
		enterNumber(first, "112");
		assertFalse(first.isShowing());
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:112", call.getDataString());

		// With a number saved, the call button shows it in a confirm dialog, and OK calls it
		// straight away.
		click(home, R.id.buttonCall);
		Dialog again = ShadowDialog.getLatestDialog();
		assertEquals("112", ((TextView) again.findViewById(R.id.showCallNumber)).getText().toString());
		again.findViewById(R.id.okButton).performClick();
		idle();
		assertEquals("tel:112", shadowOf(home).getNextStartedActivity().getDataString());

		click(home, R.id.buttonCall);
		// Edit replaces the confirm dialog with the entry dialog, so the latest dialog is fetched
		// again after the click.
		ShadowDialog.getLatestDialog().findViewById(R.id.editButton).performClick();
		enterNumber(ShadowDialog.getLatestDialog(), "911");
		assertEquals("tel:911", shadowOf(home).getNextStartedActivity().getDataString());

		// the number is kept for the next start
		restart();
		home = launchHome();
		click(home, R.id.buttonCall);
		assertEquals("911", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.showCallNumber)).getText().toString());
	}

	@Test
	public void ratePromptShowsOnTheSecondToFourthStartWhileUnrated() {
		// One entry per app start: the prompt appears on starts two to four and not on the first
		// or fifth, as long as it is only dismissed.
		boolean[] expected = { false, true, true, true, false };
		for (boolean shown : expected) {
			restart();
			launchHome();
			assertEquals(shown, ratePromptShown());
			if (shown) {
				// Dismissing without choosing leaves the app unrated, so the next start counts on.
				latestAlert().dismiss();
			}
		}
	}

	@Test
	public void ratingOpensTheMarketWhenInstalledAndIsNotAskedAgain() {
		launchHome();
		restart();
		HomePage home = launchHome();
		// Accepting the prompt with no market package installed ends in the not-found toast.
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Can't find Google Market Client.", ShadowToast.getTextOfLatestToast());
		restart();
		launchHome();
		// Accepting once is enough to stop the prompt, even though the market could not be opened.
		assertFalse(ratePromptShown());

		installMarket();
		// Tips is taken from the second start's HomePage, which is still alive.
		Tips tips = screen(home, "Tips");
		menu(tips, 4);
		Intent market = shadowOf(tips).getNextStartedActivity();
		assertEquals("market://details?id=com.drasato.health.ifitness.firstaid", market.getDataString());
	}

	@Test
	public void aboutShowsHowToUseAndSettingsKeepsPushNotification() {
		HomePage home = launchHome();
		Tips tips = screen(home, "Tips");
		// Item 2 shows ShowInfo inside HomePage's frame, and Back returns the frame to Tips.
		menu(tips, 2);
		assertTrue(shown(home) instanceof ShowInfo);
		assertTrue(texts(shown(home).getWindow().getDecorView()).contains("How to use First Aid"));
		back(shown(home));
		assertTrue(shown(home) instanceof Tips);

		menu(tips, 3);
		Intent settings = shadowOf(tips).getNextStartedActivity();
		// The settings screen is started by intent, so it is built here from that same intent.
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
		CheckBoxPreference push = (CheckBoxPreference) activity.findPreference("Push_Notification");
		assertEquals("Push Notification", push.getTitle().toString());
		push.performClick(activity.getPreferenceScreen());
		// The default of false here means a true result must come from the stored value; the
		// second check uses a default of true for the same reason.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("Push_Notification", false));
		push.performClick(activity.getPreferenceScreen());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("Push_Notification", true));
	}

	@Test
	public void backOnTheGridOpensTheQuitDialog() {
		HomePage home = launchHome();
		Tips tips = screen(home, "Tips");
		// Back on Tips opens the quit dialog; each button press closes it, so Back is pressed
		// again before each next button.
		back(tips);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		buttonWithText(dialog, "Share").performClick();
		Intent share = shadowOf(tips).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(tips.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(tips.getString(R.string.share_body), share.getStringExtra(Intent.EXTRA_TEXT));

		back(tips);
		// Cleared first, so the value seen afterwards can only have been set by the More button.
		PSServicesHelper.sTopAppThemeType = null;
		buttonWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "More").performClick();
		assertEquals("black", PSServicesHelper.sTopAppThemeType);

		back(tips);
		buttonWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Quit").performClick();
		assertTrue(tips.isFinishing());
	}

	@Test
	public void aCrashEndsTheProcessAndOffersAMailedReport() {
		RuntimeException crash = new IllegalStateException("boom");
		// Calls the installed handler directly on the test thread; ShadowProcess records the kill
		// instead of ending the JVM.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CrashReportDialog.class.getName(), report.getComponent().getClassName());

		CrashReportDialog screen = Robolectric.buildActivity(CrashReportDialog.class, report).setup().get();
		AlertDialog dialog = latestAlert();
		assertEquals(screen.getString(R.string.crash_report_dialog_title), shadowOf(dialog).getTitle().toString());
		assertEquals(screen.getString(R.string.crash_report_dialog_text), alertMessage());
		assertEquals(screen.getString(R.string.crash_report), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals(screen.getString(R.string.crash_exit), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// Only positive and negative buttons are set, so the neutral one stays hidden.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(screen.getString(R.string.crash_report_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(screen.getString(R.string.crash_report_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// printStackTrace starts with the exception's toString, which gives the class name, a
		// colon and the message.
		assertTrue(text.startsWith(screen.getString(R.string.crash_report_email_text) + "\n\n"
				+ "java.lang.IllegalStateException: boom"));
		// The test method is on the stack where the exception was created, so its name appears in
		// the trace.
		assertTrue(text.contains("aCrashEndsTheProcessAndOffersAMailedReport"));
		// The Report click ends in a dismissal, which finishes the screen.
		assertTrue(screen.isFinishing());
	}
}
