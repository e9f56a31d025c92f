/*
 * Gathers helpers that load assets, resolve resource ids by name and build the default enter and
 * exit animations for the splash, full-screen and bottom ad views. The lookups catch and print
 * every exception, then return a fallback: null for bitmaps and animations, -1 for ids. Each
 * animation factory returns a new Animation instance, so callers can configure it without
 * affecting others.
 */
package com.dalvevan.beluga.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.dalvevan.beluga.util.downloadhelper.StorageUtil;

import java.io.InputStream;

public class ResourceUtil {

	/**
	 * Computed once when the class loads, from StorageUtil's external storage directory plus
	 * "/myalbum/".
	 */
	public static final String ALBUM_PATH = StorageUtil.getExternalStorageDirectory().getAbsolutePath() + "/myalbum/";
	public static final String DEFAULT_ASSETS_SKIP_BUTTON_NAME = "default_splash_window_skip_btn_bg.png";

	/**
	 * Decodes an asset file into a Bitmap. It returns null for a null context, an empty path, a
	 * missing asset or a decode failure.
	 */
	public static Bitmap readBitmapFromAsset(Context context, String path) {
		Bitmap bmp = null;
		if (context != null && !TextUtils.isEmpty(path)) {
			try {
				AssetManager asset = context.getAssets();
				InputStream inputStream = asset.open(path);
				bmp = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bmp;
	}

	/**
	 * Android's getIdentifier returns 0 when no drawable has this name. So 0 means "not found",
	 * while -1 means a null context, empty name or exception.
	 */
	public static int findDrawableIdByName(Context context, String name) {
		int id = -1;
		if (context != null && !TextUtils.isEmpty(name)) {
			try {
				id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	public static int findViewIdByName(Context context, String name) {
		int id = -1;
		if (context != null && !TextUtils.isEmpty(name)) {
			try {
				id = context.getResources().getIdentifier(name, "id", context.getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	/**
	 * Has no null check, but a null context throws inside the try and is caught, so it still
	 * returns -1.
	 */
	public static int findLayoutIdByName(Context context, String name) {
		int id = -1;
		try {
			id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * Returns null for a null context or when loading throws, such as for an id that is not an
	 * animation resource.
	 */
	public static Animation getAnimationById(Context context, int animationId) {
		Animation animation = null;
		if (context != null) {
			try {
				animation = AnimationUtils.loadAnimation(context, animationId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return animation;
	}

	/**
	 * Grows the view from zero to full size around its centre, since both pivots are 0.5 of its
	 * own size, over 1000 ms.
	 */
	public static Animation getSplashWindowDefaultInAnimation() {
		Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f,
				0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(1000);
		return scaleAnimation;
	}

	/**
	 * Shrinks the view back to its centre in 500 ms, which is half the enter time.
	 */
	public static Animation getSplashWindowDefaultOutAnimation() {
		Animation scaleAnimation = new ScaleAnimation(1.0f, 0.0f,
				1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);
		return scaleAnimation;
	}

	/**
	 * Returns no animation, so callers must accept a null in both the float enter and exit cases.
	 */
	public static Animation getFloatDefaultInAnimation() {
		return null;
	}

	public static Animation getFloatDefaultOutAnimation() {
		return null;
	}

	/**
	 * Fades the view in from fully transparent to opaque over 1.5 s; the matching exit fades out
	 * over the same time.
	 */
	public static Animation getFullScreenInDefaultAnimation() {
		Animation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		alphaAnimation.setDuration(1500L);
		return alphaAnimation;
	}

	public static Animation getFullScreenOutDefaultAnimation() {
		Animation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		alphaAnimation.setDuration(1500L);
		return alphaAnimation;
	}

	/**
	 * The Y offset runs from 1.0 to 0.0 of the view's own height, so the view slides up from just
	 * below its final place over 1500 ms.
	 */
	public static Animation getBottomDefaultInAnimation() {
		Animation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation.setDuration(1500);
		return translateAnimation;
	}

	/**
	 * Reverses the enter motion, moving the view down by its full height in 500 ms.
	 */
	public static Animation getBottomDefaultOutAnimation() {
		Animation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 1.0f);
		translateAnimation.setDuration(500);
		return translateAnimation;
	}

}
