/*
 * Shows one full-screen splash item, either a still picture or a GIF, with an optional skip button
 * on top. init() checks the Content, releases earlier images, decodes the base bitmaps or GIF
 * stream and picks the in and out animations. show() then scales the images, builds a
 * RelativeLayout holding the content view and the skip button, adds it centered to the main layout
 * and starts the in animation. hide() plays the out animation or posts message 1 to the handler,
 * and hideSelf() reports the finished hide. Each stage reports readiness and show, hide and
 * destroy events to the ContentListener when one is set.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvevan.beluga.util.DroidHelper;
import com.dalvevan.beluga.util.ImageManager;
import com.dalvevan.beluga.util.LogHelper;
import com.dalvevan.beluga.util.ResourceUtil;
import com.dalvevan.beluga.view.gifview.GifView;

public class FullScreenView extends BaseView {

	
	private static final String TAG = FullScreenView.class.getSimpleName();
	
	/**
	 * Starts as an empty Content so the two inflation constructors have a non-null value; init()
	 * posts message 1 unless that Content reports available().
	 */
	Content content = new Content();
	
	/**
	 * The handler is given this view. Message 0 is posted at the start of show(), and message 1 on
	 * each path that gives up, as well as from hide() when there is no out animation.
	 */
	Handler handler = new FullScreenViewHandler ( this);
	
	public FullScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}

	public FullScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	/**
	 * Content is assigned before init(), so init() works on the supplied item rather than the
	 * empty default.
	 */
	public FullScreenView(Context context, Content content) {
		super(context);
		
		this.content = content;
		
		init();
	}

	/**
	 * The listener is set before init() as well, so the ready and not-ready callbacks that init()
	 * fires can reach it.
	 */
	public FullScreenView(Context context, Content content, ContentListener contentListener) {
		super(context);

		this.content = content;
		mContentListener = contentListener;
		
		init();
	}

	/**
	 * Synchronized with setContent on this view's monitor.
	 */
	public synchronized Content getContent() {
		return content;
	}
	
	/**   
	 * @see com.dalvevan.beluga.view.splashwindow.BaseView#hide()   
	 */
	@Override
	public void hide() {
		
		// mContentLayout exists only after show() got far enough to build it; until then hide()
		// does nothing, not even the onHideContent callback.
		if (mContentLayout != null) {
			
			if (null != mContentListener) {
				mContentListener.onHideContent(this, content);
			}
			// With an out animation the layout animates out and no message is posted here; without
			// one, message 1 is posted at once.
			if (null != mOutAnimation) {
				mContentLayout.startAnimation(mOutAnimation);
			} else {
				handler.sendEmptyMessage(1);
			}
		}
		
	}

	/**   
	 * @see com.dalvevan.beluga.view.splashwindow.BaseView#hideSelf()   
	 */
	@Override
	protected void hideSelf() {
		LogHelper.d(TAG, "hideSelf ... ");
		
		super.hideSelf();
		
		if (null != mContentListener) {
			// The listener is told after the base class has hidden the view, so onHideContent
			// always comes before onHiddenContent.
			mContentListener.onHiddenContent(this, content);
		}
	}

	/**   
	 * @see com.dalvevan.beluga.view.splashwindow.BaseView#init()   
	 */
	@Override
	protected void init() {
		LogHelper.d(TAG, "init start ...");
		
		// Returns early on missing or unavailable content, so no bitmaps are decoded and no
		// animations are chosen in that case.
		if (null == content || !content.available()) {
			handler.sendEmptyMessage(1);
			return ;
		}
		
		// Fills mScreenWidth and mScreenHeight, which show() later uses as the exact target size
		// of the picture.
		refreshScreenSize();
		
		LogHelper.d(TAG, "screen w : " + mScreenWidth + " , h : " + mScreenHeight);
			
		LogHelper.d(TAG, " getWidth() : " + getWidth() + " , getHeight() : " + getHeight() );
		
		// load the base images
		if (null == content) {
			LogHelper.e(TAG, "initImage mContent is null.");
			handler.sendEmptyMessage(1);
		} else {
			LogHelper.d(TAG, "initBaseImage start ...");
			
			// Without an image path nothing is decoded and init() sends no readiness callbacks;
			// the animations are still chosen below.
			if(TextUtils.isEmpty(content.imagePath)) {
				LogHelper.d(TAG, "image url is null or empty..");
			}else {
				try {
					
					// Earlier images are released before new ones load, and release() also fires
					// destroyContent on the listener.
					release();
					
					// contentType 2 is GIF content
					if (content.contentType == CONTENT_TYPE_GIF) {
						// The GIF is kept as a stream for GifView rather than decoded into a
						// bitmap; the second argument is passed as true.
						mGifInputStream = ImageManager.fetchGifImage(content.imagePath, true);  
					} else {
						mBaseContentBitmap = BitmapFactory.decodeFile(content.imagePath);
	                }
					
					// The skip image is decoded for both content types. Any exception here is only
					// printed, and the checks below decide readiness from whichever fields were
					// set.
					mBaseSkipBtnBitmap = BitmapFactory.decodeFile(content.skipImagePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (mContentListener != null) {
					
					// Send skip image status to content listener.
					if (ImageManager.isBitmapAvailable(mBaseSkipBtnBitmap)) {
						LogHelper.d(TAG, "skipImage Ready ..");
						
						mContentListener.skipImageReady(this, content);
					} else {
						LogHelper.d(TAG, "skipImage Not Ready ..");
						
						mContentListener.skipImageNotReady(this, content);
					}
					
					// Send open image status to content listener.
					if (ImageManager.isBitmapAvailable(mBaseContentBitmap) || mGifInputStream != null) {
						LogHelper.d(TAG, "content Ready ..");
						
						mContentListener.contentReady(this, content);
					} else {
						LogHelper.d(TAG, "content Not Ready ..");
		
						mContentListener.contentNotReady(this, content);
					}
				}
				
			}
			
			LogHelper.d(TAG, "initBaseImage finish ...");
		}
		
		// set up the in and out animations
		if (null == content) {
			LogHelper.e(TAG, "initAnim mContent is null . ");
		} else {
			LogHelper.d(TAG, "initAnim start . ");

			// isUseDefaultAnim picks the shared default animations; otherwise they are loaded by
			// the resource ids held in content.
			if (content.isUseDefaultAnim) {
				mInAnimation = ResourceUtil.getFullScreenInDefaultAnimation();
				mOutAnimation = ResourceUtil.getFullScreenOutDefaultAnimation();
			} else {
				mInAnimation = ResourceUtil.getAnimationById(getContext(),
						content.inAnimateId);
				mOutAnimation = ResourceUtil.getAnimationById(getContext(),
						content.outAnimateId);
			}
	
			// Listeners are attached only to animations that exist; hide() and show() also skip a
			// null animation.
			if (null != mInAnimation) {
				mInAnimation.setAnimationListener(new FullScreenInAnimationListener ( this ));
			}
			if (null != mOutAnimation) {
				mOutAnimation.setAnimationListener(new FullScreenOutAnimationListener ( this ));
			}

			LogHelper.d(TAG, "initAnim finish . ");
		}
		
		LogHelper.d(TAG, "init finish ...");			
	}

	/**   
	 * @see com.dalvevan.beluga.view.splashwindow.BaseView#release()   
	 */
	@Override
	public void release() {
		LogHelper.d(TAG, "release ...");
		
		super.release();
		
		// Because init() calls release() before each load, the listener gets destroyContent ahead
		// of that load's ready or not-ready callbacks.
		if (mContentListener != null) {
			mContentListener.destroyContent(this, content);
		}
	}

	public synchronized void setContent(Content mContent) {
		this.content = mContent;
	}

	/**   
	 * @see com.dalvevan.beluga.view.splashwindow.BaseView#show()   
	 */
	@Override
	public void show() {
		// The same availability check as init(); on failure show() returns before posting message
		// 0.
		if (null == content || !content.available()) {
			LogHelper.e(TAG, "show() mContent is null . ");
			handler.sendEmptyMessage(1);  //close current dialog show
			return ;
		}
		
		// Message 0 is posted before any image work, even when the checks below later post message
		// 1.
		handler.sendEmptyMessage(0);  
		
		/**  initialize command data
		 *  GIF resource : mGifInputStream get, mSkipImage
		 *  picture : mSkipImage ,  mContentImage
		 */ 
		initImage: {
			// Failures inside this labelled block post message 1, and the checks after the block
			// stop show() before any view is built.
			if (null == content || !content.available()) {
				// The resource is not exist or not valid, close the pop_up box.
				LogHelper.e(TAG, "initImage mContent is null.");	
	        	handler.sendEmptyMessage(1);
			} else {
				LogHelper.d(TAG, "initImage start ...");
				
				// GIF path: fetches the stream only if init() did not, and scales the skip image
				// to a fixed 40x40 whatever the screen size.
				if (content.contentType == CONTENT_TYPE_GIF) {
					//on GIF, skip image is scaled to a fixed size
					if(mGifInputStream == null) {
						mGifInputStream = ImageManager.fetchGifImage(content.imagePath, true);
					}
					
					if (ImageManager.isBitmapAvailable(mBaseSkipBtnBitmap)){
						mSkipBtnBitmap = Bitmap.createScaledBitmap(mBaseSkipBtnBitmap, 40, 40, true);
					}
				} else {
					//on picture, skip image and picture content are zoomed automatically
					if (!ImageManager.isBitmapAvailable(mBaseContentBitmap)){
						LogHelper.d(TAG, "mBaseContentBitmap is null or empty..");	
			        	handler.sendEmptyMessage(1);
			        	break initImage;
					}
					
					try {
						int screenOrientation = DroidHelper.getScreenOrientation(getContext());
						
						int parentWidth = mScreenWidth;
						int parentHeight = mScreenHeight;
						
						// In landscape mScreenWidth and mScreenHeight are swapped before the
						// ratios are taken.
						if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
							parentWidth = mScreenHeight;
							parentHeight = mScreenWidth;
						}
						
						int contentWidth = mBaseContentBitmap.getWidth();
						int contentHeight = mBaseContentBitmap.getHeight();
						
						LogHelper.d(TAG, " parentWidth : " + parentWidth + " , parentHeight : " + parentHeight);
						LogHelper.d(TAG, "contentWidth : " + contentWidth + " , contentHeight : " + contentHeight);
						
						// Each ratio is picture size over parent size; the larger wins, and a tie
						// goes to the height ratio. Example: parent 480x800 and picture 720x1000
						// give 1.5 and 1.25, so scale is 1.5.
						float contentRatio = (float)contentWidth / parentWidth;
						float contentHeightRatio = (float)contentHeight/ parentHeight;
						
						// use the larger of the two ratios
						if (!(contentHeightRatio < contentRatio)) {
							contentRatio = contentHeightRatio;							
						}
						
						float scale = contentRatio;
						
						LogHelper.d(TAG, "scale : " + scale);
						
			        	// The picture itself is stretched to exactly mScreenWidth by
			        	// mScreenHeight, ignoring scale and aspect ratio; scale is applied only to
			        	// the skip image.
			        	mContentBitmap = Bitmap.createScaledBitmap(mBaseContentBitmap, mScreenWidth, mScreenHeight, true);
			        	// The skip image is divided by scale. With scale 2.0, an 80x60 skip image
			        	// becomes 40x30.
			        	// Without a skip bitmap there is nothing to scale, and the scaled content stays.
			        	mSkipBtnBitmap = !ImageManager.isBitmapAvailable(mBaseSkipBtnBitmap) ? mBaseSkipBtnBitmap
			        			: Bitmap.createScaledBitmap(mBaseSkipBtnBitmap, (int)(mBaseSkipBtnBitmap.getWidth()/scale),(int)(mBaseSkipBtnBitmap.getHeight()/scale), true);

					} catch (Exception e) {
						
						// On any failure the unscaled base bitmaps are used as they are.
						e.printStackTrace();
					    //directly assign
						mContentBitmap = mBaseContentBitmap;
						mSkipBtnBitmap = mBaseSkipBtnBitmap;						
					}					
					
				}
				
				// Readiness is reported again, now from the scaled bitmaps, so a listener can hear
				// it from both init() and show().
				if (null != mContentListener) {
					if (ImageManager.isBitmapAvailable(mSkipBtnBitmap)) {
						
						LogHelper.d(TAG, "skipImage Ready ..");
						
						mContentListener.skipImageReady(this, content);
					} else {
						LogHelper.d(TAG, "skipImage Not Ready ..");
						
						mContentListener.skipImageNotReady(this, content);
					}
					
					if (ImageManager.isBitmapAvailable(mContentBitmap) || mGifInputStream != null) {
						
						LogHelper.d(TAG, "content Ready ..");
						
						mContentListener.contentReady(this, content);
					} else {
						
						LogHelper.d(TAG, "content Not Ready ..");
						
						mContentListener.contentNotReady(this, content);
					}
				}
				
				LogHelper.d(TAG, "initImage finish ...");
			}					
		}
		
		if (ImageManager.isBitmapAvailable(mContentBitmap)) 
			LogHelper.d(TAG, "content image width : " + mContentBitmap.getWidth() + " , height : " + mContentBitmap.getHeight() );
	
		if (ImageManager.isBitmapAvailable(mSkipBtnBitmap))
			LogHelper.d(TAG, "*skip image width : " + mSkipBtnBitmap.getWidth() + " , height : " + mSkipBtnBitmap.getHeight() );
		
		// Final gate: a GIF needs its stream and a picture needs its scaled bitmap; otherwise
		// message 1 is posted and no view is built.
		if (content.contentType == CONTENT_TYPE_GIF) {
			if (mGifInputStream == null) {
				 LogHelper.d(TAG, "mGifInputStream is null");
				 handler.sendEmptyMessage(1);
				 return ;  
			}
	
		} else {
			if (!ImageManager.isBitmapAvailable(mContentBitmap)){
				 LogHelper.d(TAG, "mContentBitmap is not available");
				 handler.sendEmptyMessage(1);
				 return ;  
			}
		}
		
		/**mContentView : picture is mContentImageView; GIF is mContentGifView 
         * the parent view mContentLayout
		 */ 
		mContentLayout = new RelativeLayout(getContext());

		// GIF content keeps these WRAP_CONTENT params; a picture replaces them with FILL_PARENT
		// below.
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		if (content.contentType == CONTENT_TYPE_GIF) {
			
			//GIF resource
			mContentGifView = new GifView(getContext());
			mContentGifView.setGifImage(mGifInputStream);
			mContentView = mContentGifView;
			
		} else {
			mContentImageView = new ImageView(getContext());
			BitmapDrawable bd = new BitmapDrawable(mContentBitmap);
			// The picture is set as the background, so it stretches over the view's bounds; the
			// MATRIX scale type applies only to a foreground image.
			mContentImageView.setScaleType(ImageView.ScaleType.MATRIX);
			mContentImageView.setBackgroundDrawable(bd);
			mContentView = mContentImageView;			
			
			relativeLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

			mContentBitmap.getWidth();
			mContentBitmap.getHeight();
		} 
		
		// Clicks on the content and on the skip button go to separate listeners, each given this
		// view.
		mContentView.setOnClickListener(new FullScreenContentClickListener( this ));
		
		mContentLayout.addView(mContentView, relativeLayoutParams);
		mContentLayout.requestLayout();
		
		// The skip button appears only when its scaled bitmap is usable, and is sized exactly to
		// that bitmap.
		if (ImageManager.isBitmapAvailable(mSkipBtnBitmap)) {
			mSkipBtn = new Button(getContext());
			
			BitmapDrawable skipBtn = new BitmapDrawable(mSkipBtnBitmap);
			mSkipBtn.setBackgroundDrawable(skipBtn);
			mSkipBtn.setOnClickListener(new FullScreenSkipClickListener ( this ));
			
			relativeLayoutParams = new RelativeLayout.LayoutParams(
					mSkipBtnBitmap.getWidth(),
					mSkipBtnBitmap.getHeight());
			
			LogHelper.d(TAG, " show() mContentView width : " + mContentView.getWidth());
			
			// The left margin is content width minus skip width: a 480-wide picture with a 40-wide
			// skip image gives 440; a GIF uses content.contentWidth, so 300 with the fixed 40
			// gives 260.
			int skipMargin = content.contentType == CONTENT_TYPE_GIF ?  (content.contentWidth -  mSkipBtnBitmap.getWidth()) :  (mContentBitmap.getWidth() - mSkipBtnBitmap.getWidth());
			
			// Only a picture also aligns the button to the parent's right edge.
			if (content.contentType != CONTENT_TYPE_GIF) {			
				relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			
			relativeLayoutParams.setMargins(skipMargin, 0, 0, 0);			

			mContentLayout.addView(mSkipBtn, relativeLayoutParams);
		}

		// add content to main layout
		relativeLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The whole content layout is centered inside mMainLayout.
		relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		mMainLayout.addView(mContentLayout, relativeLayoutParams);

		// onShowContent is sent before the in animation starts; without an in animation the
		// content simply appears.
		if (null != mContentListener) {
			mContentListener.onShowContent(this, content);
		}
		if (null != mInAnimation) {
			mContentLayout.startAnimation(mInAnimation);
		}			
	}

}
