/*
 * Displays one piece of content, either a decoded bitmap or a GIF stream, with an optional skip
 * button inside the main layout inherited from BaseView. Every constructor calls init, which
 * decodes the content and skip images from their file paths, reports readiness to the
 * ContentListener and picks in and out animations. show then scales the bitmaps to the screen,
 * builds a fresh content layout, notifies the listener and, on the first show, starts a thread
 * running moveTask and schedules handler message 4. moveContent shifts the content layout and
 * keeps its bounce direction in dirX and dirY, and hideSelf and detaching reset the shown flag.
 */
package com.dalvevan.beluga.view.splashwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvevan.beluga.model.Model;
import com.dalvevan.beluga.util.DroidHelper;
import com.dalvevan.beluga.util.ImageManager;
import com.dalvevan.beluga.util.LogHelper;
import com.dalvevan.beluga.util.ResourceUtil;
import com.dalvevan.beluga.view.gifview.GifView;

public class FloatView extends BaseView {

  static final String TAG = FloatView.class.getSimpleName();
  Content content = new Content();
  /**
   * Field initializers run after super() but before each constructor body, so the handler exists
   * by the time init sends it messages.
   */
  Handler handler = new FloatHandler(this);
  boolean hidden = false;
  /**
   * Tells the first show apart from later ones: only the first starts the move thread and the
   * display timer, while later ones play the in animation. hideSelf and onDetachedFromWindow reset
   * it to false.
   */
  private boolean shown = false;
  // the direction of moving
  int dirX = 1;
  /**
   * Each is either 1 or -1 and is flipped by moveContent when the content crosses an edge.
   */
  int dirY = 1;
  // float bouncing ball
  private Runnable moveTask = new MoveTask(this);

  public FloatView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public FloatView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * The content is assigned before init runs, so init decodes this content, but no listener is set
   * yet and no ready callbacks are made.
   */
  public FloatView(Context context, Content content) {
    super(context);
    this.content = content;
    init();
  }

  /**
   * The listener is set before init, so it receives the skipImageReady, contentReady and related
   * callbacks raised during decoding.
   */
  public FloatView(Context context, Content content,
      ContentListener contentListener) {
    super(context);
    this.content = content;
    this.mContentListener = contentListener;
    init();
  }

  // moves the content two pixels per step, bouncing off the edges of the main layout
  static void moveContent(FloatView view) {
    // When any precondition fails, the same message 1 used by the other failure paths is sent to
    // the handler instead of moving.
    if (view.mContentLayout != null && view.mMainLayout != null && view.content != null
        && view.content.available()) {
      int left = view.mContentLayout.getLeft();
      int right = view.mContentLayout.getRight();
      int top = view.mContentLayout.getTop();
      int bottom = view.mContentLayout.getBottom();
      // For a GIF the box comes from the declared content size rather than the layout's own right
      // and bottom.
      if (view.content.contentType == CONTENT_TYPE_GIF) {
        right = left + view.content.contentWidth;
        bottom = view.content.contentHeight + top;
      }
      int mainRight = view.mMainLayout.getRight();
      int mainBottom = view.mMainLayout.getBottom();
      // Only one direction per axis is set per step, and only after the edge is crossed. For
      // example, with left at -1, dirX becomes 1 and newLeft is 1; with right at 721 and mainRight
      // at 720, dirX becomes -1.
      if (top < 0) {
        view.dirY = 1;
      } else if (bottom > mainBottom) {
        view.dirY = -1;
      }
      if (left < 0) {
        view.dirX = 1;
      } else if (right > mainRight) {
        view.dirX = -1;
      }
      // Shifting the direction left by one doubles it, so each edge moves by +2 or -2 pixels and
      // the box keeps its width and height.
      int newLeft = left + (view.dirX << 1);
      int newTop = top + (view.dirY << 1);
      int newRight = right + (view.dirX << 1);
      int newBottom = bottom + (view.dirY << 1);
      view.mContentLayout.layout(newLeft, newTop, newRight, newBottom);
      view.mContentLayout.postInvalidate();
    } else {
      LogHelper.e(TAG, "float ads view or content is null");
      view.handler.sendEmptyMessage(1);
    }
  }

