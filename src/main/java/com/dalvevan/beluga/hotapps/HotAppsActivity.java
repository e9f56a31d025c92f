/*
 * Shows the hot-apps promotion either as a web page or as a native list, chosen by the integer
 * "type" extra of the launching intent. In web mode a JavaScript-enabled WebView loads
 * SDKPlatform.HOTAPPS_URL, with its clients built in the constructor. In API mode the ad list
 * comes from AdManager.getAvailableAdInfos using the JSON in the "ha_adinfo" extra, and a title
 * image and list divider are read from assets. openAdAtPosition tracks a click and opens the
 * chosen ad with an ACTION_VIEW intent. Both modes report a successful show to AdManager, an
 * unknown type reports a failure and finishes, and the view tree is built in code and set as
 * content at the end of onCreate.
 */
package com.dalvevan.beluga.hotapps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvevan.beluga.SDKPlatform;
import com.dalvevan.beluga.model.Model;
import com.dalvevan.beluga.model.info.AdManager;
import com.dalvevan.beluga.model.info.HotAppsAdInfo;
import com.dalvevan.beluga.tracker.Event;
import com.dalvevan.beluga.tracker.TrackerHelper;
import com.dalvevan.beluga.util.LogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class HotAppsActivity extends Activity {
	static final String TAG = HotAppsActivity.class.getSimpleName();

	/**
	 * An intent without the KEY_TYPE extra yields TYPE_UNKNOWN, which takes the failure branch in
	 * onCreate.
	 */
	public final static int TYPE_UNKNOWN = -1;
	public final static int TYPE_WEB = 1;
	public final static int TYPE_API = 2;
	public final static String KEY_TYPE = "type";

	private LinearLayout rootLayout;
	private LinearLayout.LayoutParams layoutParams;
	private WebView webView;
	private String url;
	private WebViewClient webViewClient;
	private WebChromeClient webChromeClient;

	/**
	 * onCreate overwrites this start value with the extra, so TYPE_WEB is never used as a default.
	 */
	private int requestType = TYPE_WEB;

	private ListView adList;

	private String adInfoJson;

	private ImageView titleImage;

	/**
	 * The list starts empty and is replaced only in API mode, so in web mode openAdAtPosition
	 * finds no entry and does nothing.
	 */
	ArrayList<HotAppsAdInfo> adInfos = new ArrayList<HotAppsAdInfo>();
	HashMap<String , HotAppsAdInfo> adInfoMap = new HashMap<String, HotAppsAdInfo>();

	/**
	 * The clients are built before onCreate, so they hold this activity from construction onward
	 * and are reused when the WebView is created.
	 */
	public HotAppsActivity() {
		super();
		webViewClient = new HotAppsWebViewClient(this);
		webChromeClient = new HotAppsWebChromeClient(this);
	}

	/**
	 * The bounds check accepts positions 0 to size-1; with three ads, positions 0, 1 and 2 open an
	 * ad and 3 is ignored. In test mode the ad's target URL is opened unchanged.
	 */
	static void openAdAtPosition(HotAppsActivity activity, int position) {
		if (activity.adInfos != null && position <= activity.adInfos.size() - 1) {
			HotAppsAdInfo info = activity.adInfos.get(position);
			if (info != null) {
				String targetUrl = info.getTargetUrl();
				// outside test mode the click is tracked and the click url gets the local tracking params
				if (!AdManager.isTestMode()) {
					// The result of saving the click event is only logged, so a failed save still
					// opens the ad.
					boolean addClickEvent = TrackerHelper.addClickEvent(activity, info.getPromotePackageName(), Model.AdType.HOTAPPS);
					LogHelper.d(TAG,
							"save click event adId: " + info.getId() + " , packageName : "
							+ info.getPromotePackageName() + " , successed : " + addClickEvent);
					String clickUrl = info.getClickUrl();
					Event event = new Event(info.getPromotePackageName(), Model.AdType.HOTAPPS);
					// The action is set before the local params are appended, so the generated URL
					// describes a click.
					event.action = TrackerHelper.ACTION_CLICK;
					targetUrl = TrackerHelper.appendLocalParams(activity, clickUrl, event);
				}
				// If parsing fails or no app handles the intent, the exception is printed and the
				// activity stays open.
				try {
					Uri uri = Uri.parse(targetUrl);
					activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Both progress indicators work only because onCreate requested both window features.
	 */
	static void setProgressVisible(HotAppsActivity activity, boolean visible) {
		activity.setProgressBarIndeterminateVisibility(visible);
		activity.setProgressBarVisibility(visible);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, or Android throws, so these
		// calls come before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);

		requestType = getIntent().getIntExtra(KEY_TYPE, TYPE_UNKNOWN);

		adInfoJson = getIntent().getStringExtra("ha_adinfo");

		rootLayout = new LinearLayout(this);
		rootLayout.setBackgroundColor(Color.WHITE);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		rootLayout.removeAllViews();

		LogHelper.d(TAG, "request type (0-url , 1-api) :" + requestType);

		switch (requestType) {
			case TYPE_WEB:
				url = SDKPlatform.HOTAPPS_URL;
				if (TextUtils.isEmpty(url)) {
					LogHelper.d(TAG, "url is empty , finish .");
					finish();
				}
				webView = new WebView(this);
				WebSettings settings = webView.getSettings();
				settings.setJavaScriptEnabled(true);
				webView.setWebViewClient(webViewClient);
				webView.setWebChromeClient(webChromeClient);
				rootLayout.addView(webView, layoutParams);
				webView.loadUrl(url);

				LogHelper.i(TAG, "hot apps show ads successed .");
				AdManager.dispatchShowAdsSuccessedMessage(Model.AdType.HOTAPPS, "hot apps show ads successed .");

				break;
			case TYPE_API:
				// A null result finishes the activity; the break still reaches setContentView,
				// which then receives the empty root layout.
				adInfos = AdManager.getAvailableAdInfos(Model.AdType.HOTAPPS, adInfoJson);
				if (adInfos == null) {
					finish();
					break;
				}

				titleImage = new ImageView(this);

				// If the title asset cannot be read, the error is printed and the image view is
				// still added with no bitmap.
				try {
					InputStream titleStream = getAssets().open("hotapps_title.png");
					Bitmap bitmap = BitmapFactory.decodeStream(titleStream);
					titleStream.close();
					titleImage.setImageBitmap(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}

				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				rootLayout.addView(titleImage,params1);

				adList = new ListView(this);
				// A cache color hint of 0 switches off the list's scrolling-cache background fill.
				adList.setCacheColorHint(0);
				adList.setBackgroundColor(Color.WHITE);
				try{
					InputStream dividerStream = getAssets().open("hotapps_divider.png");
					// The BitmapDrawable decodes the stream when it is constructed, so closing the
					// stream right after is fine; on any failure the list keeps its default
					// divider.
					BitmapDrawable drawable = new BitmapDrawable(dividerStream);
					dividerStream.close();
					adList.setDivider(drawable);
				}catch (Exception e){
					e.printStackTrace();
				}
				adList.setAdapter(new HotAppsAdapter(this));
				adList.setOnItemClickListener(new HotAppsItemClickListener(this));
				// Sharing the FILL_PARENT params lets the list take the height left below the
				// wrap-content title.
				rootLayout.addView(adList, layoutParams);

				LogHelper.i(TAG, "hot apps show ads successed .");
				AdManager.dispatchShowAdsSuccessedMessage(Model.AdType.HOTAPPS, "hot apps show ads successed .");
				break;
			default:
				LogHelper.i(TAG, "hot apps request type error .");
				AdManager.dispatchShowAdsFailedMessage(Model.AdType.HOTAPPS, "hot apps request type error .");
				finish();
				break;
		}

		// This runs after every branch, including the ones that called finish().
		setContentView(rootLayout);
	}




}
