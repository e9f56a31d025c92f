package com.dalvevan.beluga.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.dalvevan.beluga.model.Model;
import com.dalvevan.beluga.model.info.AdInfo;
import com.dalvevan.beluga.model.info.AdManager;
import com.dalvevan.beluga.model.info.AdStore;
import com.dalvevan.beluga.model.info.PushNotificationAdInfo;
import com.dalvevan.beluga.model.spec.PushNotificationSpec;
import com.dalvevan.beluga.push.PushAdsActivity;
import com.dalvevan.beluga.push.PushReceiver;
import com.dalvevan.beluga.tracker.TrackerHelper;
import com.dalvevan.beluga.util.ApkUtil;
import com.dalvevan.beluga.util.CacheFileHelper;
import com.dalvevan.beluga.util.ImageManager;
import com.dalvevan.beluga.util.LogHelper;
import com.dalvevan.beluga.util.PreferencesHelper;
import com.dalvevan.beluga.util.ResourceUtil;
import com.dalvevan.beluga.util.downloadhelper.DownloadManager;

import java.io.InputStream;

/**
 * Background task that decides whether a push ad is due, shows it as a notification and keeps a
 * repeating alarm armed with the stored push interval.
 */
public class ShowPushNotificationTask extends AsyncTask<Void, AdInfo, Void> {
	static final String TAG = ShowPushNotificationTask.class.getSimpleName();
	Context context = null;
	AdInfo adInfo;
	AdStore adStore;

	public ShowPushNotificationTask(Context context) {
		AdManager.initialize(context);
		this.context = context;
		// The handler field is created with this object, so its messages run on the thread that
		// constructs the task, which needs a Looper.
		this.adStore = new AdStore(context, 2);
	}

