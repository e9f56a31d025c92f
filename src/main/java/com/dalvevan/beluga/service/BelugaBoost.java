package com.dalvevan.beluga.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.dalvevan.beluga.tracker.ga.GATrackerHelper;
import com.dalvevan.beluga.util.LogHelper;

public class BelugaBoost {

  // Log tag.
  static final String TAG = BelugaBoost.class.getSimpleName();

  /**
   * This field is static, so one spec sync is shared by all instances. A call made while that sync
   * is pending or running is ignored.
   */
  static AsyncAdsSpecTask syncTask = null;
  public final static int DEFAULT_CHECK_TIMES = 15; // default times for
                                                    // recycle check
  public static final int CHECK_SHOWADS_INTERVAL = 1000;

  // context
  Context context;
  private Handler handler;

  public BelugaBoost(Context context) {
    handler = new BoostHandler(this);
    this.context = context;
  }

  /**
   * Starts a new spec sync task unless one is still running.
   */
  void syncAdSpec() {
    LogHelper.i(TAG, "syncAdSpec...");
    Context ctx = context;
    if (syncTask == null) {
      syncTask = new AsyncAdsSpecTask(ctx);
      syncTask.execute();
      LogHelper.i(TAG, "sync task is null , start a new one .");
    } else {
      AsyncTask.Status status = syncTask.getStatus();
      LogHelper.i(TAG, "sAsyncTask status:" + status.name());
      // An AsyncTask can execute only once, so a finished task is replaced rather than
      // re-executed.
      if (status == AsyncTask.Status.FINISHED) {
        GATrackerHelper.getInstance(context);
        syncTask = new AsyncAdsSpecTask(ctx);
        syncTask.execute();
        LogHelper.i(TAG, "sync task is finished , start a new one .");
      }
    }
  }

  /**
   * request for ads(sync ads spec async).
   */
  public void requestAds() {
    handler.sendEmptyMessage(1);
  }

  /**
   * to check wether the spec is syncing
   * 
   * @return whether it is syncing the spec
   */
  public static boolean isSyncingSpec() {
    // True while the task is PENDING or RUNNING.
    return null != syncTask && syncTask.getStatus() != AsyncTask.Status.FINISHED;
  }

  /**
   * Show splash windows
   */
  public void showSplashWindow() {
    LogHelper.i(TAG, "showSplashWindow");
    handler.sendEmptyMessage(2);
  }

  /**
   * @brief 显示push广告
   */
  public void showPushNotification() {
    LogHelper.i(TAG, "showPushNotification");
    handler.sendEmptyMessage(3);
  }

  public void showHotApps() {
    LogHelper.i(TAG, "showHotApps");
    handler.sendEmptyMessage(4);
  }

}
