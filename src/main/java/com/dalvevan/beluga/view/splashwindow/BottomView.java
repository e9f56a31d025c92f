/*
 * Shows Content as an image or GIF pinned to the bottom-right corner of the screen, with an
 * optional skip button along the content's top edge at its right end. Construction runs init(),
 * which loads the images and animations and reports readiness to the ContentListener. show()
 * scales and lays out what was loaded, and hide() plays the out animation. release() frees the
 * images and calls destroyContent. Missing or unusable content sends message 1 to mBottomHandler,
 * and so does hide() when there is no out animation.
 */
package com.dalvevan.beluga.view.splashwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvevan.beluga.util.DroidHelper;
import com.dalvevan.beluga.util.ImageManager;
import com.dalvevan.beluga.util.LogHelper;
import com.dalvevan.beluga.util.ResourceUtil;
import com.dalvevan.beluga.view.gifview.GifView;

import java.io.InputStream;

public class BottomView extends BaseView {

	private static final String TAG = BottomView.class.getSimpleName();

	/**
	 * This default is used only by the AttributeSet constructors; the Content constructors replace
	 * it, possibly with null, before init() runs.
	 */
	Content mContent = new Content();
	Handler mBottomHandler = new BottomViewHandler(this);

	public BottomView(Context context, Content content) {
		super(context);
		this.mContent = content;
		init();
	}

	public BottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The listener is assigned before init(), so its destroy and readiness callbacks can fire
	 * during construction.
	 */
	public BottomView(Context context, Content content,
			ContentListener contentListener) {
		super(context);
		this.mContent = content;
		this.mContentListener = contentListener;
		init();
	}