	/**
	 * Converts the spec's days and times into milliseconds between pushes and stores the result.
	 * For example, 3 days over 2 times gives 129,600,000 ms (36 h), while 1 day over 8 times gives
	 * 3 h, which is below the 4 h floor and so falls back to 24 h.
	 */
	private long computePushInterval(PushNotificationSpec spec) {
		long defaultInterval = AdManager.DAY_MILLISECOND;
		long interval = defaultInterval;
		try {
			if (spec != null) {
				// [interval] = ([spec.days] * milliseconds_of_day / [spec.times])
				interval = (long) ((float) (spec.getDays() * 24 * 3600 * 1000L) / spec.getTimes());
				interval = (interval >= 4 * AdManager.HOUR_MILLISECOND) ? interval
						: defaultInterval;
				// The stored value is the one showNotification later reads for the alarm period.
				PreferencesHelper.savePushInterval(context, interval);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return interval;
	}

	// Selects a push ad and shows it, downloading its icon first when it is not cached yet
	void pushNotification() {
		LogHelper.i(TAG, "pushNotification ...");
		adInfo = adStore.selectAd();
		if (adInfo instanceof PushNotificationAdInfo) {
			PushNotificationAdInfo pushInfo = (PushNotificationAdInfo) adInfo;
			// Nothing is shown for an app that is already installed, and the alarm is not
			// rescheduled in that case either.
			if (ApkUtil.isInstalled(context, pushInfo.getPromotePackageName())) {
				LogHelper.i(TAG, "promote package is installed . ");
			} else {
				String iconUrl = pushInfo.getIconUrl();
				LogHelper.i(TAG, "icon url : " + pushInfo.getIconUrl());
				if (!TextUtils.isEmpty(iconUrl) && !CacheFileHelper.isCacheFileExist(iconUrl)) {
					LogHelper.i(TAG, "download missing res");
					DownloadManager downloadManager = DownloadManager.getInstance(context);
					// The listener shows the notification once the icon has been cached, so
					// showNotification is reached from either branch.
					downloadManager.appendDownloadLink(iconUrl, false,
							CacheFileHelper.getCacheFile(iconUrl), false, downloadListener);
					downloadManager.startDownloadService();
				} else {
					LogHelper.i(TAG, "ready to push");
					showNotification();
				}
			}
		}
	}

	/**
	 * Returns true only when more than interval ms have passed since the last successful show. A
	 * spec whose getPushTimes is at least the computed minimum stops pushes, and a failure in that
	 * count check falls through to the time check.
	 */
	private boolean shouldPush(PushNotificationSpec spec, long interval) {
		boolean isNeedToPush = false;
		if (spec != null) {
			try {
				int minPush = (int) Math.ceil((float) spec.getTimes()
						/ spec.getDays());
				int push = spec.getPushTimes();
				if (minPush <= push) {
					return isNeedToPush;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			final long lastPushTime = PreferencesHelper.getLastShowTime(context, 2);
			final long currentTime = System.currentTimeMillis();
			LogHelper.i(TAG, "current time : " + currentTime);
			LogHelper.i(TAG, "last push time : " + lastPushTime);
			LogHelper.i(TAG, "currentTime-lastPushTime : " + (currentTime - lastPushTime));
			LogHelper.i(TAG, "inerval : " + interval);
			if (currentTime - lastPushTime > interval) {
				isNeedToPush = true;
			}
		}

		return isNeedToPush;
	}

	DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
		@Override
		public void onDownloadCancelled(String path, final String url,
				long timeConsuming) {
			// Dropping message 0 also drops any pending 4 h retry queued by doInBackground.
			handler.removeMessages(0);
		}

		@Override
		public void onDownloadFinished(String path, final String url,
				long timeConsuming) {
			LogHelper.i(TAG, "Download successfully . url : " + url);
			showNotification();
		}

		@Override
		public void onDownloadStarted(String path, String url) {
		}

		@Override
		public void onDownloadStopped(String path, String url, long timeConsuming) {
			handler.removeMessages(0);
		}

		@Override
		public void onDownloadFailed(int errorCode, String path, String url) {
			handler.removeMessages(0);
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pushNotification();
		}
	};

	/**
	 * Shows the selected ad as notification 1001. Whether or not that succeeds, it re-arms the
	 * repeating PushReceiver alarm.
	 */
	final void showNotification() {
		LogHelper.i(TAG, "showNotification");
		LogHelper.d(TAG, "do push");
		if (!(adInfo instanceof PushNotificationAdInfo)) {
			LogHelper.i(TAG, "adinfo is null ,show notification failed .");
			AdManager
					.dispatchShowAdsFailedMessage(
							2,
							"adinfo is null ,show notification failed .");
		} else if (context == null) {
			LogHelper.i(TAG, "context is null ,show notification failed .");
			AdManager
					.dispatchShowAdsFailedMessage(Model.AdType.PUSHNOTIFICATION,
							"context is null ,show notification failed .");
		} else {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancelling first keeps at most one push ad notification on screen.
			notificationManager.cancel(1001);
			PushNotificationAdInfo pushInfo = (PushNotificationAdInfo) adInfo;
			LogHelper.i(TAG, "click url : " + pushInfo.getClickUrl());
			Intent push = new Intent(context, PushAdsActivity.class);
			// The ad travels inside the activity intent, so PushNotificationAdInfo must stay a
			// valid intent extra.
			push.putExtra("pn_adinfo", pushInfo);
			long time = System.currentTimeMillis();
			push.putExtra("impr_time", time);
			push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String title = pushInfo.getTitle();
			String text = pushInfo.getDescription();
			int iconId = ResourceUtil.findDrawableIdByName(context, "pushnotification_icon");
			long when = System.currentTimeMillis();
			Notification n = new Notification(iconId, title, when);
			RemoteViews view = new RemoteViews(context.getPackageName(),
					ResourceUtil.findLayoutIdByName(context, "beluga_boost_push"));
			n.contentView = view;
			try {
				String path = CacheFileHelper.getCacheFileAbsolutePath(pushInfo
						.getIconUrl());
				Bitmap b = BitmapFactory.decodeFile(path);
				int tvId = ResourceUtil.findViewIdByName(context, "app_icon");
				// The bundled icon stands in only when the cached one is missing or unreadable.
				if (!ImageManager.isBitmapAvailable(b)) {
					InputStream iconStream = context.getAssets().open("pushnotification_icon.png");
					b = BitmapFactory.decodeStream(iconStream);
					iconStream.close();
				}
				n.contentView.setImageViewBitmap(tvId, b);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Vibration is only requested when the app holds the VIBRATE permission.
			boolean isVibrate = context.getPackageManager().checkPermission(
					Manifest.permission.VIBRATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
			if (AdManager.isEnablePushVibrate() && isVibrate) {
				// Pattern: no delay, vibrate 100 ms, pause 200 ms, vibrate 300 ms.
				n.vibrate = new long[] { 0, 100, 200, 300 };
			}
			n.flags = Notification.FLAG_AUTO_CANCEL;

			// FLAG_CANCEL_CURRENT replaces any earlier intent under request code 1002, so the
			// extras always belong to this ad.
			PendingIntent pi = PendingIntent.getActivity(context,
					1002, push,
					PendingIntent.FLAG_CANCEL_CURRENT);
			n.setLatestEventInfo(context, title, text, pi);
			notificationManager.notify(1001, n);
			LogHelper.i(TAG, "show notification successed .");
			AdManager
					.dispatchShowAdsSuccessedMessage(
							2,
							"show notification successed .");
			TrackerHelper.dispatchEvent(context, adInfo.getImpressionUrl(),
					adInfo.getId(), 2,
					1, new PostWithFallbackCallback() {

						@Override
						public void onFallback() {
							LogHelper.d(TAG, "do fallback , install package now : " + adInfo.getPromotePackageName());
							ApkUtil.installPackage(context, adInfo, adStore);
						}
					});

			LogHelper.i(TAG, "dispatch impression event . url : " + adInfo.getImpressionUrl() + " , packagename: " + adInfo.getPromotePackageName());
			// Saved only after a successful show, so shouldPush measures its interval from the
			// last notification actually posted.
			PreferencesHelper.saveLastShowTime(context, 2,
					System.currentTimeMillis());
		}

		long interval = PreferencesHelper.getPushInterval(context);
		LogHelper.i(TAG, "alarm manager interval : " + interval);
		Intent mIntent = new Intent(context, PushReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				1002, mIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// The same request code and flag identify the earlier alarm, and cancelling it keeps
		// repeated calls from stacking alarms.
		alarmManager.cancel(pendingIntent);// 取消以前的
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pendingIntent);
	}

	/**
	 * Builds a new task each time because an AsyncTask instance can execute only once.
	 */
	public static void restart(Context mContext) {
		LogHelper.i(TAG, "restart ..");
		ShowPushNotificationTask s = new ShowPushNotificationTask(mContext);
		s.execute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		LogHelper.i(TAG, "[doInBackground]");
		if (!adStore.isSpecExist()) {
			String log = Model.AdType.getTag(Model.AdType.PUSHNOTIFICATION)
					+ " no ad spec , please call requestAds first .";
			LogHelper.i(TAG, log);
			AdManager.dispatchShowAdsFailedMessage(Model.AdType.PUSHNOTIFICATION, log);
		} else {
			PushNotificationSpec spec = (PushNotificationSpec) adStore.getSpec();
			long interval = computePushInterval(spec);
			boolean isNeedToShowAds = shouldPush(spec, interval);
			LogHelper.i(TAG, "is need to push :" + isNeedToShowAds);
			if (isNeedToShowAds) {
				handler.sendEmptyMessage(0);
			} else {
				// Re-checks in 4 h (14,400,000 ms) when no push is due, and only queues a check
				// when none is already pending.
				if (!handler.hasMessages(0)) {
					handler.sendEmptyMessageDelayed(0, 4 * AdManager.HOUR_MILLISECOND);
				}
			}
		}
		return null;
	}
}
