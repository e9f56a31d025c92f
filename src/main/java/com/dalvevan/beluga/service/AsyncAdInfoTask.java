/*
 * Fetches ad info for one ad type on a background thread. It posts request parameters and headers
 * to the ad-info endpoint and turns the status code into a result string. Around the request it
 * sends tracker events for the attempt, its outcome and its elapsed time, and it tells AdManager
 * whether the sync worked. The caller gets the body on a 200, an empty string on a 304, and null
 * on any other status or on an exception; ShowHotAppsTask reads this result through get().
 */
package com.dalvevan.beluga.service;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvevan.beluga.model.Model;
import com.dalvevan.beluga.model.RequestParams;
import com.dalvevan.beluga.model.info.AdManager;
import com.dalvevan.beluga.net.HttpParameter;
import com.dalvevan.beluga.net.PSHttpClient;
import com.dalvevan.beluga.net.Response;
import com.dalvevan.beluga.net.URLBuilder;
import com.dalvevan.beluga.tracker.ga.GATrackerHelper;
import com.dalvevan.beluga.tracker.ga.GATrackerHelper.Action;
import com.dalvevan.beluga.util.LogHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;

public class AsyncAdInfoTask extends AsyncTask<Void, Void, String> {

  private static final String TAG = AsyncAdInfoTask.class.getSimpleName();
  /**
   * The ad type goes to RequestParams, to the tracker labels and to the AdManager success or
   * failure messages.
   */
  private int adType;
  private Context context = null;

  /**
   * constructor
   * 
   * @param context
   */
  public AsyncAdInfoTask(Context context, int adType) {
    this.adType = adType;
    this.context = context;
  }

  @Override
  protected String doInBackground(Void... params) {

    LogHelper.i(TAG, "doInBackground ... ");

    // The value returned here becomes the task result seen by onPostExecute or by a caller blocked
    // in get().
    return fetchAdInfo();
  }

  private String fetchAdInfo() {
    String result = null;

    try {
      Thread.sleep(0);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    /**
     * Log getAdInfo event to tracker
     */
    try {
      // Tracker failures are caught on their own, so they never stop the request.
      GATrackerHelper.trackGetAdinfoEvent(GATrackerHelper.getLabel(context, adType+""), 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    // Taken after the first tracker call, so the reported cost covers the request, the AdManager
    // dispatch and the outcome event.
    final long startTime = System.currentTimeMillis();

    boolean successed = false;

    try {
      LogHelper.i(TAG, "syncAdInfo ..");
      PSHttpClient httpClient = new PSHttpClient();
      // The retry, interval and timeout values are handed straight to PSHttpClient, which applies
      // them to the post below.
      httpClient.setRetryCount(2);
      httpClient.setRetryInterval(60000L);
      httpClient.setConnectionTimeout(20000);
      httpClient.setReadTimeout(20000);
      httpClient.setUserAgent(AdManager.getUserAgent());
      LogHelper.i(TAG, "user agent : " + httpClient.getUserAgent());
      RequestParams paramsGetter = new RequestParams(context, adType);
      ArrayList<HttpParameter> params = paramsGetter.getTestAdInfoRequestParams();
      HttpParameter[] httpParams = new HttpParameter[params.size()];
      params.toArray(httpParams);

      ArrayList<HttpParameter> headers = paramsGetter.getSyncHeader();
      HttpParameter[] httpHeaders = new HttpParameter[headers.size()];
      headers.toArray(httpHeaders);

      LogHelper.i(TAG, "get adinfo url : https://ads.example/api/1/ads/get_ads.json");
      // The builder is made only to log the query string; the post sends the parameter array
      // itself.
      URLBuilder builder = new URLBuilder("", params);
      LogHelper.i(TAG, "get adinfo params : " + builder.getQueryParams());

      Response response = httpClient.post("https://ads.example/api/1/ads/get_ads.json", httpParams, httpHeaders);

      switch (response.getStatusCode()) {

      case 200:
        result = response.asString();
        // The request counter in RequestParams goes up only for a 200 or 304, not for other
        // statuses or requests that throw.
        RequestParams.setPreqs(RequestParams.getPreqs() + 1);
        break;
      case 304:
        // A 304 yields an empty but non-null result, so it still counts as success below and the
        // caller receives "".
        result = "";
        RequestParams.setPreqs(RequestParams.getPreqs() + 1);
        break;
      default:
        result = null;
      }

      LogHelper.i(TAG, "response code : " + response.getStatusCode());
      LogHelper.i(TAG, "response content : " + result);

      // Success means only a 200 or 304 reply; the body itself is not checked here.
      successed = (null != result);

      String succTips = "sync adinfo from server and save adinfo to local successed.";
      String failTips = "sync adinfo from server or save adinfo to local failed.";
      String tips = Model.AdType.getTag(adType) + " : ";
      if (successed) {
        tips += succTips;
        AdManager.dispatchSyncAdInfoSuccessedMessage(adType, tips);
      } else {
        tips += failTips;
        AdManager.dispatchSyncAdInfoFailedMessage(adType, tips);
      }
      
      /**
       * Log getAdInfo result to tracker
       */
      try {

        if (successed) {
          GATrackerHelper.trackEvent(GATrackerHelper.getCategory(), Action.GetAdInfoSuccessed, GATrackerHelper.getLabel(
              context, ""), 1);
        } else {
          GATrackerHelper.trackEvent(GATrackerHelper.getCategory(), Action.GetAdInfoFailed, GATrackerHelper.getLabel(
              context, ""), 1);
        }
        
        final long endTime = System.currentTimeMillis();
        int cost_time = (int)(endTime-startTime);
        /**
         * Log getAdinfo cost time to tracker
         */
        GATrackerHelper.trackGetAdinfoCostTimeEvent(GATrackerHelper.getLabel(context, adType+""),cost_time);
      } catch (Exception e) {
        e.printStackTrace();
      }
      
      // A failure falls through to the logs below and returns null, as does any exception from the
      // request or the dispatch calls.
      if (successed) {
        return result;
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    LogHelper.i(TAG, "sync adinfo successed : " + successed);
    LogHelper.i(TAG, "is download resource : " + AdManager.isAutoDownloadRes());

    return null;
  }

}
