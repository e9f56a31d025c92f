/*
 * Sends one tracking event as an HTTP GET on its own thread and reports the outcome to an optional
 * TrackStateListener. It then records how long the whole send took as an analytics event chosen by
 * the event's action. TrackerHelper.dispatchEvent sets retries and the listener before calling
 * start(), since run() reads those fields once it begins.
 */
package com.dalvevan.beluga.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevan.beluga.net.PSHttpClient;
import com.dalvevan.beluga.net.Response;
import com.dalvevan.beluga.tracker.ga.GATrackerHelper;
import com.dalvevan.beluga.util.LogHelper;

import org.apache.http.HttpStatus;

public class TrackThread extends Thread {

	private static final String	TAG					= TrackThread.class
															.getSimpleName();

	/**
	 * One retry, 60 000 ms apart, by default; dispatchEvent raises this to five for install
	 * events.
	 */
	private int					retryTimes			= 1;

	private long				retryInterval		= 60 * 1000;

	private TrackStateListener	listener;

	private Context				context;

	private String				url;

	private Event				event;

	public TrackThread(Context context, String url, Event event) {
		super();
		this.context = context;
		this.url = url;
		this.event = event;
	}

	@Override
	public void run() {

		// Elapsed time spans the empty-url check and every retry inside the HTTP client, so a
		// retried send reports the full wait.
		long trackCostTime = System.currentTimeMillis();

		LogHelper.i(TAG, "sendTrackInfo..");
		// An empty url, such as a null result from appendLocalParams, is reported as a failure
		// without any request.
		if (TextUtils.isEmpty(url)) {
			if (listener != null) {
				listener.onTrackFailed(url, event);
			}
		} else {
			try {
				LogHelper.i(TAG, "track time : " + System.currentTimeMillis());
				LogHelper.i(TAG, "track url: " + url);
				PSHttpClient client = new PSHttpClient();
				client.setRetryCount(retryTimes);
				client.setRetryInterval(retryInterval);
				Response response = client.get(url);
				if (response == null) {
					LogHelper.i(TAG, "response is null");
					if (listener != null) {
						listener.onTrackFailed(url, event);
					}
				} else {
					LogHelper.i(TAG,
							"response StatusCode :" + response.getStatusCode());
					// Only 200 and 301 count as success. Any other status is a failure.
					if (response.getStatusCode() == HttpStatus.SC_OK
							|| response.getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY) {
						// The Location header is passed to the listener as the redirect target.
						String redirectUrl = response
								.getResponseHeader("Location");
						LogHelper.i(TAG, "redirectUrl : " + redirectUrl);
						LogHelper.i(TAG, "send track successed .");
						if (listener != null) {
							listener.onTrackSuccessed(url, redirectUrl, event);
						}
					} else if (listener != null) {
						listener.onTrackFailed(url, event);
					}
				}
			} catch (Exception e) {
				// Any exception, including one thrown by onTrackSuccessed, ends up here, so a
				// listener can see success followed by failure.
				if (listener != null) {
					listener.onTrackFailed(url, event);
				}
				e.printStackTrace();
			}
		}
		trackCostTime = System.currentTimeMillis() - trackCostTime;

		try {
			// The label key is the action number, e.g. a click gives "<package>-<versionCode>-2".
			// Actions other than the three known ones send no timing, and analytics errors are
			// only printed.
			switch (event.action) {

			case TrackerHelper.ACTION_IMPRESSION:
				GATrackerHelper.trackImpressionCostTimeEvent(GATrackerHelper
						.getLabel(context, "" + event.action),
						(int) trackCostTime);
				break;

			case TrackerHelper.ACTION_CLICK:
				GATrackerHelper.trackClickCostTimeEvent(GATrackerHelper
						.getLabel(context, "" + event.action),
						(int) trackCostTime);
				break;

			case TrackerHelper.ACTION_INSTALLED:
				GATrackerHelper.trackInstallCostTimeEvent(GATrackerHelper
						.getLabel(context, "" + event.action),
						(int) trackCostTime);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void setRetryInterval(long retryInterval) {
		this.retryInterval = retryInterval;
	}

	public synchronized void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	public synchronized void setTrackStateListener(TrackStateListener listener) {
		this.listener = listener;
	}

	public interface TrackStateListener {

		void onTrackFailed(String url, Event event);

		void onTrackSuccessed(String url, String redirectUrl, Event event);

	}

}
