/*
 * Shows one splash item centred in the base view's main layout: a still bitmap or a GIF stream,
 * plus an optional skip-button bitmap. Construction runs init(), which reads the screen size,
 * loads the images from file paths and picks the in and out animations. show() then scales the
 * bitmap to fit the screen, builds a RelativeLayout holding the content view and the skip button,
 * and starts the in animation. hide() either starts the out animation or posts message 1, and
 * hideSelf() reports when hiding is done. Each stage reports to the optional ContentListener, and
 * most failure paths in init() and show() post the same message 1.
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

import com.dalvevan.beluga.model.Model;
import com.dalvevan.beluga.util.DroidHelper;
import com.dalvevan.beluga.util.ImageManager;
import com.dalvevan.beluga.util.LogHelper;
import com.dalvevan.beluga.util.ResourceUtil;
import com.dalvevan.beluga.view.gifview.GifView;

public class CenterView extends BaseView {

    private static final String TAG = CenterView.class.getSimpleName();

    /**
     * Starts as a freshly constructed Content for the AttributeSet constructors. The Content
     * constructors replace it after super() returns and before init() runs. Only getContent and
     * setContent synchronize on this.
     */
    Content content = new Content();
    /**
     * Shared by every method here. Only messages 0 and 1 are sent, and the callback is bound to
     * this view.
     */
    Handler handler = new HandlerCallback(this);
    public CenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public CenterView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init();
    }
    /**
     * The given content may be null, in which case init() posts message 1 and loads nothing.
     */
    public CenterView(Context context, Content content) {
        super(context);
        this.content = content;
        init();
    }
    public CenterView(Context context, Content content, ContentListener listener) {
        super(context);
        this.content = content;
        this.mContentListener = listener;
        init();
    }
    public synchronized Content getContent() {
        return content;
    }
    @Override
    public void hide() {
        // A null layout means show() has not built one, so nothing is reported or animated. The
        // listener hears onHideContent before the out animation starts. Without an out animation
        // the same message 1 used on failure paths is posted instead.
        if (mContentLayout != null) {
            if (mContentListener != null) {
                mContentListener.onHideContent(this, content);
            }
            if (mOutAnimation != null) {
                mContentLayout.startAnimation(mOutAnimation);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    }
    @Override
    protected void hideSelf() {
        LogHelper.d(TAG, "hideSelf ... ");
        // onHiddenContent fires after the base class has done its own hiding.
        super.hideSelf();
        if (mContentListener != null) {
            mContentListener.onHiddenContent(this, content);
        }
    }
    @Override
    protected void init() {
        //先初始化图片,再进行其他初始化操作
        LogHelper.d(TAG, "init start ...");
        // Screen size, images and animations are set up only for available content. Otherwise
        // nothing is loaded, so a later show() also fails and posts message 1.
        if (content != null && content.available()) {
            // The screen size stored here is what show() later scales the content bitmap against.
            this.refreshScreenSize();
            LogHelper.d(TAG, "screen w : " + mScreenWidth + " , h : " + mScreenHeight);
            LogHelper.d(TAG, " getWidth() : " + getWidth() + " , getHeight() : " + getHeight());
            initBaseImage();
            initAnim();
            LogHelper.d(TAG, "init finish ...");
        } else {
            handler.sendEmptyMessage(1);
        }
    }
    private void initBaseImage() {
        if (content != null && content.available()) {
            LogHelper.d(TAG, "initBaseImage start ...");
            // An empty imagePath only logs. No readiness callback is made and no message is
            // posted.
            if (!TextUtils.isEmpty(content.imagePath)) {
                try {
                    // release() also calls destroyContent on the listener, so every image load
                    // first reports the previous content as destroyed.
                    this.release();
                    // GIF content is kept as a stream and other content as a decoded bitmap. The
                    // skip bitmap is decoded from skipImagePath in both cases. An exception leaves
                    // whatever was assigned before it, and readiness is still reported below.
                    if(content.contentType==CONTENT_TYPE_GIF){
                        mGifInputStream=ImageManager.fetchGifImage(content.imagePath, true);
                    }else {
                        mBaseContentBitmap = BitmapFactory.decodeFile(content.imagePath);
                    }
                    mBaseSkipBtnBitmap = BitmapFactory.decodeFile(content.skipImagePath);
                }catch(Exception e){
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
                    // Content counts as ready when either the bitmap is usable or a GIF stream
                    // exists, so one test serves both content types.
                    if (!ImageManager.isBitmapAvailable(mBaseContentBitmap) && mGifInputStream==null) {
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
        }else{
            LogHelper.e(TAG, "initImage mContent is null.");
            // This branch cannot run after the same check in init() passed, but it reports the
            // failure in the same way as init().
            handler.sendEmptyMessage(1);
        }
    }
    private void initAnim() {
        if (content != null && content.available()) {
            LogHelper.d(TAG, "initAnim start . ");
            // Default animations come from ResourceUtil, and custom ones are looked up by the ids
            // in content. A lookup may return null.
            if (content.isUseDefaultAnim) {
                mInAnimation = ResourceUtil.getSplashWindowDefaultInAnimation();
                mOutAnimation = ResourceUtil.getSplashWindowDefaultOutAnimation();
            } else {
                mInAnimation = ResourceUtil.getAnimationById(getContext(), content.inAnimateId);
                mOutAnimation = ResourceUtil.getAnimationById(getContext(), content.outAnimateId);
            }
            // A null in animation means show() adds the layout without animating. A null out
            // animation makes hide() post message 1 directly.
            if (mInAnimation != null) {
                mInAnimation.setAnimationListener(new InAnimationListener(this));
            }
            if (mOutAnimation != null) {
                mOutAnimation.setAnimationListener(new OutAnimationListener(this));
            }
            LogHelper.d(TAG, "initAnim finish . ");
        } else {
            LogHelper.e(TAG, "initAnim mContent is null . ");
        }
    }
    @Override
    public void show() {
        if (content != null && content.available()) {
            // Message 0 is posted first, before any check below, so it is sent even when show()
            // later fails.
            handler.sendEmptyMessage(0);
            //初始化图像
            initImage:
            {
                if (content != null && content.available()) {
                    LogHelper.d(TAG, "initImage start ...");
                    if(content.contentType==CONTENT_TYPE_GIF){
                        // The stream is normally already open from init(), so it is fetched again
                        // only if that earlier fetch produced nothing.
                        if(mGifInputStream==null){
                            mGifInputStream=ImageManager.fetchGifImage(content.imagePath, true);
                        }
                        if(ImageManager.isBitmapAvailable(mBaseSkipBtnBitmap)){
                            // For GIFs the skip button is always 40x40 pixels, however large the
                            // screen or the GIF is.
                            mSkipBtnBitmap = Bitmap.createScaledBitmap(mBaseSkipBtnBitmap,40,40,true);
                        }
                    }else{
                        // With no usable base bitmap there is nothing to scale. Message 1 is
                        // posted here, and the check after the block posts it again and returns.
                        if (!ImageManager.isBitmapAvailable(mBaseContentBitmap)) {
                            LogHelper.d(TAG, "mBaseContentBitmap is null or empty..");
                            handler.sendEmptyMessage(1);
                            break initImage;
                        }
                        try {
                            int orientation = DroidHelper.getScreenOrientation(getContext());
                            int parentWidth = mScreenWidth;
                            int parentHeight = mScreenHeight;
                            // In landscape the stored width and height are swapped before the
                            // comparison.
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                parentWidth = mScreenHeight;
                                parentHeight = mScreenWidth;
                            }
                            int contentWidth = mBaseContentBitmap.getWidth();
                            int contentHeight = mBaseContentBitmap.getHeight();
                            LogHelper.d(TAG, " parentWidth : " + parentWidth + " , parentHeight : " + parentHeight);
                            LogHelper.d(TAG, "contentWidth : " + contentWidth + " , contentHeight : " + contentHeight);
                            // Example: a parent of 600x1000 and an image of 1200x800 give ratioX
                            // 2.0 and ratioY 0.8.
                            float contentRatioX = contentWidth / (float) parentWidth;
                            float contentRatioY = contentHeight / (float) parentHeight;
                            float scale = contentRatioX;
                            // The larger ratio is kept, 2.0 in the example, because that side
                            // overflows the screen most. On a tie either ratio gives the same
                            // value.
                            if (!(contentRatioY < scale)) {
                                scale = contentRatioY;
                            }
                            LogHelper.d(TAG, "scale : " + scale);
                            // A scale of 1 or less means the image already fits, so it is used at
                            // its own size and never enlarged.
                            if (scale > 1) {
                                // Both sides are divided by scale, so the image just fits the
                                // (possibly rotated) screen: with the numbers above, 600x400. The
                                // skip bitmap, when there is one, is divided by the same factor.
                                float scaleFactor = scale;
                                mContentBitmap = Bitmap.createScaledBitmap(mBaseContentBitmap, (int) (mBaseContentBitmap.getWidth() / scaleFactor), (int) (mBaseContentBitmap.getHeight() / scaleFactor), true);
                                mSkipBtnBitmap = !ImageManager.isBitmapAvailable(mBaseSkipBtnBitmap) ? mBaseSkipBtnBitmap
                                        : Bitmap.createScaledBitmap(mBaseSkipBtnBitmap, (int) (mBaseSkipBtnBitmap.getWidth() / scaleFactor), (int) (mBaseSkipBtnBitmap.getHeight() / scaleFactor), true);
                            } else {
                                mContentBitmap = mBaseContentBitmap;
                                mSkipBtnBitmap = mBaseSkipBtnBitmap;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while measuring or scaling falls back to the unscaled
                            // bitmaps, so show() can continue.
                            mContentBitmap = mBaseContentBitmap;
                            mSkipBtnBitmap = mBaseSkipBtnBitmap;
                        }
                    }
                    // Readiness is reported a second time, now for the scaled bitmaps that will
                    // actually be displayed.
                    if (mContentListener != null) {
                        if (ImageManager.isBitmapAvailable(mSkipBtnBitmap)) {
                            LogHelper.d(TAG, "skipImage Ready ..");
                            mContentListener.skipImageReady(this, content);
                        }else{
                            LogHelper.d(TAG, "skipImage Not Ready ..");
                            mContentListener.skipImageNotReady(this, content);
                        }
                        if(!ImageManager.isBitmapAvailable(mContentBitmap) && mGifInputStream==null){
                            LogHelper.d(TAG, "content Not Ready ..");
                            mContentListener.contentNotReady(this, content);
                        }else{
                            LogHelper.d(TAG, "content Ready ..");
                            mContentListener.contentReady(this, content);
                        }
                    }
                    LogHelper.d(TAG, "initImage finish ...");
                } else {
                    LogHelper.e(TAG, "initImage mContent is null.");
                    handler.sendEmptyMessage(1);
                }
            }
            if (ImageManager.isBitmapAvailable(mContentBitmap)) {
                LogHelper.d(TAG, "content image width : " + mContentBitmap.getWidth() + " , height : " + mContentBitmap.getHeight());
            }
            if (ImageManager.isBitmapAvailable(mSkipBtnBitmap)) {
                LogHelper.d(TAG, "*skip image width : " + mSkipBtnBitmap.getWidth() + " , height : " + mSkipBtnBitmap.getHeight());
            }
            // This is the last check before views are built. GIF content needs the stream, and
            // other content needs a usable scaled bitmap.
            if(content.contentType==CONTENT_TYPE_GIF){
                if(mGifInputStream==null){
                    LogHelper.d(TAG, "mGifInputStream is null");
                    handler.sendEmptyMessage(1);
                    return;
                }
            }else{
                if(!ImageManager.isBitmapAvailable(mContentBitmap)){
                    LogHelper.d(TAG, "mContentBitmap is not available");
                    handler.sendEmptyMessage(1);
                    return;
                }
            }
            // A new layout is built on every call. Because hide() tests this field, hiding only
            // works after a successful show().
            mContentLayout = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams contentViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if(content.contentType==CONTENT_TYPE_GIF){
                mContentGifView=new GifView(getContext());
                mContentGifView.setGifImage(mGifInputStream);
                mContentView=mContentGifView;
            }else{
                mContentImageView = new ImageView(getContext());
                // In FULLSCREEN the bitmap becomes the view's background, and MATCH_PARENT
                // stretches it to the layout. Otherwise the bitmap is set as the image and the
                // view wraps its size.
                if (content.layoutType == Model.LayoutType.FULLSCREEN) {
                    BitmapDrawable bgDrawable= new BitmapDrawable( mContentBitmap);
                    mContentImageView.setScaleType(ImageView.ScaleType.MATRIX);
                    mContentImageView.setBackgroundDrawable(bgDrawable);
                    contentViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                } else {
                    mContentImageView.setImageBitmap(mContentBitmap);
                }
                mContentView=mContentImageView;
                int contentImageWidth = mContentBitmap.getWidth();
                int contentImageHeight = mContentBitmap.getHeight();
            }
            // Taps on either the GIF view or the image view go to the same click listener.
            mContentView.setOnClickListener(new ContentClickListener3(this));
            mContentLayout.addView(mContentView, contentViewLP);
            mContentLayout.requestLayout();
            // Without a usable skip bitmap no skip button is created at all.
            if (ImageManager.isBitmapAvailable(mSkipBtnBitmap)) {
                mSkipBtn = new Button(getContext());
                BitmapDrawable bgDrawable = new BitmapDrawable(mSkipBtnBitmap);
                mSkipBtn.setBackgroundDrawable(bgDrawable);
                mSkipBtn.setOnClickListener(new SkipButtonClickListener(this));
                LogHelper.d(TAG, " show() mContentView width : " + mContentView.getWidth());
                RelativeLayout.LayoutParams skipViewLP = new RelativeLayout.LayoutParams(mSkipBtnBitmap.getWidth(), mSkipBtnBitmap.getHeight());
                int skipViewMargin;
                // The left margin pushes the button so its right edge lines up with the content's
                // right edge. For example, 600 wide content and an 80 wide button give a margin of
                // 520. A GIF has no bitmap here, so its width comes from content.contentWidth.
                if(content.contentType==CONTENT_TYPE_GIF){//gif图片的宽度在此处需要特殊处理
                    skipViewMargin=content.contentWidth-mSkipBtnBitmap.getWidth();
                }else{
                    skipViewMargin=mContentBitmap.getWidth()-mSkipBtnBitmap.getWidth();
                }
                // A full-screen still image also gets ALIGN_PARENT_RIGHT, and the margin computed
                // above is still applied.
                if (content.layoutType == Model.LayoutType.FULLSCREEN && content.contentType!=CONTENT_TYPE_GIF) {
                    skipViewLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                skipViewLP.setMargins(skipViewMargin, 0, 0, 0);
                mContentLayout.addView(mSkipBtn, skipViewLP);
            }
            //main layout
            RelativeLayout.LayoutParams contentLayoutLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The whole content layout, with the button inside it, is centred in the main layout.
            contentLayoutLP.addRule(RelativeLayout.CENTER_IN_PARENT);
            mMainLayout.addView(mContentLayout, contentLayoutLP);
            // onShowContent fires once the layout is attached and before the in animation starts.
            if (mContentListener != null){
                mContentListener.onShowContent(this, content);
            }
            if (mInAnimation != null){
                mContentLayout.startAnimation(mInAnimation);
            }
            return;
        }
        LogHelper.e(TAG, "show() mContent is null . ");
        handler.sendEmptyMessage(1);
    }
    @Override
    public void release() {
        LogHelper.d(TAG, "release ...");
        // The base class releases its own resources first, and only then is the listener told to
        // destroy the current content.
        super.release();
        if (mContentListener != null) {
            mContentListener.destroyContent(this, content);
        }
    }
    /**
     * Only the reference changes. Images and animations are not reloaded, so a later show() uses
     * what init() loaded together with the new content's fields.
     */
    public synchronized void setContent(Content content) {
        this.content = content;
    }

}
