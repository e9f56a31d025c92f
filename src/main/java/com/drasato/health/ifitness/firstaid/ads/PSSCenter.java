/*
 * Connects the app to a promotion service library through static calls. onAppCreate configures
 * tracking, logging and the service's icon and default ad image. startPSService starts the service
 * for an activity and broadcasts a launch action that carries the package name. showPSQuitDialog
 * builds a quit dialog: an anonymous adapter supplies its strings, colours and drawables, and a
 * listener maps its buttons to finishing the activity, sending a share intent, or
 * handleTopAppClick.
 */
package com.drasato.health.ifitness.firstaid.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.service.promotion.service.PSServicesHelper;
import com.service.promotion.ui.quitpromote.NormalQuitDialog;
import com.service.promotion.ui.quitpromote.QuitDialogClickListener;
import com.dalvevan.beluga.util.ApkUtil;
import com.service.promotion.util.log.LogHelper;
import com.service.promotion.util.tracker.PromotionTrackerHelper;
import com.drasato.health.ifitness.firstaid.R;

public class PSSCenter {

	/**
	 * Takes the Application. A failure in the tracker setup is only printed, so the service setup
	 * below still runs.
	 */
	public static void onAppCreate(final Application application){
		try {
			PromotionTrackerHelper.init(application, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The default ad drawable passed here is the same one the quit dialog's
		// getDefaultAdResourceId returns.
		PSServicesHelper.appInit(R.drawable.icon, R.drawable.ps_quit_promote_default_ad);
		LogHelper.setDebug(false);
		PSServicesHelper.setUseDophinTopApp(false);
	}
	
	public static void startPSService(Activity activity){
		PSServicesHelper.start(activity);
		// The broadcast's extra holds this app's package name, read through the application
		// context.
		Intent intent = new Intent("com.promotion.action.USER_LAUNCH_APP");
		intent.putExtra("keyExtraContent", ApkUtil.getPackageName(activity.getApplicationContext()));
		activity.sendBroadcast(intent);
	}
	
	public static void handleTopAppClick(Activity context, String themeType, boolean isNewMark){
		// The theme is set first so that the click handling that follows uses it.
		PSServicesHelper.setTopAppThemeType(themeType);
		PSServicesHelper.handleTopAppClickEvent(context, isNewMark);
	}
	
	public static void showPSQuitDialog(final Activity activity){
		// Built and shown on each call; every value the adapter returns is read from the given
		// activity's resources or from fixed drawables.
		new NormalQuitDialog(activity, new NormalQuitDialog.NormalQuitDialogResourceAdapter() {
			
			@Override
			public boolean outsidecancelable() {
				return true;
			}
			
			@Override
			public int getTitleBgResId() {
				return R.drawable.ps_quit_promote_title_bg;
			}
			
			@Override
			public int getTextColor() {
				return activity.getResources().getColor(android.R.color.white);
			}
			
			@Override
			public int getMiddleBtnTextColor() {
				return activity.getResources().getColor(android.R.color.white);
			}
			
			@Override
			public String getRightButtonText() {
				return activity.getString(R.string.more);
			}
			
			@Override
			public int getRightButtonBgResId() {
				return R.drawable.ps_quit_promote_right_btn;
			}
			@Override
			public String getMiddleButtonText() {
				// The plain middle text is null. The reserve variant below supplies the share
				// label, and onMiddleReserveClick sends the share intent.
				return null;
			}
			@Override
			public String getMiddleButtonReserveText() {
				return activity.getString(R.string.share);
			}
			@Override
			public int getMiddleButtonReserveBgResId() {
				return R.drawable.ps_quit_promote_middle_btn;
		
			}
			
			@Override
			public int getMiddleButtonBgResId() {
				return R.drawable.ps_quit_promote_middle_btn;
			}
			
			@Override
			public String getLeftButtonText() {
				return activity.getString(R.string.quit);
			}
			
			@Override
			public int getLeftButtonBgResId() {
				return R.drawable.ps_quit_promote_left_btn;
			}
			
			@Override
			public int getDefaultAdResourceId() {
				return R.drawable.ps_quit_promote_default_ad;
			}
			
			@Override
			public int getCenterAdBgResId() {
				return R.drawable.ps_quit_promote_middle_bg;
			}
			
			@Override
			public boolean cancelable() {
				return true;
			}
		}, new QuitDialogClickListener() {
			
			@Override
			public void onRightBtnClick() {
				// The right button and the centre ad both call handleTopAppClick with theme
				// "black" and isNewMark false.
				handleTopAppClick(activity, "black", false);
			}
			@Override
			public void onMiddleReserveClick() {
				
				 // Builds a plain-text ACTION_SEND with subject and body from string resources.
				 // EXTRA_EMAIL and EXTRA_CC each hold one empty address, and the intent is started
				 // directly, without a chooser.
				 Intent shareIntent =
				      new Intent(android.content.Intent.ACTION_SEND);
				    shareIntent.setType("text/plain");
				    shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				        new String[] {""});
				    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				    		activity.getResources().getString(R.string.share_subject)); 
				    String sbDes = activity.getResources().getString(R.string.share_body);
				    
				    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				    		sbDes); 
				    
				    shareIntent.putExtra(android.content.Intent.EXTRA_CC,
				        new String[] {""});
				    
				     activity.startActivity(shareIntent);
				 
				
			}
			
			@Override
			public void onLeftBtnClick() {
				// The quit button closes the activity that showed the dialog.
				activity.finish();
			}
			
			@Override
			public void onCenterAdsReserveClick() {
				handleTopAppClick(activity, "black", false);
			}
       }).show();
	}
}
