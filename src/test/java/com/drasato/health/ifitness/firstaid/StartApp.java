/*
 * Launches whatever activity the package manager gives as this package's launch intent and drives
 * it through the Robolectric lifecycle. It then prints the text of every visible TextView under
 * the window's decor view. Finally it measures and lays out that same decor view at 320 by 470
 * pixels and renders it into a PNG. The texts are printed before that explicit measure and layout.
 */
package com.drasato.health.ifitness.firstaid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): launches the manifest's launcher
 * activity under Robolectric, prints the texts on screen and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
		// and launch.getComponent() on the next line then throws a NullPointerException.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException when the launcher class is not an Activity, and the
		// error names that class.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible, so the window holds its
		// views before they are read.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		View root = activity.getWindow().getDecorView();
		System.out.println("Started " + launcher.getSimpleName() + ", on screen:");
		printTexts(root);

		// Measuring and laying out at exactly 320 by 470 gives the decor view the bitmap's own
		// size, so the drawing fills the bitmap exactly.
		root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 320, 470);
		Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the process's working directory, so the screenshot
		// lands under target/screenshots of wherever the run was started.
		File png = new File("target/screenshots/start.png").getAbsoluteFile();
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The quality value 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png);
	}

	private static void printTexts(View view) {
		// isShown is false when this view or any ancestor is not visible, so returning here skips
		// whole hidden subtrees.
		if (!view.isShown()) {
			return;
		}
		// A Button is a TextView, so its label is printed too. A ViewGroup is then walked depth
		// first in child order.
		if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
