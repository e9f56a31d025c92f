package com.dalvevan.beluga.service;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dalvevan.beluga.model.Model;
import com.dalvevan.beluga.model.info.AdInfo;
import com.dalvevan.beluga.model.info.AdManager;
import com.dalvevan.beluga.model.info.AdStore;
import com.dalvevan.beluga.model.info.SplashWindowAdInfo;
import com.dalvevan.beluga.model.spec.SplashWindowSpec;
import com.dalvevan.beluga.tracker.Event;
import com.dalvevan.beluga.tracker.TrackerHelper;
import com.dalvevan.beluga.util.ApkUtil;
import com.dalvevan.beluga.util.CacheFileHelper;
import com.dalvevan.beluga.util.LogHelper;
import com.dalvevan.beluga.util.ResourceUtil;
import com.dalvevan.beluga.util.downloadhelper.DownloadManager;
import com.dalvevan.beluga.view.splashwindow.Content;
import com.dalvevan.beluga.view.splashwindow.ContentListener;
import com.dalvevan.beluga.view.splashwindow.SplashWindow;

import java.io.File;

/**
 * Shows a splash window ad inside the host Activity once its image is cached, downloading it first
 * when needed.
 */
public class ShowSplashWindowTask extends AsyncTask<Void, AdInfo, Void> {

	/**
	 * Static, so it holds the last impression time of any splash task in the process.
	 */
	static long impressionTime = 0;

	public static long getClickTime() {
		return 0;
	}

	public static long getImpressionTime() {
		return impressionTime;
	}

	static final String TAG = ShowSplashWindowTask.class.getSimpleName();
	Context context = null;
	AdInfo adInfo;

