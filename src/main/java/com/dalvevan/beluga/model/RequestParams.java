/*
 * Gathers device, network, location, app and user-configuration values once, in the constructor,
 * and turns them into lists of HttpParameter name/value pairs for ad-info, test, sync and tracking
 * requests. The constructor reads from DroidHelper, ApkUtil and AdManager.getUserConfig(). Every
 * builder except getSyncStrategyParams only formats those stored fields, so one instance reports
 * the same timestamp and readings each time it is used. hashedAndroidId and preqs are static and
 * shared by all instances. getTrackParams reuses getAdInfoRequestParams for impression and click
 * reports.
 */
package com.dalvevan.beluga.model;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.dalvevan.beluga.SDKPlatform;
import com.dalvevan.beluga.model.Model.AdType;
import com.dalvevan.beluga.model.Model.Gender;
import com.dalvevan.beluga.model.info.AdManager;
import com.dalvevan.beluga.net.HttpParameter;
import com.dalvevan.beluga.tracker.TrackerHelper;
import com.dalvevan.beluga.util.ApkUtil;
import com.dalvevan.beluga.util.DroidHelper;
import com.dalvevan.beluga.util.SecurityUtil;

import java.util.ArrayList;

public class RequestParams extends ContextWrapper {

    /**
     * Static, so one value is shared by every instance and sent as "preqs" by both ad-info
     * builders; in this class only setPreqs writes it.
     */
    private static int preqs = 0;

    /**
     * Static and rewritten by each constructor call, so existing instances also send the newest
     * hash as "isu".
     */
    private static String hashedAndroidId = "";

    private static final int osVersion = Build.VERSION.SDK_INT;

    private static final String deviceModel = Build.MODEL;

    /**
     * The defaults here (age 18, UNKNOWN gender, false test mode, empty strings) remain only when
     * AdManager.getUserConfig() returns null at construction.
     */
    private String publisherId = "";

    private String appId = "";

    private int networkType = 1;

    private String networkOperator = "";

    private String countryCode = "";

    private int age = 18;

    private int gender = Gender.UNKNOWN;

    private boolean testMode = false;

    private double latitude = 0;

    private double longitude = 0;

    private String keyword = "";

    private long timestamp = 0;

    private int screenWidth = 0;

    private int screenHeight = 0;

    private int adType = AdType.UNKNOWN;

    private String packageName = "";

    private int versionCode = 1;

    public RequestParams(Context context, int adType) {
        super(context);
        // This instance's type is sent as "ad_type" by the ad-info builders, whereas
        // getSyncStrategyParams sends the user config's type instead.
        this.adType = adType;
        Context baseContext = getBaseContext();

        hashedAndroidId = SecurityUtil.md5String(DroidHelper.getAndroidId(baseContext));

        networkType = DroidHelper.getNetworkType(baseContext);

        networkOperator = DroidHelper.getNetworkOperator(baseContext);

        // A null or empty operator string is replaced with "0", so the "no" parameter never goes
        // out empty.
        if (TextUtils.isEmpty(networkOperator)) {
            networkOperator = "0";
        }

        countryCode = DroidHelper.getCountry(baseContext);

        screenWidth = DroidHelper.getScreenWidth(baseContext, true);
        screenHeight = DroidHelper.getScreenHeight(baseContext, true);

        // Without a location (null), latitude and longitude stay 0 and are sent as "0.0".
        Location location = DroidHelper.getLocationInfo(baseContext);
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        // Captured once here, so every list built from this instance carries this same "t" value.
        timestamp = System.currentTimeMillis();

        packageName = ApkUtil.getPackageName(baseContext);

        versionCode = ApkUtil.getVersionCode(baseContext);

        // Settings are copied at construction, so later changes to the UserConfig are not seen by
        // this instance.
        UserConfig userConfig = AdManager.getUserConfig();
        if (userConfig != null) {
            publisherId = userConfig.getPublisherId();
            appId = userConfig.getAppId();
            keyword = userConfig.getKeyword();
            age = userConfig.getAge();
            gender = userConfig.getGender();
            testMode = userConfig.isTestMode();
        }
    }

    public synchronized static int getPreqs() {
        return preqs;
    }

    public static void setPreqs(int preqs) {
        RequestParams.preqs = preqs;
    }

