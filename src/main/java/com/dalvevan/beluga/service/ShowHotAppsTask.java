/*
 * Opens the hot-apps screen. On a background thread it fetches ad info through AsyncAdInfoTask,
 * then starts HotAppsActivity with that info as an extra. Each way it can fail is reported through
 * AdManager.dispatchShowAdsFailedMessage and ends the task: an empty result, a non-Activity
 * context or a failed start.
 */
package com.dalvevan.beluga.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalvevan.beluga.hotapps.HotAppsActivity;
import com.dalvevan.beluga.model.Model;
import com.dalvevan.beluga.model.info.AdManager;
import com.dalvevan.beluga.util.LogHelper;

import java.util.concurrent.ExecutionException;

public class ShowHotAppsTask extends AsyncTask<Void, Void, Void> {

  private static final String TAG = ShowHotAppsTask.class.getSimpleName();
  private Context context = null;
  /**
   * Fixed to TYPE_API when the task is built, and passed on to the activity as the "type" extra.
   */
  private int requestType = HotAppsActivity.TYPE_API;
  
  public ShowHotAppsTask(Context cxt) {
    this.context = cxt;
  }

  @Override
  protected Void doInBackground(Void... params) {
    LogHelper.i(TAG, "[doInBackground]");
    LogHelper.i(TAG, "request type : " + requestType);
    
    String adInfo = "";
    // request type 2 fetches the ad info from the server
    if(requestType == HotAppsActivity.TYPE_API) {
      adInfo = fetchAdInfo();
    }
    
    
    // Covers both the null result of a failed fetch and the empty string a 304 reply yields.
    if(TextUtils.isEmpty(adInfo)) {
      String prefixMsg = Model.AdType.getTag(Model.AdType.HOTAPPS);
      String tips = prefixMsg + " show failed , adinfo is empty  .";
      AdManager.dispatchShowAdsFailedMessage(Model.AdType.HOTAPPS, tips);
      return null;
    }
    
    // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which this
    // intent does not set, so such contexts are turned away first.
    if (!(context instanceof Activity)) {
      String prefixMsg = Model.AdType.getTag(Model.AdType.HOTAPPS);
      String tips = prefixMsg + " show failed , context not an activity .";
      AdManager.dispatchShowAdsFailedMessage(Model.AdType.HOTAPPS, tips);
      return null;
    }

    // show
    try {
      Intent intent = new Intent(context, HotAppsActivity.class);
      intent.putExtra("type", requestType);
      intent.putExtra("ha_adinfo", adInfo);

      context.startActivity(intent);
    } catch (Exception e) {
      String prefixMsg = Model.AdType.getTag(Model.AdType.HOTAPPS);
      String tips = prefixMsg + " show failed  .";
      AdManager.dispatchShowAdsFailedMessage(Model.AdType.HOTAPPS, tips);
      e.printStackTrace();
    }

    return null;
  }

  private String fetchAdInfo() {
    String strAdInfo = null;
    AsyncAdInfoTask task = new AsyncAdInfoTask(context, 4);
    try {
      task.execute();
      // get() blocks this background thread until the nested task finishes; an interrupt or an
      // execution failure leaves the result null.
      strAdInfo = (String) task.get();
      LogHelper.i(TAG, "sync adinfo result : " + strAdInfo);
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (ExecutionException e) {
      e.printStackTrace();
    }

    return strAdInfo;
  }

}