	public ShowSplashWindowTask(Context mContext) {
		this.context = mContext;
		adStore = new AdStore(context, 1);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showAndDownload();
		}
	};
	SplashWindow splashWindow = null;

	/**
	 * Runs on the handler's thread. A missing cached image returns without dispatching a failure.
	 * The window is built once per task, so later messages never show a second one.
	 */
	final void showAndDownload() {
		LogHelper.i(TAG, "show splash window");
		if (!(context instanceof Activity)) {
			String log = "show " + Model.AdType.getTag(Model.AdType.SPLASHWINDOW) + " failed ,context is not an activity.";
			LogHelper.i(TAG, log);
			AdManager.dispatchShowAdsFailedMessage(Model.AdType.SPLASHWINDOW, log);
		} else if (!(adInfo instanceof SplashWindowAdInfo)) {
			String log = "show " + Model.AdType.getTag(Model.AdType.SPLASHWINDOW) + " failed ,adinfo is not an SplashWindowAdInfo.";
			LogHelper.i(TAG, log);
			AdManager.dispatchShowAdsFailedMessage(Model.AdType.SPLASHWINDOW, log);
		} else {
			final SplashWindowAdInfo info = (SplashWindowAdInfo) adInfo;
			if (!CacheFileHelper.isCacheFileExist(info.getImageUrl())) {
				LogHelper.i(TAG, "ad image no ready .");
			} else {
				Content content = info.asContent();
				if (content != null) {
					LogHelper.i(TAG, "content : " + content.toString());
				}
				if (content != null && content.available()) {
					try {
						if (splashWindow == null) {
							splashWindow = new SplashWindow(context, content);
							splashWindow.setContentListener(contentListener);
							splashWindow.show();
						}
					} catch (Exception e) {
						String log = Model.AdType.getTag(Model.AdType.SPLASHWINDOW) + " show failed .";
						LogHelper.i(TAG, log);
						AdManager.dispatchShowAdsFailedMessage(Model.AdType.SPLASHWINDOW, log);
						e.printStackTrace();
					}
				} else {
					String log = Model.AdType.getTag(Model.AdType.SPLASHWINDOW) + " is null .";
					LogHelper.i(TAG, log);
					AdManager.dispatchShowAdsFailedMessage(Model.AdType.SPLASHWINDOW, log);
				}
			}
		}
	}

	// Tracks a click on the splash window ad
	void handleAdClick() {
		// In test mode the local click tracking is skipped, but the click event is still
		// dispatched.
		if (adInfo == null) {
			LogHelper.i(TAG, "ad info is null.");
		} else {
			adInfo.getTargetUrl();
			if (!AdManager.isTestMode()) {
				String clickUrl = adInfo.getClickUrl();
				Event event = new Event(context.getPackageName(), 1);
				event.action = TrackerHelper.ACTION_CLICK;
				TrackerHelper.appendLocalParams(context, clickUrl, event);
				TrackerHelper.addClickEvent(context, adInfo.getPromotePackageName(), 1);
			}
			TrackerHelper.dispatchEvent(context, adInfo.getClickUrl(),
					adInfo.getPromotePackageName(), 1, 2,
					new PostWithFallbackCallback() {

						@Override
						public void onFallback() {
							LogHelper.d(TAG, "do fallback , install package now");
							if (context != null) {
								Toast.makeText(
										context,
										context.getString(ResourceUtil.findStringIdByName(
												context, "splashwindow_download_start_alert")),
										Toast.LENGTH_SHORT).show();
							}
							ApkUtil.installPackage(context, adInfo,
									adStore);
						}
					});
		}
	}

	/**
	 * Callbacks of this listener cast context to Activity, which holds because a window is only
	 * created when context is an Activity.
	 */
	ContentListener contentListener = new ContentListener() {

		@Override
		public void onDismissed() {
			// The handler ignores what and obj, so this re-enters showAndDownload, which shows
			// nothing new once splashWindow is set.
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = ((SplashWindowAdInfo) adInfo);
			msg.sendToTarget();
		}

		@Override
		public void onClicked() {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogHelper.i(TAG, "onClicked : ad clicked .");
					AdManager.dispatchShowAdsClickedMessage(
							1, "ad clicked .");

					handleAdClick();
				}
			});
		}

		@Override
		public void onImpressed() {
			// Recorded before the UI-thread hop so getImpressionTime reflects the moment of the
			// callback.
			impressionTime = System.currentTimeMillis();
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogHelper.d(TAG, "ad showed");
					AdManager.dispatchShowAdsSuccessedMessage(
							1, "ad showed .");
					TrackerHelper.dispatchEvent(context,
							adInfo.getImpressionUrl(), adInfo.getId(),
							1,
							1,
							new PostWithFallbackCallback() {

								@Override
								public void onFallback() {
									LogHelper.d(TAG, "do fallback , install package now");
									ApkUtil.installPackage(context, adInfo,
											adStore);
								}
							});
				}
			});
		}

		@Override
		public void onFinished() {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (splashWindow != null) {
							// Assumes the content root is a FrameLayout; any failure here is only
							// logged.
							FrameLayout container = (FrameLayout) ((Activity) context)
									.findViewById(Window.ID_ANDROID_CONTENT);
							container.removeView(splashWindow);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	};

	private DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
		@Override
		public void onDownloadFailed(int code, String url, String apkPath) {
			LogHelper.i(TAG, "onDownloadFailed-start ..");
			AdManager
					.dispatchShowAdsFailedMessage(Model.AdType.SPLASHWINDOW,
							"Download failed , code = " + code);
		}

		@Override
		public void onDownloadCancelled(String url, String apkPath,
				long timeConsumingInSeconds) {
			LogHelper.i(TAG, "onDownloadCancelled-start ..");
			AdManager.dispatchShowAdsFailedMessage(Model.AdType.SPLASHWINDOW,
					"Download cancelled .");
		}

		@Override
		public void onDownloadFinished(String url, String apkPath,
				long timeConsumingInSeconds) {
			LogHelper.i(TAG, "Download successfully . url : " + url);
			// Showing happens through the handler rather than from this download callback.
			handler.sendEmptyMessage(0);
		}

		@Override
		public void onDownloadStarted(String url, String apkPath) {

			downloadStartTime = System.currentTimeMillis();

			LogHelper.i(TAG, "Download started . url : " + url);
		}

		@Override
		public void onDownloadStopped(String url, String apkPath,
				long timeConsumingInSeconds) {

		}
	};

	long downloadStartTime = 0;
	private AdStore adStore;

	@Override
	protected Void doInBackground(Void... params) {
		LogHelper.i(TAG, "[doInBackground]");
		if (!adStore.isSpecExist()) {
			String log = Model.AdType.getTag(Model.AdType.SPLASHWINDOW)
					+ " no ad spec , please call requestAds first .";
			LogHelper.i(TAG, log);
			AdManager.dispatchShowAdsFailedMessage(Model.AdType.SPLASHWINDOW,
					log);
		} else {
			SplashWindowSpec spec = (SplashWindowSpec) adStore.getSpec();
			// Only when the spec allows a show is an ad selected and stored for showAndDownload.
			boolean isNeedToShowAds = AdManager.isNeedToShowSplashWindow(spec);
			LogHelper.i(TAG, "is need to show ads :" + isNeedToShowAds);
			if (isNeedToShowAds) {
				AdInfo ad = adStore.selectAd();
				this.adInfo = ad;
				if (ad instanceof SplashWindowAdInfo) {
					SplashWindowAdInfo info = (SplashWindowAdInfo) ad;
					if (ApkUtil.isInstalled(context,
							info.getPromotePackageName())) {
						LogHelper.i(TAG, "the promote package is installed .");
						AdManager.dispatchShowAdsFailedMessage(Model.AdType.SPLASHWINDOW, "the promote package is installed .");
					} else {
						DownloadManager downloadManager = DownloadManager
								.getInstance(context);
						final String imageUrl = info.getSkipImageUrl();
						if (!TextUtils.isEmpty(imageUrl)
								&& !CacheFileHelper.isCacheFileExist(imageUrl)) {
							File f = CacheFileHelper.getCacheFile(imageUrl);
							// Queued without a listener, so finishing the skip image never
							// triggers a show.
							downloadManager.appendDownloadLink(imageUrl, false,
									f, false);
						}
						final String url = info.getImageUrl();
						// The main image drives the flow: either its download listener or this
						// direct message leads to showAndDownload.
						if (!CacheFileHelper.isCacheFileExist(url)) {
							File f = CacheFileHelper.getCacheFile(url);
							downloadStartTime = System.currentTimeMillis();
							downloadManager.appendDownloadLink(url, false, f,
									false, downloadListener);
							downloadManager.startDownloadService();
						} else {
							handler.sendEmptyMessage(0);
						}
					}
				}

			}
		}

		return null;
	}

}