	public BottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Loading order is release() first, then either a GIF stream or a decoded bitmap from
	 * imagePath, then a skip-button bitmap from skipImagePath with a bundled asset as fallback.
	 * After that it reports readiness to the listener and picks the in and out animations. A null
	 * or unavailable Content only sends message 1.
	 */
	protected void init() {
		LogHelper.d(TAG, "init start ...");

		if (mContent == null) {
			mBottomHandler.sendEmptyMessage(1);
		} else {

			refreshScreenSize();

			LogHelper.d(TAG, "screen w : " + mScreenWidth + " , h : "
					+ mScreenHeight);
			LogHelper.d(TAG, " getWidth() : " + getWidth()
					+ " , getHeight() : " + getHeight());

			if (mContent != null && mContent.available()) {
				LogHelper.d(TAG, "initBaseImage start ...");
				if (!TextUtils.isEmpty(mContent.imagePath)) {
					try {
						// release() also fires destroyContent on the listener, before any ready
						// callback below.
						release();
						// GIF content is kept as a stream and never decoded here, so
						// mBaseContentBitmap stays unset for it.
						if (mContent.contentType == CONTENT_TYPE_GIF) {
							mGifInputStream = ImageManager.fetchGifImage(
									mContent.imagePath, true);
						} else {
							mBaseContentBitmap = BitmapFactory
									.decodeFile(mContent.imagePath);
						}
						mBaseSkipBtnBitmap = BitmapFactory
								.decodeFile(mContent.skipImagePath);
						// A missing or undecodable skipImagePath leaves the bitmap unavailable,
						// and that is what triggers the asset fallback.
						if (!ImageManager
								.isBitmapAvailable(mBaseSkipBtnBitmap)) {
							LogHelper
									.d(TAG,
											"getdefault skip btn image from local ..");
							try {
								InputStream skipStream = getContext()
										.getAssets()
										.open("splashwindow_skipbtn_bg.jpg");
								mBaseSkipBtnBitmap = BitmapFactory
										.decodeStream(skipStream);
								skipStream.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (mContentListener != null) {
						if (ImageManager
								.isBitmapAvailable(mBaseSkipBtnBitmap)) {
							LogHelper.d(TAG, "skipImage Ready ..");
							mContentListener.skipImageReady(this, mContent);
						} else {
							LogHelper.d(TAG,
									"skipImage Not Ready ..");
							mContentListener.skipImageNotReady(this,
									mContent);
						}
						// Content counts as ready when either a bitmap was decoded or a GIF stream
						// was opened.
						if (!ImageManager
								.isBitmapAvailable(mBaseContentBitmap)
								&& mGifInputStream == null) {
							LogHelper.d(TAG, "content Not Ready ..");
							mContentListener
									.contentNotReady(this, mContent);
						} else {
							LogHelper.d(TAG, "content Ready ..");
							mContentListener.contentReady(this, mContent);
						}
					}
				} else {
					LogHelper
							.d(TAG, "image url is null or empty..");
				}
				LogHelper.d(TAG, "initBaseImage finish ...");
			} else {
				LogHelper.e(TAG, "initImage mContent is null.");
				mBottomHandler.sendEmptyMessage(1);
			}

			if (mContent != null && mContent.available()) {
				LogHelper.d(TAG, "initAnim start . ");

				// Custom animations come from the resource ids in Content. Either may come back
				// null, and a null animation is simply never started.
				if (mContent.isUseDefaultAnim) {
					mInAnimation = ResourceUtil
							.getBottomDefaultInAnimation();

					mOutAnimation = ResourceUtil
							.getBottomDefaultOutAnimation();
				} else {
					mInAnimation = ResourceUtil.getAnimationById(getContext(),
							mContent.inAnimateId);
					mOutAnimation = ResourceUtil.getAnimationById(
							getContext(), mContent.outAnimateId);
				}

				if (mInAnimation != null) {
					mInAnimation
							.setAnimationListener(new InAnimationListener(this));
				}
				if (mOutAnimation != null) {
					mOutAnimation
							.setAnimationListener(new OutAnimationListener(this));
				}

				LogHelper.d(TAG, "initAnim finish . ");
			} else {
				LogHelper.e(TAG, "initAnim mContent is null . ");
			}
			LogHelper.d(TAG, "init finish ...");
		}
	}

	@Override
	public void show() {
		if (mContent != null && mContent.available()) {
			mBottomHandler.sendEmptyMessage(0);

			/* init content resource */
			initImage: {
				// The labelled block lets a missing content bitmap break out before the listener
				// callbacks; the availability check after the block then returns.
				if (mContent != null && mContent.available()) {
					LogHelper.d(TAG, "initImage start ...");
					if (mContent.contentType == CONTENT_TYPE_GIF) {

						// The stream is reopened only when init() did not leave one open.
						if (mGifInputStream == null)
							mGifInputStream = ImageManager.fetchGifImage(
									mContent.imagePath, true);

						if (ImageManager.isBitmapAvailable(mBaseSkipBtnBitmap)) {
							// GIF skip images always get the fixed 40 by 40 size, whatever the
							// screen size.
							mSkipBtnBitmap = Bitmap.createScaledBitmap(
									mBaseSkipBtnBitmap,
									DEFAULT_SKIPBUTTON_IMAGE_WIDTH,
									DEFAULT_SKIPBUTTON_IMAGE_HEIGHT, true);
						}

					} else {

						if (ImageManager.isBitmapAvailable(mBaseContentBitmap)) {

							try {

								int orientation = DroidHelper
										.getScreenOrientation(getContext());

								int parentWidth = mScreenWidth;
								int parentHeight = mScreenHeight;
								// In landscape the stored width and height are swapped to form the
								// bounds.
								if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
									parentWidth = mScreenHeight;
									parentHeight = mScreenWidth;
								}

								int contentWidth = mBaseContentBitmap
										.getWidth();
								int contentHeight = mBaseContentBitmap
										.getHeight();

								LogHelper.d(TAG, " parentWidth : "
										+ parentWidth + " , parentHeight : "
										+ parentHeight);
								LogHelper.d(TAG, "contentWidth : "
										+ contentWidth + " , contentHeight : "
										+ contentHeight);

								// The scale is the larger of the two ratios, so the whole image
								// fits. For example, content of 960x400 in a 480x800 parent gives
								// ratios 2.0 and 0.5, so the scale is 2.0 and the result is
								// 480x200. The skip bitmap is divided by the same factor, and all
								// sizes are truncated to int.
								float scale1 = contentWidth / (float) parentWidth;
								float scale2 = contentHeight
										/ (float) parentHeight;
								float scale = scale2 < scale1 ? scale1
										: scale2;
								LogHelper.d(TAG, "scale : " + scale);
								if (scale > 1.0f) {

									mContentBitmap = Bitmap
											.createScaledBitmap(
													mBaseContentBitmap,
													(int) (mBaseContentBitmap
															.getWidth() / scale),
													(int) (mBaseContentBitmap
															.getHeight() / scale),
													true);

									mSkipBtnBitmap = Bitmap
											.createScaledBitmap(
													mBaseSkipBtnBitmap,
													(int) (mBaseSkipBtnBitmap
															.getWidth() / scale),
													(int) (mBaseSkipBtnBitmap
															.getHeight() / scale),
													true);

								} else {
									// At a scale of 1 or less nothing is enlarged, and each shown
									// field then refers to the same bitmap as its base field.
									mContentBitmap = mBaseContentBitmap;
									mSkipBtnBitmap = mBaseSkipBtnBitmap;
								}

							} catch (Exception e) {
								// Any failure, such as a null skip bitmap passed to
								// createScaledBitmap, falls back to both unscaled bitmaps and
								// discards a content copy that was already scaled.
								e.printStackTrace();
								mContentBitmap = mBaseContentBitmap;
								mSkipBtnBitmap = mBaseSkipBtnBitmap;
							}

						} else {
							LogHelper.e(TAG,
									"mBaseContentBitmap is null or empty..");
							mBottomHandler
									.sendEmptyMessage(1);
							break initImage;
						}
					}
					// These callbacks repeat the ones init() made, now checked against the bitmaps
					// that will actually be shown.
					if (mContentListener != null) {
						if (ImageManager.isBitmapAvailable(mSkipBtnBitmap)) {
							LogHelper.d(TAG, "skipImage Ready ..");
							mContentListener.skipImageReady(this, mContent);
						} else {
							LogHelper.d(TAG, "skipImage Not Ready ..");
							mContentListener.skipImageNotReady(this, mContent);
						}
						if (!ImageManager.isBitmapAvailable(mContentBitmap)
								&& mGifInputStream == null) {
							LogHelper.d(TAG, "content Not Ready ..");
							mContentListener.contentNotReady(this, mContent);
						} else {
							LogHelper.d(TAG, "content Ready ..");
							mContentListener.contentReady(this, mContent);
						}
					}
					LogHelper.d(TAG, "initImage finish ...");
				} else {
					LogHelper.e(TAG, "initImage mContent is null.");
					mBottomHandler.sendEmptyMessage(1);
				}
			}

			if (ImageManager.isBitmapAvailable(mContentBitmap))
				LogHelper.d(TAG, "content image width : "
						+ mContentBitmap.getWidth() + " , height : "
						+ mContentBitmap.getHeight());
			if (ImageManager.isBitmapAvailable(mSkipBtnBitmap))
				LogHelper.d(TAG, "*skip image width : "
						+ mSkipBtnBitmap.getWidth() + " , height : "
						+ mSkipBtnBitmap.getHeight());

			// This guards the view construction below: GIF content needs the stream, and every
			// other type needs the show-time bitmap.
			if (mContent.contentType == CONTENT_TYPE_GIF) {
				if (mGifInputStream == null) {
					LogHelper.d(TAG, "mGifInputStream is null");
					mBottomHandler.sendEmptyMessage(1);
					return;
				}
			} else {
				if (!ImageManager.isBitmapAvailable(mContentBitmap)) {
					LogHelper.d(TAG, "mContentBitmap is not available");
					mBottomHandler.sendEmptyMessage(1);
					return;
				}
			}

			/* Prepare the content view */
			mContentLayout = new RelativeLayout(getContext());
			LayoutParams contentLayoutParams = null;

			/* Content Layout */
			contentLayoutParams = new LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			if (mContent.contentType == CONTENT_TYPE_GIF) {
				mContentGifView = new GifView(getContext());
				mContentGifView.setGifImage(mGifInputStream);
				mContentView = mContentGifView;
			} else {
				mContentImageView = new ImageView(getContext());
				mContentImageView.setImageBitmap(mContentBitmap);
				mContentView = mContentImageView;

				int contentImageWidth = mContentBitmap.getWidth();
				int contentImageHeight = mContentBitmap.getHeight();
			}
			mContentView
					.setOnClickListener(new ContentClickListener(this));
			mContentLayout.addView(mContentView, contentLayoutParams);
			mContentLayout.requestLayout();

			if (ImageManager.isBitmapAvailable(mSkipBtnBitmap)) {

				/* Skip Btn */
				mSkipBtn = new Button(getContext());
				BitmapDrawable bd = new BitmapDrawable(mSkipBtnBitmap);
				mSkipBtn.setBackgroundDrawable(bd);
				mSkipBtn.setOnClickListener(new SkipClickListener(this));

				LogHelper.d(TAG, " show() mContentView width : "
						+ mContentView.getWidth());
				LayoutParams skipLayoutParams = new LayoutParams(
						mSkipBtnBitmap.getWidth(),
						mSkipBtnBitmap.getHeight());

				int contentWidth;
				int skipBtnWidth;
				int leftMargin;

				if (mContent.contentType == CONTENT_TYPE_GIF) {
					contentWidth = mSkipBtnBitmap.getWidth();
					skipBtnWidth = mSkipBtnBitmap.getWidth();
				} else {
					contentWidth = mContentBitmap.getWidth();
					skipBtnWidth = mSkipBtnBitmap.getWidth();
				}

				// The button sits on the content's top row with its right edge on the content's
				// right edge. For example, 480-pixel content and a 40-pixel button give a left
				// margin of 440. For GIF the content width is taken as the button width, so the
				// margin is 0.
				leftMargin = (contentWidth - skipBtnWidth);
				skipLayoutParams.setMargins(leftMargin, 0, 0, 0);

				mContentLayout.addView(mSkipBtn, skipLayoutParams);
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// 12 and 11 are RelativeLayout.ALIGN_PARENT_BOTTOM and ALIGN_PARENT_RIGHT, which pin
			// the content to the bottom-right corner of mMainLayout.
			params.addRule(12);
			params.addRule(11);
			mMainLayout.addView(mContentLayout, params);

			// onShowContent fires after the content is attached but before the in animation
			// starts.
			if (mContentListener != null)
				mContentListener.onShowContent(this, mContent);

			if (mInAnimation != null) {
				mContentLayout.startAnimation(mInAnimation);
			}
		} else {
			LogHelper.e(TAG, "show() mContent is null . ");
			mBottomHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void hide() {
		// Nothing happens unless show() built the layout. Without an out animation, message 1 is
		// sent at once instead.
		if (mContentLayout != null) {
			if (mContentListener != null) {
				mContentListener.onHideContent(this, mContent);
			}
			if (mOutAnimation != null) {
				mContentLayout.startAnimation(mOutAnimation);
			} else {
				mBottomHandler.sendEmptyMessage(1);
			}
		}
	}

	public synchronized Content getContent() {
		return mContent;
	}

	/**
	 * Only the reference is swapped. Images loaded by init() are not reloaded, although show()
	 * reads the new content's type and GIF path.
	 */
	public synchronized void setContent(Content content) {
		this.mContent = content;
	}

	@Override
	protected void hideSelf() {
		// onHiddenContent fires after the view is set to GONE.
		LogHelper.d(TAG, "hideSelf ... ");
		super.hideSelf();
		if (mContentListener != null) {
			mContentListener.onHiddenContent(this, mContent);
		}
	}

	@Override
	public void release() {
		// destroyContent follows the recycling in BaseView.release(). This override also runs on
		// detach and at the start of init()'s image loading.
		LogHelper.d(TAG, "release ...");
		super.release();
		if (mContentListener != null) {
			mContentListener.destroyContent(this, mContent);
		}
	}
}
