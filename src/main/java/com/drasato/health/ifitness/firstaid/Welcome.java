/*
 * Shows a launch screen and then opens HomePage. On the first launch it shows a notice layout with
 * two buttons, and each button logs an analytics event and goes home. On later launches it shows a
 * splash image and posts message 20 with a 2000 ms delay; the handler starts the image's
 * animation, and the animation listener opens HomePage when it ends. The analytics tracker runs
 * from onCreate to onDestroy, and the Flurry session runs from onStart to onStop.
 */
package com.drasato.health.ifitness.firstaid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.drasato.health.ifitness.firstaid.ads.PSSCenter;
import com.drasato.health.ifitness.firstaid.data.ActivityFlag;
import com.drasato.health.ifitness.firstaid.ulity.FlurrySDK;

public class Welcome extends Activity implements ActivityFlag{
	
	/**
	 * Private preferences file that holds only the first-launch flag.
	 */
	private static  final String KEY_FILE ="file";
	private static  final String KEY_FIRST_LAUNCH ="first_launch";
	
	/**
	 * Assigned only in the later-launch branch of onCreate, which is the only branch that reaches
	 * the handler and the animation listener that use it.
	 */
	private ImageView imageViewShowWelcome;
	private GoogleAnalyticsTracker mTracker;

    /** 展示画面的消息 */
    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Only message 20 does anything: onCreate posts it with a 2000 ms delay, after the
            // animation is loaded.
            switch (msg.what) {
                case 20:
                    imageViewShowWelcome.startAnimation(animationShowWelcome);
                    break;

                default:
                    break;
            }
        }
    };
    
    private Button mOkButton;
    private Button mSkipButton;

    /**
     * 画面切换第一次发送消息
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The tracker is started here and stopped in onDestroy.
        mTracker = GoogleAnalyticsTracker.getInstance();
        mTracker.start("UA-20406676-13", this);
        
        // Runs on every launch, before the first-launch branch, so the promotion service starts
        // and the launch broadcast goes out on both paths.
        PSSCenter.startPSService(this);
        

        // The flag defaults to true when absent, so a fresh install takes this branch. It is set
        // to false at once, so the next start shows the splash even if the user leaves without
        // pressing either button.
        if (isFirstLaunch()) {
        	setIsFirstLaunch(false);
        	setContentView(R.layout.welcome_notification);
        	mSkipButton= (Button) findViewById(R.id.skip);
        	mSkipButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Both buttons open HomePage and differ only in the event label. dispatch
					// sends the queued event right away.
					mTracker.trackEvent("NotificationService", "Welcome", "Skip", 0);
					mTracker.dispatch();
					gotoHomePage();
				}
        	});
        	mOkButton=(Button) findViewById(R.id.ok);
        	mOkButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					mTracker.trackEvent("NotificationService", "Welcome", "OK", 0);
					mTracker.dispatch();
					gotoHomePage();
				}
        	});
        	
        }else{
        	setContentView(R.layout.welcome);
	        imageViewShowWelcome = (ImageView) findViewById(R.id.ImageViewShowWelcome);
	        // The animation and its listener must be set up before message 20 arrives, because
	        // handleMessage starts animationShowWelcome.
	        animationShowWelcome = AnimationUtils.loadAnimation(Welcome.this, R.anim.welcome);
	        animationShowWelcome.setAnimationListener(animationListenerShowWelcome);
	        // Example: 2000 ms after onCreate, message 20 starts the animation; when it ends, the
	        // listener hides the image and calls gotoHomePage.
	        mHandler.sendEmptyMessageDelayed(20, 2000);
        }
    }    
    @Override
    protected void onDestroy() {
    	mTracker.stop();
		super.onDestroy();
	}
	/** Intent to HomePage */
    private void gotoHomePage()
    {
        Intent intent = new Intent();
        intent.setClass(Welcome.this, HomePage.class);
        startActivity(intent);
        // finish removes Welcome from the back stack, so Back from HomePage does not return to the
        // launch screen.
        finish();
    }
    
    /**
     * Stays null on the first-launch path and is loaded only in the later-launch branch of
     * onCreate.
     */
    private Animation animationShowWelcome;

    /** 展示画面的动画的监听器 */
    private final Animation.AnimationListener animationListenerShowWelcome = new Animation.AnimationListener()
    {

        /**
         * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
         */
        public void onAnimationEnd(Animation animation)
        {
            // The identity check makes the listener ignore any animation other than the splash
            // one.
            if (animationShowWelcome == animation)
            {
                imageViewShowWelcome.setVisibility(View.GONE);
                gotoHomePage();

            }
        }

        /**
         * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
         */
        public void onAnimationRepeat(Animation animation)
        {
            // do nothing.
        }

        /**
         * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
         */
        public void onAnimationStart(Animation animation)
        {
            // do nothing.

        }
    };
    
    private boolean isFirstLaunch(){
        return getSharedPreferences(KEY_FILE, MODE_PRIVATE).getBoolean(KEY_FIRST_LAUNCH, true);
    }
    public void setIsFirstLaunch(boolean isfirst){
        SharedPreferences preferences = getSharedPreferences(KEY_FILE, MODE_PRIVATE);
        // commit writes synchronously and returns a success flag, which is ignored here.
        preferences.edit().putBoolean(KEY_FIRST_LAUNCH, isfirst).commit();
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		// The Flurry session spans the activity's visible period and is ended in onStop.
		FlurrySDK.onStartSession(this);
	};
	@Override
	protected void onStop() {
		super.onStop();
		FlurrySDK.onEndSession(this);
	};
}
