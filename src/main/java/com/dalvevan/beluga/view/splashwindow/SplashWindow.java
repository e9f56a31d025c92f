/*
 * Dialog that hosts one splash view for a Content item. onCreate() checks the content, builds a
 * BottomView, CenterView, FullScreenView or FloatView according to content.layoutType, passes it
 * the listener, makes it fill the window and calls its show(). Screen size and orientation are
 * kept here so refreshLayout() can re-fill the window and ask the view to lay itself out again
 * when the orientation changes.
 */
package com.dalvevan.beluga.view.splashwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dalvevan.beluga.model.Model;
import com.dalvevan.beluga.util.DroidHelper;
import com.dalvevan.beluga.util.LogHelper;

public class SplashWindow extends Dialog {
	
	static final String TAG = SplashWindow.class.getSimpleName();
	
	/**
	 * Set by refreshScreenSize().
	 */
	int screenWidth;
	int screenHeight;
	/**
	 * Starts at 0, the value of Configuration.ORIENTATION_UNDEFINED, so the first refreshLayout()
	 * that sees portrait or landscape always refreshes.
	 */
	int orientation;
	
	private Content content;
	/**
	 * Must be set through setContentListener() before onCreate(), since onCreate() hands it to the
	 * view's constructor.
	 */
	private ContentListener contentListener;
	
	BaseView view;
	
	RelativeLayout.LayoutParams layoutParams;
	
	Handler handler = new SplashWindowHandler(this);

	public SplashWindow(Context context, int theme) {
		super(context, theme);
		
		// An OrientationChangeListener is built with this window; the instance is not kept in a
		// field here.
		new OrientationChangeListener(this);
	}

	public SplashWindow(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
		new OrientationChangeListener(this);
	}
	
	public SplashWindow(Context context, Content content) {
		
		// show without title
		this (context, android.R.style.Theme_Translucent_NoTitleBar);
		this.content = content;


	}

    final void refreshScreenSize() {
 		LogHelper.d(TAG, "refresh screen size ....");
		
 		// 480x800 stays as the fallback for square or undefined orientation; portrait and
 		// landscape both ask DroidHelper with the same true flag.
 		screenWidth = 480;
 		screenHeight = 800;


 		switch(DroidHelper.getScreenOrientation(getContext())) 
 		{
 			case Configuration.ORIENTATION_LANDSCAPE :
 				screenWidth = DroidHelper.getScreenWidth(getContext() , true);
 				screenHeight = DroidHelper.getScreenHeight(getContext() , true);
 				break;
 			case Configuration.ORIENTATION_PORTRAIT:
 				screenWidth = DroidHelper.getScreenWidth(getContext() , true);
 				screenHeight = DroidHelper.getScreenHeight(getContext() , true);
 				break;
 			case Configuration.ORIENTATION_SQUARE:	
 				break;
 			case Configuration.ORIENTATION_UNDEFINED:
 				break;
 		}
    }	

	// Re-lays out the content view when the screen orientation has changed
	static void refreshLayout(SplashWindow window) {
		int screenOrientation = DroidHelper.getScreenOrientation(window.getContext());
		// Does nothing unless the orientation differs from the one last stored.
		if (screenOrientation != window.orientation) {
			window.refreshScreenSize();
			LogHelper.d(TAG, "refreshLayout::..START");
			LogHelper.d(TAG, "mScreenWidth : " + window.screenWidth + " , mScreenHeight : " + window.screenHeight);
			window.orientation = screenOrientation;
			// Before onCreate() has built the view and its params, only the stored size and
			// orientation are updated.
			if (window.view != null && window.layoutParams != null) {
				LogHelper.d(TAG, "before refresh adview width : " + window.layoutParams.width + " , height : " + window.layoutParams.height);
				window.layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
				window.layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
				window.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				window.view.refreshLayout();
				LogHelper.d(TAG, "after refresh adview width : " + window.layoutParams.width + " , height : " + window.layoutParams.height);
			}
		}
	}
    
	//Default in dialog creation, init content
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Dismisses without building any view when content is missing or unavailable.
		if (content == null || !content.available()) {
			LogHelper.d(TAG, "ad content is null or not available .");

			dismiss(); //terminate
			return ;
		}
		
		// layout types: 0 bottom, 1 center, 2 full screen, 3 float
		switch(content.layoutType) {
		case Model.LayoutType.BOTTOM:
			view = new BottomView(getContext(), content, contentListener);
			break;
		case Model.LayoutType.CENTER:
			view = new CenterView(getContext(), content, contentListener);
			break;
		case Model.LayoutType.FULLSCREEN:
			view = new FullScreenView (getContext(), content, contentListener);
			break;
		case Model.LayoutType.FLOAT:
			view = new FloatView(getContext(), content, contentListener);
			break;
		}
		
		// Screen size is measured after the view is built and before it is attached; orientation
		// is not stored here.
		refreshScreenSize();
		
		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		
		setContentView(view, layoutParams);

		// show() runs only after setContentView() has attached the view to the dialog.
		if (view != null) {
			view.show();
		}
	}
	
	@Override
	protected void onStart() {
		
		
		LogHelper.d(TAG, " onStart ..");
		super.onStart();
	

	}
	
	@Override
	public void onWindowAttributesChanged(
			WindowManager.LayoutParams params) {
		LogHelper.d(TAG, "onWindowAttributesChanged screenOrientation : " + params.screenOrientation);
		super.onWindowAttributesChanged(params);
	}

	/**
	 * Synchronized on the dialog; the listener only reaches views built in a later onCreate().
	 */
	public synchronized void setContentListener(
			ContentListener contentListener) {
		this.contentListener = contentListener;
	}

	@Override
	public void show() {
		LogHelper.d(TAG, " show ..");
		
		super.show();
	}

	
	
}
