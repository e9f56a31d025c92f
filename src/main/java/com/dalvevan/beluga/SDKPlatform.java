/*
 * Holds the SDK-wide settings: identity and version tags, feature switches, server endpoints, and
 * built-in JSON defaults for the splash-window, push-notification and hot-apps ad types. Every
 * field is a compile-time constant except DEBUG, which setDebugMode changes at run time.
 * HotAppsActivity reads HOTAPPS_URL as the page it loads in its web mode.
 */
package com.dalvevan.beluga;

import com.dalvevan.beluga.util.LogHelper;

public class SDKPlatform {

	public final static String BRAND = "PROMO_SDK";

	public final static boolean ENABLE_GA_TRACK = true;

	public final static String GLOBAL_TAG = "Promo SDK";

	/**
	 * VERSION_TAG is a display string and VERSION an integer code; nothing here ties them
	 * together, so changing one does not update the other.
	 */
	public final static String VERSION_TAG = "1.0.4";

	public static final int VERSION = 3;

	/**
	 * DEBUG is the only non-final field, so its value can differ from its initializer once
	 * setDebugMode has run.
	 */
	public static boolean DEBUG = false;

	/**
	 * These flags are static final booleans, so the compiler treats any branch tested on them as
	 * fixed when it builds the code.
	 */
	public final static boolean USE_LOCAL_ADINFO = false;

	public static final boolean USE_LOCAL_SPEC = false;

	/**
	 * HotAppsActivity loads this value directly into its WebView when the request type is
	 * TYPE_WEB; because it is non-empty, the empty-url check there never fires.
	 */
	public static final String HOTAPPS_URL = "www.google.com";
	/**
	 * The endpoints are plain-HTTP constants, so changing any server address requires a rebuild.
	 */
	public static final String TRACK_INSTALL_API = "http://track.adserver.example/stats/install";

	public final static String SERVERURL_GET_ADSINFOS = "http://ad.adserver.example/api/1/ads/get_ads.json";

	public final static String SERVERURL_GET_STRATEGY = "http://ad.adserver.example/api/1/policy/get_policy.json";

	/**
	 * The log line is written whether debug mode is being turned on or off, since it does not
	 * depend on isDebug.
	 */
	public static void setDebugMode(boolean isDebug) {
		DEBUG = isDebug;
		LogHelper.d("debug mode .");
	}

	/**
	 * Each default spec is one JSON object holding an ad_type code (1, 2 or 4), an enabled flag,
	 * day and times counts, publisher and app ids, and a mode; the hot-apps spec also carries
	 * type, url and api fields.
	 */
	public static final String DEFAULT_SPLASHWINDOW_SPEC = "{\"ad_type\":1,\"enabled\":1,\"day\":1,\"times\":2000,\"pid\":\"publisher id\",\"app_id\":\"appid\",\"mode\":3}";
	public static final String DEFAULT_PUSHNOTIFICATION_SPEC = "{\"ad_type\":2,\"enabled\":1,\"day\":1,\"times\":10,\"pid\":\"publisher id\",\"app_id\":\"appid\",\"mode\":1}";
	public static final String DEFAULT_HOTAPPS_SPEC = "{\"ad_type\":4,\"enabled\":1,\"day\":1,\"times\":200,\"pid\":\"publisher id\",\"appid\":\"app_id\",\"mode\":1,\"type\":2,\"url\":\"http://www.google.com.hk\",\"api\":\"\"}";

