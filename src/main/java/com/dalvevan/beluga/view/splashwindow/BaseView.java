/*
 * Abstract splash-view base: each constructor adds an empty full-size mMainLayout child for
 * subclasses to fill, and subclasses supply init(), show() and hide(). While the view is attached,
 * a Timer runs an OrientationCheckTask every 100 ms. checkOrientation() compares the current
 * orientation with mOrientation and calls the orientation listener when they differ. Detaching
 * cancels the timer and calls release(), which recycles the bitmap fields and closes the GIF
 * stream, so the loaded images cannot be shown after a detach.
 */
package com.dalvevan.beluga.view.splashwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvevan.beluga.util.DroidHelper;
import com.dalvevan.beluga.util.ImageManager;
import com.dalvevan.beluga.view.gifview.GifView;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseView extends RelativeLayout {

	/* default skip button image size */
	protected static final int DEFAULT_SKIPBUTTON_IMAGE_WIDTH = 40;
	/**
	 * Together with the width above, this is the fixed pixel size for a GIF view's skip-button
	 * image; BottomView scales it to 40 by 40.
	 */
	protected static final int DEFAULT_SKIPBUTTON_IMAGE_HEIGHT = 40;

	/* skip button location */
	protected static final int SKIP_BUTTON_LOCATION_LEFT_TOP = 0;
	protected static final int SKIP_BUTTON_LOCATION_RIGHT_TOP = 1;
	protected static final int SKIP_BUTTON_LOCATION_RIGHT_BOTTOM = 2;
	protected static final int SKIP_BUTTON_LOCATION_LEFT_BOTTOM = 3;

	/* content type */
	protected static final int CONTENT_TYPE_PNG = 0;
	/**
	 * These are matched against Content.contentType; only the GIF value selects the stream-based
	 * GifView path, and the others decode a Bitmap.
	 */
	protected static final int CONTENT_TYPE_JPG = 1;
	protected static final int CONTENT_TYPE_GIF = 2;

	Handler mHandler = new BaseViewHandler(this);
	/**
	 * The timer and task are rebuilt on each attach, because onDetachedFromWindow() cancels and
	 * nulls mTimer, and a cancelled Timer or an already scheduled TimerTask cannot be scheduled
	 * again.
	 */
	private Timer mTimer = new Timer();
	private TimerTask mTimerTask = new OrientationCheckTask(this);

	/* The width/height of the screen. */
	protected int mScreenHeight;
	protected int mScreenWidth;
	
	/* Layouts */
	protected RelativeLayout mMainLayout;
	protected RelativeLayout mContentLayout;
	
	/* Content view */
	protected View mContentView;

	/* Content */
	protected Bitmap mBaseContentBitmap;
	/**
	 * These hold the decoded originals; the show-time bitmaps below are either scaled copies of
	 * them or the very same objects.
	 */
	protected Bitmap mBaseSkipBtnBitmap;

	/* Content */
	protected InputStream mGifInputStream;
	protected Bitmap mContentBitmap;
	protected Button mSkipBtn;
	protected ImageView mContentImageView;
	protected GifView mContentGifView;
	protected Bitmap mSkipBtnBitmap;

	/* Animation */
	protected Animation mInAnimation;
	protected Animation mOutAnimation;

	/* Listener */
	protected ContentListener mContentListener;
	protected OrientationChangeListener mOrientationChangeListener;

	/**
	 * Holds the last orientation reported to the listener. It starts at 0, which is
	 * Configuration.ORIENTATION_UNDEFINED, so the first check with a defined orientation and a
	 * listener set fires the callback.
	 */
	int mOrientation;

	public BaseView(Context context) {
		super(context);
		initMainLayout();
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMainLayout();
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMainLayout();
	}

	/**
	 * Each constructor calls this before any subclass code runs, so mMainLayout already exists
	 * when a subclass adds its content to it.
	 */
	private void initMainLayout() {
		mMainLayout = new RelativeLayout(getContext());
		LayoutParams mainLayoutParams = new LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		addView(mMainLayout, mainLayoutParams);
	}

	protected abstract void init();

	public abstract void show();

	public abstract void hide();

	/**
	 * Only bitmaps that ImageManager reports as available are recycled, and the fields keep their
	 * references afterwards. A show-time field may point to the same bitmap as its base field.
	 */
	public void release() {
		if (ImageManager.isBitmapAvailable(mContentBitmap))
			mContentBitmap.recycle();
		if (ImageManager.isBitmapAvailable(mSkipBtnBitmap))
			mSkipBtnBitmap.recycle();
		if (ImageManager.isBitmapAvailable(mBaseContentBitmap))
			mBaseContentBitmap.recycle();
		if (ImageManager.isBitmapAvailable(mBaseSkipBtnBitmap))
			mBaseSkipBtnBitmap.recycle();

		if (mGifInputStream != null) {
			try {
				mGifInputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		destroyDrawingCache();
	}

	protected void visibleSelf() {
		setVisibility(View.VISIBLE);
		invalidate();
	}

	protected void hideSelf() {
		setVisibility(View.GONE);
		invalidate();
	}

	/**
	 * Layout params must already be set, for example by adding the view to a parent, because
	 * getLayoutParams() is dereferenced. Both known orientations set fill-parent, and any other
	 * value leaves the params untouched.
	 */
	public void refreshLayout() {
		if (mMainLayout != null) {
			refreshScreenSize();
			int orientation = DroidHelper.getScreenOrientation(getContext());
			switch (orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;
				getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;
				getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
				break;
			default:
				break;
			}
		}
	}


	/**
	 * The 480 by 800 starting size stays in place when the orientation is neither portrait nor
	 * landscape; otherwise DroidHelper supplies both sizes, with flags that differ per
	 * orientation.
	 */
	protected void refreshScreenSize() {

		/* Init the screen size. */
		mScreenWidth = 480;
		mScreenHeight = 800;

		int orientation = DroidHelper.getScreenOrientation(getContext());
		switch (orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			mScreenWidth = DroidHelper.getScreenWidth(getContext(), true);
			mScreenHeight = DroidHelper.getScreenHeight(getContext(), false);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			mScreenWidth = DroidHelper.getScreenWidth(getContext(), false);
			mScreenHeight = DroidHelper.getScreenHeight(getContext(), true);
			break;
		default:
			break;
		}

	}

	public synchronized void setContentListener(ContentListener contentListener) {
		mContentListener = contentListener;
	}

	public synchronized ContentListener getContentListener() {
		return mContentListener;
	}

	public synchronized void setOrientationChangeListener(
			OrientationChangeListener orientationChangeListener) {
		mOrientationChangeListener = orientationChangeListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A detach cancelled the timer and its task, so attaching again starts both afresh.
		if (mTimer == null) {
			mTimer = new Timer();
			mTimerTask = new OrientationCheckTask(this);
		}
		try {
			// The first check runs after 100 ms and then every 100 ms.
			mTimer.schedule(mTimerTask, 100, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// release() is virtual, so a subclass override such as BottomView's also runs here on
		// detach.
		release();
		super.onDetachedFromWindow();
	}

	/* Notifies the orientation listener when the screen orientation has changed. */
	static void checkOrientation(BaseView view) {
		// mOrientation is updated only when a listener is set, so without a listener the stored
		// value stays stale, and the first check after a listener is set reports any difference
		// found.
		int orientation = DroidHelper.getScreenOrientation(view.getContext());
		if (orientation != view.mOrientation
				&& view.mOrientationChangeListener != null) {
			view.mOrientation = orientation;
			view.mOrientationChangeListener.onOrientationChanged();
		}
	}
}
