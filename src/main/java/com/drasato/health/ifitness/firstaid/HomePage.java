/*
 * Hosts the app's four tabs and their sub-screens inside one frame, using ActivityGroup and
 * LocalActivityManager. Navigation is broadcast-driven: tab buttons and hosted activities send
 * actions such as "Tips" or "Test", and the receiver maps each action to an activity class and a
 * tag. setActivityView then starts that activity and swaps its window's decor view into the frame.
 * onCreate must bind the views and register the receiver before sending "Tips" to show the first
 * tab. A call button opens one of two dialogs, and a handler message places a phone call to the
 * number DBHelper stores.
 */
package com.drasato.health.ifitness.firstaid;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.drasato.health.ifitness.firstaid.data.ActivityFlag;
import com.drasato.health.ifitness.firstaid.data.TopBarFlag;
import com.drasato.health.ifitness.firstaid.ulity.DBHelper;
import com.drasato.health.ifitness.firstaid.ulity.FlurrySDK;
import com.drasato.health.ifitness.firstaid.ulity.Rating;
import com.drasato.health.ifitness.firstaid.viewtools.DialogCall;
import com.drasato.health.ifitness.firstaid.viewtools.DialogFirstCall;

public class HomePage extends ActivityGroup implements TopBarFlag,ActivityFlag {

	/**
	 * Owns the embedded activities, keyed by tag. It is assigned in onCreate before any queued
	 * broadcast is delivered.
	 */
	private LocalActivityManager manager;

	private FrameLayout frameLayoutContentView;

	/**
	 * Static, so it keeps the last width measured in onCreate for any caller in the process.
	 */
	public static int screenWidth = 0;
	/**
	 * Decor view of the screen now shown in the frame. It is hidden before the next screen is
	 * swapped in.
	 */
	private View mCurrentView;

	private Button buttonKit;

	private Button buttonMyths;

	private Button buttonTest;

	private Button buttonTips;

	public int MythsIntentFlag=0;
	public int TestIntentFlag=0;
	public int Tab4IntentFlag=0;
	private Button buttonCall;