    /**
     * 拉取广告信息请求的拼装
     */
    public ArrayList getAdInfoRequestParams() {
        // If any HttpParameter construction throws, the exception is printed and the list returned
        // holds only the entries added before it; "os" is always "4" and "osv" is the device's
        // SDK_INT.
        ArrayList params = new ArrayList();
        try {
            params.add(new HttpParameter("sdkv", String.valueOf(SDKPlatform.VERSION)));
            params.add(new HttpParameter("preqs", String.valueOf(preqs)));
            params.add(new HttpParameter("pid", publisherId));
            params.add(new HttpParameter("app_id", appId));
            params.add(new HttpParameter("isu", hashedAndroidId));
            params.add(new HttpParameter("os", String.valueOf(4)));
            params.add(new HttpParameter("osv", String.valueOf(osVersion)));
            params.add(new HttpParameter("model", deviceModel));
            params.add(new HttpParameter("nt", String.valueOf(networkType)));
            params.add(new HttpParameter("no", networkOperator));
            params.add(new HttpParameter("cc", countryCode));
            params.add(new HttpParameter("age", String.valueOf(age)));
            params.add(new HttpParameter("gender", String.valueOf(gender)));
            params.add(new HttpParameter("lat", String.valueOf(latitude)));
            params.add(new HttpParameter("lon", String.valueOf(longitude)));
            params.add(new HttpParameter("kw", keyword));
            params.add(new HttpParameter("t", String.valueOf(timestamp)));
            params.add(new HttpParameter("pn", String.valueOf(packageName)));
            params.add(new HttpParameter("appv", String.valueOf(versionCode)));
            params.add(new HttpParameter("ad_type", String.valueOf(adType)));
            params.add(new HttpParameter("w", String.valueOf(screenWidth)));
            params.add(new HttpParameter("h", String.valueOf(screenHeight)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public ArrayList getSyncHeader() {
        ArrayList params = new ArrayList();
        int mode = 0;
        // The header value is "1" when the user config had test mode on at construction, otherwise
        // "0".
        if (testMode) {
            mode = 1;
        }
        params.add(new HttpParameter("test-mode", String.valueOf(mode)));
        return params;
    }

    public ArrayList getSyncStrategyParams() {
        ArrayList params = new ArrayList();
        // Reads the user config again at call time instead of using the copied fields, and takes
        // ad_type from it, which may hold several OR-ed AdType bits, not this instance's adType.
        UserConfig userConfig = AdManager.getUserConfig();
        params.add(new HttpParameter("app_id", userConfig.getAppId()));
        params.add(new HttpParameter("isu", hashedAndroidId));
        params.add(new HttpParameter("ad_type", String.valueOf(userConfig.getAdType())));
        return params;
    }

    public ArrayList getTestAdInfoRequestParams() {
        // Same keys and order as getAdInfoRequestParams, except that "osv" is fixed to "3" instead
        // of the device SDK_INT.
        ArrayList params = new ArrayList();
        try {
            params.add(new HttpParameter("sdkv", String.valueOf(SDKPlatform.VERSION)));
            params.add(new HttpParameter("preqs", String.valueOf(preqs)));
            params.add(new HttpParameter("pid", publisherId));
            params.add(new HttpParameter("app_id", appId));
            params.add(new HttpParameter("isu", hashedAndroidId));
            params.add(new HttpParameter("os", String.valueOf(4)));
            params.add(new HttpParameter("osv", String.valueOf(3)));
            params.add(new HttpParameter("model", deviceModel));
            params.add(new HttpParameter("nt", String.valueOf(networkType)));
            params.add(new HttpParameter("no", networkOperator));
            params.add(new HttpParameter("cc", countryCode));
            params.add(new HttpParameter("age", String.valueOf(age)));
            params.add(new HttpParameter("gender", String.valueOf(gender)));
            params.add(new HttpParameter("lat", String.valueOf(latitude)));
            params.add(new HttpParameter("lon", String.valueOf(longitude)));
            params.add(new HttpParameter("kw", keyword));
            params.add(new HttpParameter("t", String.valueOf(timestamp)));
            params.add(new HttpParameter("pn", String.valueOf(packageName)));
            params.add(new HttpParameter("appv", String.valueOf(versionCode)));
            params.add(new HttpParameter("ad_type", String.valueOf(adType)));
            params.add(new HttpParameter("w", String.valueOf(screenWidth)));
            params.add(new HttpParameter("h", String.valueOf(screenHeight)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 广告追踪参数拼装. 类型1和2的汇报参数相同
     *
     * @param type 汇报类型
     */
    public ArrayList getTrackParams(int type, String appId) {
        // ACTION_INSTALLED sends only the given appId and the hashed ID. ACTION_IMPRESSION and
        // ACTION_CLICK send the full ad-info list, whose app_id comes from the copied user config,
        // not the argument. Any other type yields an empty list.
        ArrayList params = new ArrayList();
        try {
            if (type == TrackerHelper.ACTION_INSTALLED) {
                params.add(new HttpParameter("app_id", appId));
                params.add(new HttpParameter("isu", hashedAndroidId));
            } else if (type == TrackerHelper.ACTION_IMPRESSION || type == TrackerHelper.ACTION_CLICK) {
                params.addAll(getAdInfoRequestParams());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public synchronized boolean isTestMode() {
        return testMode;
    }

}