	/**
	 * The default splash list holds two entries that differ in layout_type, weight (2 and 4) and
	 * priority (3 and 2); each also has image, skip-image and click URLs.
	 */
	public static final String DEFAULT_SPLASHWINDOW_ADINFO = "[{\"id\":\"123451\",\"pn\":\"com.promote.packagename\",\"desp_time\":10000,\"layout_type\":0,\"img_url\":\"http://www.vikymusic.com/pics/vplayer-half-window.png\",\"img_type\":1,\"can_skip\":true,\"skip_img_url\":\"https://androidtools.blob.core.windows.net/policyimage/image_0a56e92d-4eb4-419d-9cc4-a3ea16732abc.jpg\",\"click_url\":\"market://search?q=pname:com.laws.usweirdlaws\",\"weight\":2,\"priority\":3},{\"id\":\"123452\",\"pn\":\"com.promote.packagename\",\"desp_time\":10000,\"layout_type\":1,\"img_url\":\"https://androidtools.blob.core.windows.net/policyimage/image_62993ace-4f28-4053-ac84-730e34bf09bf.jpg\",\"img_type\":1,\"can_skip\":true,\"skip_img_url\":\"https://androidtools.blob.core.windows.net/policyimage/image_0a56e92d-4eb4-419d-9cc4-a3ea16732abc.jpg\",\"click_url\":\"market://search?q=pname:com.laws.usweirdlaws\",\"weight\":4,\"priority\":2}]";
	/**
	 * The two default push-notification entries have weights 2 and 1 and priorities 1 and 2, so no
	 * entry ties with the other on either field.
	 */
	public static final String DEFAULT_PUSHNOTIFICATION_ADINFO = "[{\"id\":\"123461\",\"pn\":\"com.promote.packagename\",\"icon_url\":\"https://androidtools.blob.core.windows.net/policyimage/image_62993ace-4f28-4053-ac84-730e34bf09bf.jpg\",\"title\":\"title1\",\"desp\":\"description 1\",\"camp_id\":\"cid1\",\"creativeid\":\"creativeid1\",\"source\":\"cource1\",\"click_url\":\"market://search?q=pname:com.laws.usweirdlaws\",\"weight\":2,\"priority\":1},{\"id\":\"123462\",\"pn\":\"com.promote.packagename\",\"title\":\"title2\",\"desp\":\"description 2\",\"camp_id\":\"cid2\",\"creat_id\":\"creativeid2\",\"source\":\"cource2\",\"icon_url\":\"https://androidtools.blob.core.windows.net/policyimage/image_62993ace-4f28-4053-ac84-730e34bf09bf.jpg\",\"click_url\":\"market://search?q=pname:com.laws.usweirdlaws\",\"weight\":1,\"priority\":2}]";
	/**
	 * All six default hot-apps entries share weight 2 and priority 1, so neither field tells them
	 * apart; only id, title, description and icon differ.
	 */
	public static final String DEFAULT_HOTAPPS_ADINFO = "[{\"id\":\"123471\",\"pn\":\"com.promote.packagename\",\"icon_url\":\"http://www.adiumxtras.com/images/thumbs/dango_status_icon_set_7_19047_6248_thumb.png\",\"title\":\"title1\",\"desp\":\"description 1\",\"camp_id\":\"cid1\",\"creat_id\":\"creativeid1\",\"source\":\"cource1\",\"click_url\":\"market://search?q=pname:com.laws.usweirdlaws\",\"weight\":2,\"priority\":1},{\"id\":\"123472\",\"pn\":\"com.promote.packagename\",\"icon_url\":\"http://zh.opensuse.org/images/thumb/d/d0/Icon-distribution.png/48px-Icon-distribution.png\",\"title\":\"title2\",\"desp\":\"description 2\",\"camp_id\":\"cid2\",\"creat_id\":\"creativeid2\",\"source\":\"cource2\",\"click_url\":\"market://search?q=pname:com.laws.usweirdlaws\",\"weight\":2,\"priority\":1},{\"id\":\"123473\",\"pn\":\"com.promote.packagename\",\"icon_url\":\"http://www.konqueror.org/pics/web_icon.png\",\"title\":\"title3\",\"desp\":\"description 3\",\"camp_id\":\"cid3\",\"creat_id\":\"creativeid3\",\"source\":\"cource3\",\"click_url\":\"market://search?q=pname:com.laws.usweirdlaws\",\"weight\":2,\"priority\":1},{\"id\":\"123474\",\"pn\":\"com.promote.packagename\",\"icon_url\":\"http://www.adiumxtras.com/images/thumbs/dango_status_icon_set_7_19047_6248_thumb.png\",\"title\":\"title4\",\"desp\":\"description 4\",\"camp_id\":\"cid4\",\"creat_id\":\"creativeid4\",\"source\":\"cource4\",\"click_url\":\"market://search?q=pname:com.laws.usweirdlaws\",\"weight\":2,\"priority\":1},{\"id\":\"123475\",\"pn\":\"com.promote.packagename\",\"icon_url\":\"http://zh.opensuse.org/images/thumb/d/d0/Icon-distribution.png/48px-Icon-distribution.png\",\"title\":\"title5\",\"desp\":\"description 5\",\"camp_id\":\"cid5\",\"creat_id\":\"creativeid5\",\"source\":\"cource5\",\"click_url\":\"market://search?q=pname:com.laws.usweirdlaws\",\"weight\":2,\"priority\":1},{\"id\":\"123476\",\"pn\":\"com.promote.packagename\",\"icon_url\":\"http://www.konqueror.org/pics/web_icon.png\",\"title\":\"title6\",\"desp\":\"description 6\",\"camp_id\":\"cid6\",\"creat_id\":\"creativeid6\",\"source\":\"cource6\",\"click_url\":\"market://search?q=pname:com.laws.usweirdlaws\",\"weight\":2,\"priority\":1}]";

	/**
	 * This is a different value from HOTAPPS_URL, which is the URL HotAppsActivity actually loads.
	 */
	public static final String DEFAULT_HOTAPPS_URL = "http://apps.example/apps/aphone.htm";

}