	/**
	 * Shared click listener for the four tab buttons. It highlights the pressed tab with its _ana
	 * background, resets the other three, and broadcasts the tab's action so the receiver performs
	 * the switch.
	 */
	private final View.OnClickListener listenerToController = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent mIntent = null;
			switch (v.getId()) {
			case R.id.buttonAidTips:
				mIntent = new Intent("Tips");
				buttonTips.setBackgroundResource(R.drawable.bg_tips_ana);
				buttonKit.setBackgroundResource(R.drawable.bg_kita);
				buttonMyths.setBackgroundResource(R.drawable.bg_mythsa);
				buttonTest.setBackgroundResource(R.drawable.bg_testa);
				break;
			case R.id.buttonAidMyths:
				mIntent = new Intent("MythsBean");
				buttonTips.setBackgroundResource(R.drawable.bg_tipsa);
				buttonKit.setBackgroundResource(R.drawable.bg_kita);
				buttonMyths.setBackgroundResource(R.drawable.bg_myths_ana);
				buttonTest.setBackgroundResource(R.drawable.bg_testa);
				
				break;
			case R.id.buttonAidTest:
				mIntent = new Intent("Test");
				buttonTips.setBackgroundResource(R.drawable.bg_tipsa);
				buttonKit.setBackgroundResource(R.drawable.bg_kita);
				buttonMyths.setBackgroundResource(R.drawable.bg_mythsa);
				buttonTest.setBackgroundResource(R.drawable.bg_test_ana);
				break;
			case R.id.buttonAidKit:
				mIntent = new Intent("Tab4");
				buttonTips.setBackgroundResource(R.drawable.bg_tipsa);
				buttonKit.setBackgroundResource(R.drawable.bg_kit_ana);
				buttonMyths.setBackgroundResource(R.drawable.bg_mythsa);
				buttonTest.setBackgroundResource(R.drawable.bg_testa);
				break;

			default:
				break;
			}
			sendBroadcast(mIntent);
		}
	};
	/**
	 * Maps each navigation action to a hosted activity and a TAG_INTENT slot. Most branches
	 * retarget the received intent itself with setComponent, so extras put in by the sender reach
	 * the started activity. ShowCategoryDetails instead builds a fresh intent, which carries no
	 * extras.
	 */
	private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("ShowCategoryDetails")) {
				Intent mIntent = new Intent();
				mIntent.setComponent(new ComponentName(HomePage.this,ShowCategoryDetails.class));
				setActivityView(TAG_INTENT[INDEX_SHOW_CATEGORY_DETAILS], mIntent);
			} else if (action.equals("Tips")) {
				// Only this branch also resets the tab highlights, because Back in BaseActivity
				// and onCreate reach Tips by broadcast, without a button press.
				intent.setComponent(new ComponentName(HomePage.this, Tips.class));
				buttonTips.setBackgroundResource(R.drawable.bg_tips_ana);
				buttonKit.setBackgroundResource(R.drawable.bg_kita);
				buttonMyths.setBackgroundResource(R.drawable.bg_mythsa);
				buttonTest.setBackgroundResource(R.drawable.bg_testa);
				setActivityView(TAG_INTENT[INDEX_TAB1], intent);
			} else if (action.equals("Questions")) {
				intent.setComponent(new ComponentName(HomePage.this, Questions.class));
				setActivityView(TAG_INTENT[INDEX_QUESTION], intent);
			} else if (action.equals("ShowInfo")) {
				intent.setComponent(new ComponentName(HomePage.this, ShowInfo.class));
				setActivityView(TAG_INTENT[INDEX_INFO], intent);
			}else if (action.equals(TAG_INTENT[INDEX_MYKITS])) {
				intent.setComponent(new ComponentName(HomePage.this, MyKits.class));
				setActivityView(TAG_INTENT[INDEX_MYKITS], intent);
			} else if (action.equals("MythsBean")) {
				intent.setComponent(new ComponentName(HomePage.this, Myths.class));
				setActivityView(TAG_INTENT[INDEX_TAB2], intent);
			} else if (action.equals("Test")) {
				intent.setComponent(new ComponentName(HomePage.this, Test.class));
				setActivityView(TAG_INTENT[INDEX_TAB3], intent);
			}  else if (action.equals("Tab4")) {
				intent.setComponent(new ComponentName(HomePage.this, Tab4.class));
				setActivityView(TAG_INTENT[INDEX_TAB4], intent);
			}  
		}
	};
	/**
	 * DBHelper's first-time flag picks the dialog: 0 shows DialogFirstCall with a title, and any
	 * other value shows DialogCall.
	 */
	private final View.OnClickListener onClickListenerCall = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			DBHelper mHelper=DBHelper.getInstance(HomePage.this);
			int isFirstTimeIn=mHelper.getIsFirstTimeIn();
			if(0==isFirstTimeIn){
				DialogFirstCall mDialogCall=new DialogFirstCall(HomePage.this);		
				mDialogCall.setTitle(" Emergency Call Number");
				mDialogCall.show();
			}else {
				DialogCall mDialogCall=new DialogCall(HomePage.this);
				mDialogCall.show();
			}
		
		}
	};

	/**
	 * Public, so code holding this activity can post to it. what == 10 starts a call; other codes
	 * only get the default handling.
	 */
	public final Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(10 == msg.what)
				startCall();
			super.handleMessage(msg);
		}
		
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		if (480 <= screenWidth) {
			setContentView(R.layout.main);
		} else {
			setContentView(R.layout.main);
		}
		// initModule must run first, because buttonCall and the tab buttons stay null until it
		// binds them.
		initModule();
		buttonCall.setOnClickListener(onClickListenerCall);
		// The receiver must be registered before the Tips broadcast below, or the first tab would
		// never be shown.
		registerMyReceiver();
		manager = getLocalActivityManager();
		// Broadcast delivery is asynchronous, so the Tips screen is attached after onCreate
		// returns, once manager is set.
		Intent mIntent=new Intent("Tips");
		sendBroadcast(mIntent);
		
		//Rating
        if(Rating.getInstance(this).isShouldShowRating()){
            showRateDialog();
        }
	}
	
	private void showRateDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Rate me in market")
                .setMessage("Dear users, If you like our app, please give us 5 stars. Your sustained support is the source of our improvement.")
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Rating.getInstance(HomePage.this).saveIsHasRated();
                doRating(getPackageName());
            }
        }).setNegativeButton("Cancel", null).create().show();
    }
	
	public static final String MARKET_PACKAGE_NAME = "com.android.vending";

	public void doRating(String packageName){
        if (!isPackageInstalled(this, MARKET_PACKAGE_NAME)) {
            Toast.makeText(this, "Can't find Google Market Client.",
                    Toast.LENGTH_SHORT).show();
        } else {
           
			Uri marketUri = Uri.parse("market://details?id=" + packageName);
            Intent intent= new Intent(Intent.ACTION_VIEW, marketUri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        }
    }
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and this is
	 * mapped to false instead of being passed on.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                    0);
            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
	
	private void registerMyReceiver() {
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("ShowCategoryDetails");
		mIntentFilter.addAction("Tips");
		mIntentFilter.addAction("Call");
		mIntentFilter.addAction("MythsBean");
		mIntentFilter.addAction("Test");
		mIntentFilter.addAction("Tab4");		
		mIntentFilter.addAction("Questions");
		mIntentFilter.addAction("ShowInfo");
		mIntentFilter.addAction("MyKits");
		registerReceiver(mBroadcastReceiver, mIntentFilter);

		Intent mIntent = new Intent();
		sendBroadcast(mIntent);
	}

	private void initModule() {
		frameLayoutContentView = (FrameLayout) findViewById(R.id.main_frame);

		buttonCall = (Button) findViewById(R.id.buttonCall);
		buttonKit = (Button) findViewById(R.id.buttonAidKit);
		buttonMyths = (Button) findViewById(R.id.buttonAidMyths);
		buttonTest = (Button) findViewById(R.id.buttonAidTest);
		buttonTips = (Button) findViewById(R.id.buttonAidTips);
		setListenerToController();

	}

	private void setListenerToController() {
		buttonKit.setOnClickListener(listenerToController);
		buttonMyths.setOnClickListener(listenerToController);
		buttonTest.setOnClickListener(listenerToController);
		buttonTips.setOnClickListener(listenerToController);
	}

	/**
	 * Shows the activity for a tag. It hides the current view, notes the decor view that tag had
	 * before, and starts the activity through the strategy. If the tag's window survived, the same
	 * view comes back and is only made visible again. If it was recreated, the stale view is
	 * removed before the new one is added.
	 */
	private void setActivityView(String tag, Intent intent) {
		IntentContentStrategy strategy = new IntentContentStrategy(tag, intent);
		if (null != mCurrentView)
			mCurrentView.setVisibility(View.GONE);
		Window oldWindow = null;
		Activity oldActivity = manager.getActivity(tag);
		View oldView = null;
		if (null != oldActivity)
			oldWindow = oldActivity.getWindow();
		if (null != oldWindow) {
			oldView = oldWindow.getDecorView();
		}

		mCurrentView = strategy.getContentView();
		mCurrentView.requestFocus();
		if (null == oldView) {
			frameLayoutContentView.addView(mCurrentView);
		} else {
			if (oldView == mCurrentView) {
				oldView.setVisibility(View.VISIBLE);
			} else {
				frameLayoutContentView.removeView(oldView);
				frameLayoutContentView.addView(mCurrentView);
			}
		}
		// Final guard: if the view is still not attached to any parent, it is attached filling the
		// frame, so no branch above can leave the frame empty.
		if (null == mCurrentView.getParent()) {
			frameLayoutContentView.addView(mCurrentView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver added in onCreate, so it stops receiving broadcasts once the
		// activity is destroyed.
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Pairs one tag with one intent. getContentView starts the activity through the
	 * LocalActivityManager and prepares its decor view for hosting.
	 */
	private class IntentContentStrategy {
		private final Intent mIntent;
		private final String mTag;

		private IntentContentStrategy(String tag, Intent intent) {
			mTag = tag;
			mIntent = intent;
		}

		public View getContentView() {

			LocalActivityManager manager = getLocalActivityManager();
			Window window = manager.startActivity(mTag, mIntent);
			View decorView = window.getDecorView();
			decorView.setFadingEdgeLength(0);
			if (null != decorView) {

				decorView.setVisibility(View.VISIBLE);
				// Makes the hosted view focusable and lets its children take focus first, so the
				// requestFocus in setActivityView lands inside the embedded screen.
				decorView.setFocusableInTouchMode(true);
				((ViewGroup) decorView)
						.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

			}
			return decorView;
		}
	}

	/**
	 * Builds a tel: URI from the number DBHelper stores and dials it directly with ACTION_CALL,
	 * which requires the CALL_PHONE permission.
	 */
	private void startCall() {
		DBHelper mHelper=DBHelper.getInstance(this);
		String uriString="tel:"+mHelper.getPhoneNumber();
		Uri mUri=Uri.parse(uriString);
		Intent intentCall=new Intent(Intent.ACTION_CALL,mUri);
		startActivity(intentCall);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The FlurrySDK session opens in onStart and closes in onStop, so the two calls stay
		// paired with the activity's visible lifetime.
		FlurrySDK.onStartSession(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurrySDK.onEndSession(this);
	}
}
