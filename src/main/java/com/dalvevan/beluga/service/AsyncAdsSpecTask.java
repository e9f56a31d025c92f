/*
 * Syncs the ads policy (spec) from the server on a background thread and stores it through
 * AdManager. Before the fetch, doInBackground records a one-time activation event and a per-run
 * active event in the tracker. fetchAdsSpec stamps the sync time, posts the policy request and
 * passes the result to handleResponse. It then reports the outcome to the AdManager listener and
 * the tracker, and sends any thrown exception through syncFailed. The returned string is the body
 * on a 200, an empty string on a 304, and null on any other status or an exception.
 */
package com.dalvevan.beluga.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalvevan.beluga.model.AdListener;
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
import com.dalvevan.beluga.util.PreferencesHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncAdsSpecTask extends AsyncTask<Void, Void, String> {

  private static final String TAG = AsyncAdsSpecTask.class.getSimpleName();
  /**
   * Used for preferences, request parameters and tracker labels; handleResponse treats a null
   * context as a failed sync.
   */
  private Context context = null;

  /**
   * constructor.
   * 
   * @param context
   *          the context.
   */
  public AsyncAdsSpecTask(Context context) {
    this.context = context;
  }

  @Override
  protected String doInBackground(Void... params) {

    LogHelper.i(TAG, "[doInBackground]");
    LogHelper.i(TAG, "status:" + getStatus().name());
    
    try{
      String TRACK_PREFERENCES = "GATrack";
      // A null preferences object skips both the flag check and the activation event, but the
      // active event below still fires.
      SharedPreferences settings = PreferencesHelper.getPreferences(context, TRACK_PREFERENCES, Context.MODE_PRIVATE);
      if(settings != null) {
        // The "Activate" flag lets the activation event fire only on a run that finds it unset:
        // that run tracks the event and then stores true.
        if(!settings.getBoolean("Activate", false)) {
          /**
           * Log activateEvent event to tracker
           */
          GATrackerHelper.trackActivateEvent(GATrackerHelper.getLabel(context, null), 0);
          // commit() writes synchronously, which is acceptable here because this runs on the
          // background thread.
          settings.edit().putBoolean("Activate", true).commit();
        }
      }
      
      // Sent on every run, while the activation event above is sent only until the flag is stored.
      GATrackerHelper.trackActiveEvent(GATrackerHelper.getLabel(context, null), 0);
    }catch(Exception e){
      // Tracker or preference errors are swallowed, so the spec fetch below always runs.
      e.printStackTrace();
    }

    return fetchAdsSpec();
  }

  /**
   * fetchAdsSpec
   * 
   * @return
   */
  private String fetchAdsSpec() {
    String result = "";

    try {
      Thread.sleep(0);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    // update time for the last sync spec
    PreferencesHelper.saveLastSyncSpecTime(context, System.currentTimeMillis());
    int adType;
    final long startTime;

    try {
      JSONArray array = new JSONArray();
      // The user's ad type is a bit mask, and each block below adds one local entry for a bit it
      // contains. For example, a mask holding the splash and hot-apps bits yields a two-element
      // array.
      adType = AdManager.getUserConfig().getAdType();
      
      /**
       * Log getPolicy event to tracker
       */
      try {
        GATrackerHelper.trackGetPolicyEvent(GATrackerHelper.getLabel(context, adType+""), 0);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Assigned inside the try, which a final local allows because the cost-time code that reads
      // it sits in the same block.
      startTime = System.currentTimeMillis();

      if ((adType & Model.AdType.SPLASHWINDOW) == Model.AdType.SPLASHWINDOW) {
        JSONObject object = new JSONObject("{" + "\"ad_type\":1," + "\"enabled\":1,"
            + "\"day\":1," + "\"times\":2000," + "\"pid\":\"publisher id\"," + "\"app_id\":\"appid\"," + "\"mode\":3"
            + "}");
        array.put(object);
      }

      if ((adType & Model.AdType.PUSHNOTIFICATION) == Model.AdType.PUSHNOTIFICATION) {
        JSONObject object = new JSONObject("{" + "\"ad_type\":2," + "\"enabled\":1,"
            + "\"day\":1," + "\"times\":10," + "\"pid\":\"publisher id\"," + "\"app_id\":\"appid\"," + "\"mode\":1"
            + "}");
        array.put(object);
      }

      if ((adType & Model.AdType.HOTAPPS) == Model.AdType.HOTAPPS) {
        JSONObject object = new JSONObject("{" + "\"ad_type\":4," + "\"enabled\":1,"
            + "\"day\":1," + "\"times\":200," + "\"pid\":\"publisher id\"," + "\"appid\":\"app_id\","
            + "\"mode\":1," + "\"type\":2," + "\"url\":\"http://www.google.com.hk\"," + "\"api\":\"\""
            + "}");
        array.put(object);
      }

      // The server outcome replaces this local array once a response arrives; a request that
      // throws returns null.
      result = array.toString();

      PSHttpClient httpClient = new PSHttpClient();
      httpClient.setRetryCount(3);
      httpClient.setRetryInterval(60000L);
      httpClient.setConnectionTimeout(20000);
      httpClient.setReadTimeout(20000);
      httpClient.setUserAgent(AdManager.getUserAgent());
      LogHelper.i(TAG, "user agent : " + httpClient.getUserAgent());
      // Parameters are built with ad type 0 here, while the ad-info request passes the real type.
      RequestParams paramsGetter = new RequestParams(context, 0);
      ArrayList<HttpParameter> params = paramsGetter.getSyncStrategyParams();
      // Logs each parameter on its own line before the same list is copied into the request array.
      logSpecParams(params);

      HttpParameter[] httpParams = new HttpParameter[params.size()];
      params.toArray(httpParams);

      ArrayList<HttpParameter> headers = paramsGetter.getSyncHeader();
      HttpParameter[] httpHeaders = new HttpParameter[headers.size()];
      headers.toArray(httpHeaders);

      LogHelper.i(TAG, "get strategy url : https://ads.example/api/1/policy/get_policy.json");
      // Made only to log the query string; the post sends the parameter array.
      URLBuilder builder = new URLBuilder("", params);
      LogHelper.i(TAG, "get spec params : " + builder.getQueryParams());

      Response response = httpClient.post("https://ads.example/api/1/policy/get_policy.json", httpParams, httpHeaders);
      LogHelper.i(TAG, "statusCode : " + response.getStatusCode());
      // The switch always replaces the local fallback array: a 200 gives the body, a 304 an empty
      // string and anything else null.
      switch (response.getStatusCode()) {
      case 200:
        result = response.asString();
        break;
      case 304:
        result = "";
        break;
      default:
        LogHelper.e(TAG, "Server response: (" + response.getStatusCode() + " unexpectable)");
        result = null;
        break;
      }

      LogHelper.i(TAG, "response code : " + response.getStatusCode());
      LogHelper.i(TAG, "response content : " + result);

      // handleResponse decides success, so a null result from an unexpected status reaches the
      // listener and tracker as a failure, not as an exception.
      boolean successed = handleResponse(context, result);

      AdListener listener = AdManager.getAdListener();
      LogHelper.i(TAG, "(adListener == null)" + (listener == null));
      LogHelper.i(TAG, "sync spec from server and save spec to local successed : " + successed);
      // With no listener registered, the outcome is only logged and tracked.
      if (null != listener) {
        LogHelper.i(TAG, "adListener is not null");
        String succTips = "sync spec from server and save spec to local successed.";
        String failTips = "sync spec from server or save spec to local failed.";

        if (successed) {
          LogHelper.i(TAG, succTips);
          listener.syncSpecSuccessed(succTips);
        } else {
          LogHelper.i(TAG, failTips);
          listener.syncSpecFailed(failTips);
        }
      }

      /**
       * Log getPolicy result to tracker
       */
      try {

        if (successed) {
          GATrackerHelper.trackEvent(GATrackerHelper.getCategory(), Action.GetPolicySuccessed, GATrackerHelper
              .getLabel(context, ""), 1);
        } else {
          GATrackerHelper.trackEvent(GATrackerHelper.getCategory(), Action.GetPolicyFailed, GATrackerHelper.getLabel(
              context, ""), 1);
        }
        
        final long endTime = System.currentTimeMillis();
        // Elapsed milliseconds from just after the getPolicy event to after the outcome event,
        // narrowed to int for the tracker.
        int cost_time = (int)(endTime-startTime);
        /**
         * Log getPolicy cost time to tracker
         */
        GATrackerHelper.trackGetPolicyCostTimeEvent(GATrackerHelper.getLabel(context, adType+""),cost_time);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      // Every catch ends in syncFailed, so an exception anywhere after the sync-time stamp,
      // including one from handleResponse, makes the method return null.
      result = syncFailed(context);
    } catch (JSONException e) {
      e.printStackTrace();
      result = syncFailed(context);
    } catch (Exception e) {
      e.printStackTrace();
      result = syncFailed(context);
    }

    return result;
  }

  /**
   * A request that threw is a failed sync: the listener and the tracker hear of it, and the result
   * is null, as for an unexpected status.
   */
  private static String syncFailed(Context context) {
    AdListener listener = AdManager.getAdListener();
    if (null != listener) {
      // Uses the same failure text as the normal failure path in fetchAdsSpec.
      listener.syncSpecFailed("sync spec from server or save spec to local failed.");
    }
    try {
      GATrackerHelper.trackEvent(GATrackerHelper.getCategory(), Action.GetPolicyFailed, GATrackerHelper.getLabel(
          context, ""), 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Saves the fetched spec locally; an empty result counts as success without an update.
   */
  private static boolean handleResponse(Context context, String result) {
    LogHelper.i(TAG, "handleResponse ... ");
    LogHelper.i(TAG, "required result :" + result);
    boolean successed;
    // The null context is checked first, so no preference is touched and the sync counts as
    // failed.
    if (context == null) {
      LogHelper.i(TAG, "context is null");
      successed = false;
    } else {
      if (result != null) {
        // Reached only with a non-null result, so here an empty string means the 304 case.
        if (TextUtils.isEmpty(result)) {
          successed = true;
        } else {
          // The saved spec is cleared only when a new one has come to replace it, so a 304 or a
          // failed sync keeps it.
          PreferencesHelper.clearAdsSpec(context); // clear
          // Success now depends on AdManager parsing and saving the new spec, and the old one has
          // already been cleared by this point whatever this returns.
          successed = AdManager.updateAdsSpec(result);
          LogHelper.v(TAG, "update local adspec successed : " + successed);
        }
      } else {
        successed = false;
      }
      LogHelper.v(TAG, "handleResponse successed : " + successed);
    }
    return successed;
  }

  private static void logSpecParams(ArrayList<HttpParameter> params) {
    // A null or empty list logs nothing, not even the heading.
    if (null != params && params.size() > 0) {
      LogHelper.i(TAG, "get spec params : ");
      for (int i = 0; i < params.size(); i++) {
        HttpParameter parameter = params.get(i);
        LogHelper.i(TAG, i + " - " + parameter.toString());
      }
    }
  }

}