  public synchronized Content getContent() {
    return content;
  }

  @Override
  public void hide() {
    if (mContentListener != null) {
      mContentListener.onHideContent(this, content);
    }
    if ((mContentLayout != null) && (mOutAnimation != null)) {
      mContentLayout.startAnimation(mOutAnimation);
    } else {
      handler.sendEmptyMessage(1);
    }
  }

  @Override
  protected void hideSelf() {
    LogHelper.d(TAG, "hideSelf ... ");
    super.hideSelf();
    if (mContentListener != null) {
      mContentListener.onHiddenContent(this, content);
    }
    // Resetting shown means the next show counts as a first show again, starting a new move thread
    // and display timer.
    hidden = true;
    shown = false;
  }

  @Override
  protected void init() {
    LogHelper.d(TAG, "init start ...");
    // In the two constructors that take an AttributeSet, content is the default new Content, so
    // its available() decides whether anything is decoded.
    if (content == null || !content.available()) {
      handler.sendEmptyMessage(1);
      return;
    }
    refreshScreenSize();

    LogHelper.d(TAG, "screen w : " + mScreenWidth + " , h : " + mScreenHeight);
    LogHelper.d(TAG, " getWidth() : " + this.getWidth() + " , getHeight() : "
        + this.getHeight());

    if (content == null) {
      LogHelper.e(TAG, "initImage mContent is null.");
      handler.sendEmptyMessage(1);
    } else {
      LogHelper.d(TAG, "initBaseImage start ...");
      if (!TextUtils.isEmpty(content.imagePath)) {
        try {
          // Here release() only raises destroyContent on the listener. It runs before the images
          // are decoded again.
          release();
          // GIFs keep an input stream and never fill mBaseContentBitmap; other types decode a
          // bitmap. The skip image is always decoded from skipImagePath, and any exception leaves
          // whatever was loaded so far.
          if (content.contentType == CONTENT_TYPE_GIF) {
            mGifInputStream = ImageManager.fetchGifImage(content.imagePath, true);
          } else {
            mBaseContentBitmap = BitmapFactory.decodeFile(content.imagePath);
          }
          mBaseSkipBtnBitmap = BitmapFactory.decodeFile(content.skipImagePath);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (mContentListener != null) {
          if (ImageManager.isBitmapAvailable(mBaseSkipBtnBitmap)) {
            LogHelper.d(TAG, "skipImage Ready ..");
            mContentListener.skipImageReady(this, content);
          } else {
            LogHelper.d(TAG, "skipImage Not Ready ..");
            mContentListener.skipImageNotReady(this, content);
          }
          // Content counts as ready when either a usable bitmap or a GIF stream exists, which is
          // the same test show repeats after scaling.
          if (!ImageManager.isBitmapAvailable(mBaseContentBitmap) && mGifInputStream == null) {
            LogHelper.d(TAG, "content Not Ready ..");
            mContentListener.contentNotReady(this, content);
          } else {
            LogHelper.d(TAG, "content Ready ..");
            mContentListener.contentReady(this, content);
          }
        }
      } else {
        LogHelper.d(TAG, "image url is null or empty..");
      }
      LogHelper.d(TAG, "initBaseImage finish ...");
    }

    if ((content == null) || (!content.available())) {
      LogHelper.e(TAG, "initAnim mContent is null . ");
    } else {

      LogHelper.d(TAG, "initAnim start . ");
      // Default animations follow the layout type; a layout type outside these four leaves both
      // animations unchanged.
      if (content.isUseDefaultAnim) {
        if (content.layoutType == Model.LayoutType.BOTTOM) {
          mInAnimation = ResourceUtil.getBottomDefaultInAnimation();
          mOutAnimation = ResourceUtil.getBottomDefaultOutAnimation();
        } else if (content.layoutType == Model.LayoutType.CENTER) {
          mInAnimation = ResourceUtil.getSplashWindowDefaultInAnimation();
          mOutAnimation = ResourceUtil.getSplashWindowDefaultOutAnimation();
        } else if (content.layoutType == Model.LayoutType.FLOAT) {
          mInAnimation = ResourceUtil.getFloatDefaultInAnimation();
          mOutAnimation = ResourceUtil.getFloatDefaultOutAnimation();
        } else if (content.layoutType == Model.LayoutType.FULLSCREEN) {
          mInAnimation = ResourceUtil.getFullScreenInDefaultAnimation();
          mOutAnimation = ResourceUtil.getFullScreenOutDefaultAnimation();
        }
      } else {
        mInAnimation =
            ResourceUtil.getAnimationById(getContext(), content.inAnimateId);
        mOutAnimation =
            ResourceUtil.getAnimationById(getContext(), content.outAnimateId);
      }

      if (mInAnimation != null) {
        // The listeners take this view, so the animation ends can call back into it.
        mInAnimation.setAnimationListener(new InAnimationListener2(this));
      }
      if (mOutAnimation != null) {
        mOutAnimation.setAnimationListener(new OutAnimationListener2(this));
      }
      LogHelper.d(TAG, "initAnim finish . ");
    }
    LogHelper.d(TAG, "init finish ...");
  }

  @Override
  protected void onDetachedFromWindow() {
    LogHelper.d(TAG, "onDetachedFromWindow..  ");
    super.onDetachedFromWindow();
    hidden = true;
    shown = false;
  }

  @Override
  public void release() {
    LogHelper.d(TAG, "release ...");
    if (mContentListener != null) {
      mContentListener.destroyContent(this, content);
    }
  }

  @Override
  public void show() {
    if (content == null) {
      LogHelper.e(TAG, "show() mContent is null . ");
      handler.sendEmptyMessage(1);
    } else {
      // Message 0 is sent before any image checks, so it goes out even when the checks below later
      // send message 1.
      handler.sendEmptyMessage(0);
      initImage:
      {
        if (content == null) {
          LogHelper.e(TAG, "initImage mContent is null.");
          handler.sendEmptyMessage(1);
        } else {
          LogHelper.d(TAG, "initImage start ...");
          if (content.contentType == CONTENT_TYPE_GIF) {
            // The stream is fetched again only when init failed to load it. The GIF skip button is
            // always scaled to a fixed 40 by 40 pixels.
            if (mGifInputStream == null) {
              mGifInputStream = ImageManager.fetchGifImage(content.imagePath, true);
            }
            if (ImageManager.isBitmapAvailable(mBaseSkipBtnBitmap)) {
              mSkipBtnBitmap = Bitmap.createScaledBitmap(mBaseSkipBtnBitmap, 40, 40, true);
            }
          } else {
            if (!ImageManager.isBitmapAvailable(mBaseContentBitmap)) {
              LogHelper.d(TAG, "mBaseContentBitmap is null or empty..");
              handler.sendEmptyMessage(1);
              // Leaves the block without the listener callbacks; the bitmap check after the block
              // then sends message 1 a second time and returns.
              break initImage;
            }
            try {
              int screenOrientation = DroidHelper.getScreenOrientation(getContext());
              int parentWidth = this.mScreenWidth;
              int parentHeight = this.mScreenHeight;
              // When the orientation value is 2, the screen width and height are swapped before
              // computing the scale.
              if (screenOrientation == 2) {
                parentWidth = this.mScreenHeight;
                parentHeight = this.mScreenWidth;
              }
              int width = mBaseContentBitmap.getWidth();
              int height = mBaseContentBitmap.getHeight();
              LogHelper.d(TAG, " parentWidth : " + parentWidth + " , parentHeight : " + parentHeight);
              LogHelper.d(TAG, "contentWidth : " + width + " , contentHeight : " + height);
              // The larger of the two ratios wins. For a 1440x960 image and a 720x1280 parent, the
              // width ratio is 2.0 and the height ratio is 0.75, so the scale is 2.0.
              float scale = (float) width / parentWidth;
              float heightScale = (float) height / parentHeight;
              if (!(heightScale < scale)) {
                scale = heightScale;
              }
              LogHelper.d(TAG, "scale : " + scale);
              // Full screen stretches the content to exactly the screen size and ignores aspect
              // ratio, but still shrinks the skip button by the computed scale.
              if (content.layoutType == Model.LayoutType.FULLSCREEN) {
                mContentBitmap = Bitmap.createScaledBitmap(mBaseContentBitmap, this.mScreenWidth,
                    this.mScreenHeight, true);
                // Without a skip bitmap there is nothing to scale, and the scaled content stays.
                mSkipBtnBitmap = !ImageManager.isBitmapAvailable(mBaseSkipBtnBitmap) ? mBaseSkipBtnBitmap
                    : Bitmap.createScaledBitmap(mBaseSkipBtnBitmap,
                    (int) (mBaseSkipBtnBitmap.getWidth() / scale),
                    (int) (mBaseSkipBtnBitmap.getHeight() / scale), true);
              } else if (scale > 1.0F) {
                if (content.layoutType == Model.LayoutType.CENTER) {
                  // Centered content is shrunk further by its longer side over the screen width.
                  // Continuing the example with a 720 screen width, scale becomes 2.0 × 1440 / 720
                  // = 4.0, giving a 360x240 content bitmap.
                  scale *= (float) (height <= width ? width : height) / this.mScreenWidth;
                }
                mContentBitmap = Bitmap.createScaledBitmap(mBaseContentBitmap,
                    (int) (mBaseContentBitmap.getWidth() / scale),
                    (int) (mBaseContentBitmap.getHeight() / scale), true);
                // Without a skip bitmap there is nothing to scale, and the scaled content stays.
                mSkipBtnBitmap = !ImageManager.isBitmapAvailable(mBaseSkipBtnBitmap) ? mBaseSkipBtnBitmap
                    : Bitmap.createScaledBitmap(mBaseSkipBtnBitmap,
                    (int) (mBaseSkipBtnBitmap.getWidth() / scale),
                    (int) (mBaseSkipBtnBitmap.getHeight() / scale), true);
              } else {
                // Images no larger than the parent are used at their decoded size.
                mContentBitmap = mBaseContentBitmap;
                mSkipBtnBitmap = mBaseSkipBtnBitmap;
              }
            } catch (Exception e) {
              e.printStackTrace();
              // Any failure while scaling falls back to the unscaled bitmaps rather than aborting
              // the show.
              mContentBitmap = mBaseContentBitmap;
              mSkipBtnBitmap = mBaseSkipBtnBitmap;
            }
          }
          if (mContentListener != null) {
            if (ImageManager.isBitmapAvailable(mSkipBtnBitmap)) {
              LogHelper.d(TAG, "skipImage Ready ..");
              mContentListener.skipImageReady(this, content);
            } else {
              LogHelper.d(TAG, "skipImage Not Ready ..");
              mContentListener.skipImageNotReady(this, content);
            }
            if (!ImageManager.isBitmapAvailable(mContentBitmap) && mGifInputStream == null) {
              LogHelper.d(TAG, "content Not Ready ..");
              mContentListener.contentNotReady(this, content);
            } else {
              LogHelper.d(TAG, "content Ready ..");
              mContentListener.contentReady(this, content);
            }
          }
          LogHelper.d(TAG, "initImage finish ...");
        }
      }

      if (ImageManager.isBitmapAvailable(mContentBitmap)) {
        LogHelper.d(TAG,
            "content image width : " + mContentBitmap.getWidth() + " , height : "
                + mContentBitmap.getHeight());
      }
      if (ImageManager.isBitmapAvailable(mSkipBtnBitmap)) {
        LogHelper.d(TAG,
            "*skip image width : " + mSkipBtnBitmap.getWidth() + " , height : "
                + mSkipBtnBitmap.getHeight());
      }

      // A show only goes ahead with a GIF stream for GIF content or a usable scaled bitmap
      // otherwise; each failure sends message 1 and returns before any layout is built.
      if (content.contentType == CONTENT_TYPE_GIF) {
        if (mGifInputStream == null) {
          LogHelper.d(TAG, "mGifInputStream is null");
          handler.sendEmptyMessage(1);
          return;
        }
      } else {
        if (!ImageManager.isBitmapAvailable(mContentBitmap)) {
          LogHelper.d(TAG, "mContentBitmap is not available");
          handler.sendEmptyMessage(1);
          return;
        }
      }

      // A repeated show replaces the content layout instead of stacking another one on it.
      if (mContentLayout != null) {
        mMainLayout.removeView(mContentLayout);
      }
      // Wrap-content params are the default; only full-screen images replace them with
      // match-parent params.
      mContentLayout = new RelativeLayout(this.getContext());
      RelativeLayout.LayoutParams ContentLayoutParams =
          new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
              RelativeLayout.LayoutParams.WRAP_CONTENT);
      if (content.contentType == CONTENT_TYPE_GIF) {
        mContentGifView = new GifView(this.getContext());
        mContentGifView.setGifImage(mGifInputStream);
        mContentView = mContentGifView;
      } else {

        mContentImageView = new ImageView(this.getContext());

        // Full-screen images are set as the background, so they fill the view's bounds instead of
        // being drawn at bitmap size.
        if (content.layoutType == Model.LayoutType.FULLSCREEN) {
          BitmapDrawable background =
              new BitmapDrawable(mContentBitmap);
          mContentImageView.setScaleType(ImageView.ScaleType.MATRIX);
          mContentImageView.setBackgroundDrawable(background);
          ContentLayoutParams =
              new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                  RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
          mContentImageView.setImageBitmap(mContentBitmap);
        }
        mContentView = mContentImageView;

        int contentWidth = mContentBitmap.getWidth();
        int contentHeight = mContentBitmap.getHeight();
      }
      // Both the GIF and image branches set mContentView, so the click listener and layout here
      // apply to either type.
      mContentView.setOnClickListener(new ContentClickListener2(this));
      mContentLayout.addView(mContentView, ContentLayoutParams);
      mContentLayout.requestLayout();

      if (ImageManager.isBitmapAvailable(mSkipBtnBitmap)) {
        mSkipBtn = new Button(this.getContext());
        BitmapDrawable background =
            new BitmapDrawable(mSkipBtnBitmap);

        mSkipBtn.setBackgroundDrawable(background);
        mSkipBtn.setOnClickListener(new SkipClickListener2(this));

        LogHelper.d(TAG, " show() mContentView width : "
            + mContentView.getWidth());
        RelativeLayout.LayoutParams skipBtnLayoutParams =
            new RelativeLayout.LayoutParams(mSkipBtnBitmap.getWidth(), mSkipBtnBitmap
                .getHeight());
        // The left margin places the skip button at the content's top right. For example,
        // 720-pixel content and a 40-pixel button give a margin of 680.
        skipBtnLayoutParams.setMargins(
            content.contentType == CONTENT_TYPE_GIF ?
                content.contentWidth - mSkipBtnBitmap.getWidth()
                : mContentBitmap.getWidth() - mSkipBtnBitmap.getWidth(), 0, 0, 0);

        mContentLayout.addView(mSkipBtn, skipBtnLayoutParams);

      }

      RelativeLayout.LayoutParams mainLayoutParams =
          new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
              RelativeLayout.LayoutParams.WRAP_CONTENT);
      mMainLayout.addView(mContentLayout, mainLayoutParams);
      if (mContentListener != null) {
        mContentListener.onShowContent(this, content);
      }
      // On the first show no in animation is started here; on later shows the new layout plays
      // mInAnimation if one was set.
      if (!shown) {
        shown = true;
        if (mContentListener != null) {
          mContentListener.onShowedContent(this, content);
        }

        // A display time of -1 means no timed message 4 is scheduled.
        if (content != null && content.displayTime != -1L) {
          handler.sendEmptyMessageDelayed(4, content.displayTime);
        }

        // A new thread is started for each first show, and moveTask is the same Runnable instance
        // every time.
        Thread move = new Thread(moveTask);
        move.start();
      } else {
        if (mInAnimation != null) {
          mContentLayout.startAnimation(mInAnimation);
        }
      }
    }
  }
}
