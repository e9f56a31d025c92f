/*
 * Base class for Robolectric tests that drive HomePage and the child screens held by its
 * LocalActivityManager, looked up by tag. Before every test, restart() clears the static state a
 * new process would lose, so each test begins as a fresh install. Every action helper (click,
 * Back, long press, menu item) ends by draining the main looper, so posted work and broadcasts
 * have run before a test asserts. Reader helpers return the latest alert, toast text or visible
 * texts.
 */
package com.drasato.health.ifitness.firstaid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drasato.health.ifitness.firstaid.bean.Kits;
import com.drasato.health.ifitness.firstaid.bean.MostNeedData;
import com.drasato.health.ifitness.firstaid.data.TiaoZhuanFlag;
import com.drasato.health.ifitness.firstaid.data.TipsCategoryItemFlag;
import com.drasato.health.ifitness.firstaid.ulity.DBHelper;
import com.drasato.health.ifitness.firstaid.ulity.Rating;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/**
 * Runs the app as Android joins it: HomePage with its tab screens, reached through the
 * broadcasts the screens send, on a fresh install for every test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public abstract class AppTest {

	/**
	 * Runs before every test so that static state left by an earlier test cannot leak into the
	 * next one.
	 */
	@Before
	public void freshInstall() {
		restart();
	}

	/** What a new process clears: the app's singletons and flags. Stored files stay. */
	protected static void restart() {
		// Clears the entries in place; the array object itself stays the same.
		Arrays.fill(Kits.Has, false);
		TiaoZhuanFlag.IS_TIPS_TO_MYKIT = 0;
		TipsCategoryItemFlag.setFavoriteName("");
		try {
			// Each pair names a class and one of its private static fields, which is set to null.
			// A name that is not declared in exactly that class throws NoSuchFieldException.
			for (Object[] s : new Object[][] { { DBHelper.class, "mHelper" }, { MostNeedData.class, "sInstance" },
					{ Rating.class, "mRating" } }) {
				Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
				f.setAccessible(true);
				// The first null is the instance argument, which a static field ignores.
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			// Turns a renamed or missing field into a failing test rather than a silent skip.
			throw new AssertionError(e);
		}
	}

	protected static void idle() {
		// Runs every task already due on the main looper, including ones those tasks post.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static HomePage launchHome() {
		// setup() takes the activity through create, start, post-create, resume and visible before
		// the looper is drained.
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		idle();
		return home;
	}

	/**
	 * The cast is unchecked, so asking for the wrong type fails with ClassCastException where the
	 * caller assigns the result; an unknown tag gives null.
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T screen(HomePage home, String tag) {
		return (T) home.getLocalActivityManager().getActivity(tag);
	}

	/** The screen HomePage shows in its frame now. */
	protected static Activity shown(HomePage home) {
		return home.getLocalActivityManager().getCurrentActivity();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/**
	 * Activity handles Back on the key-up that follows a tracked key-down, so both events are
	 * sent.
	 */
	protected static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Presses a shown row for a second and lifts the finger, as a user's long press. */
	protected static void longPress(ListView list, int position) {
		View root = list.getRootView();
		// The window gets a fixed 320 by 470 size and layout so rows have real positions; without
		// layout the list has no laid-out rows to touch.
		root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 320, 470);
		// getChildAt counts only the rows on screen, so the first visible position is subtracted:
		// with position 5 and first visible 2, child 3 is pressed. A row that is off screen gives
		// null.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		int y = row.getTop() + row.getHeight() / 2;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Advancing the looper clock by one second passes the platform's long-press timeout while
		// the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Reusing the same down time makes the up event part of the same gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
		idle();
	}

	protected static void menu(Activity activity, int itemId) {
		// Hands the activity a menu item with this id without opening any menu.
		shadowOf(activity).clickMenuItem(itemId);
		idle();
	}

	protected static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String alertMessage() {
		return shadowOf(latestAlert()).getMessage().toString();
	}

	/** The text of the latest toast shown in the app's toast layout. */
	protected static String toastText() {
		// Throws NullPointerException if no toast has been shown since the test began.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content)).getText().toString();
	}

	/** The texts shown under a view, one a line. */
	protected static String texts(View view) {
		// Walks the tree depth first in child order. A view that is not VISIBLE is skipped
		// together with everything under it, and button and edit-box labels count, since both are
		// TextViews.
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) {
				out.append(((TextView) view).getText()).append('\n');
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					out.append(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return out.toString();
	}
}
