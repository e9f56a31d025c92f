/*
 * Holds the app's ad settings and converts them to and from a JSON string keyed by the KEY_
 * constants. Every accessor is synchronized on the instance, so each single read or write is
 * atomic, though a sequence of calls is not. The setOpen* methods keep each open* flag in step
 * with one AdType bit in adType. parse and asJsonString carry only publisher, app, keyword, age,
 * gender, adType and test mode, so after a round trip the open* booleans are false while their
 * bits survive in adType.
 */
package com.dalvevan.beluga.model;

import android.text.TextUtils;

import com.dalvevan.beluga.model.Model.AdType;
import com.dalvevan.beluga.model.Model.Gender;

import java.util.List;

import org.json.JSONObject;

public class UserConfig {

    public static final String KEY_PUBLISHER_ID = "pid";

    public static final String KEY_APP_ID = "app_id";

    public static final String KEY_AGE = "age";

    public static final String KEY_GENDER = "gender";

    public static final String KEY_TEST_MODE = "test-mode";

    public static final String KEY_KEYWORD = "kw";

    public static final String KEY_ADTYPE = "ad_type";

    /**
     * Separator that setKeyword places between keywords.
     */
    public static final String SEMICOLON = ";";

    private String publisherId = "";

    private String appId = "";

    /**
     * This default holds only for configs built with new; parse overwrites it with optInt, which
     * gives 0 when "age" is absent.
     */
    private int age = 18;

    private int gender = Gender.UNKNOWN;

    private boolean testMode = false;

    private String keyword = "";

    /**
     * These flags change only through the setOpen* methods, which also set or clear the matching
     * bit in adType.
     */
    private boolean openSplashWindow = false;

    private boolean openHotApps = false;

    private boolean openPushNotification = false;

    private boolean openBanner = false;

    private int adType = AdType.UNKNOWN;

    public static UserConfig parse(String jsonString) {
        // Stays null for null or empty input or for text JSONObject cannot parse, so callers get
        // either a fully read config or null.
        UserConfig userConfig = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);

                // only published once every field has been read
                UserConfig parsed = new UserConfig();
                parsed.setPublisherId(jsonObject.optString(KEY_PUBLISHER_ID));
                parsed.setAppId(jsonObject.optString(KEY_APP_ID));
                // Assigned directly because setKeyword takes a list; the stored form is already
                // the joined string, for example "a;b".
                parsed.keyword = jsonObject.optString(KEY_KEYWORD);
                // optInt returns 0 for a missing or non-numeric key, so an absent age becomes 0,
                // not 18; missing strings become "" and a missing test-mode becomes false.
                parsed.setAge(jsonObject.optInt(KEY_AGE));
                parsed.setGender(jsonObject.optInt(KEY_GENDER));
                // adType is restored as stored, but the open* flags are not derived from it and
                // stay false.
                parsed.setAdType(jsonObject.optInt(KEY_ADTYPE));
                parsed.setTestMode(jsonObject.optBoolean(KEY_TEST_MODE));
                userConfig = parsed;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userConfig;
    }

    public String asJsonString() {
        // Returns null if building the JSON throws.
        String string = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_PUBLISHER_ID, publisherId);
            jsonObject.put(KEY_APP_ID, appId);
            jsonObject.put(KEY_KEYWORD, keyword);
            jsonObject.put(KEY_AGE, age);
            jsonObject.put(KEY_GENDER, gender);
            jsonObject.put(KEY_ADTYPE, adType);
            jsonObject.put(KEY_TEST_MODE, testMode);

            string = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    public synchronized int getAdType() {
        return adType;
    }

    public synchronized int getAge() {
        return age;
    }

    public synchronized String getAppId() {
        return appId;
    }

    public synchronized int getGender() {
        return gender;
    }

    public synchronized String getKeyword() {
        return keyword;
    }

    public synchronized String getPublisherId() {
        return publisherId;
    }

    public synchronized boolean isOpenBanner() {
        return openBanner;
    }

    public synchronized boolean isOpenHotApps() {
        return openHotApps;
    }

    public synchronized boolean isOpenPushNotification() {
        return openPushNotification;
    }

    public synchronized boolean isOpenSplashWindow() {
        return openSplashWindow;
    }

    public synchronized boolean isTestMode() {
        return testMode;
    }

    /**
     * Replaces the whole bit set without touching the open* booleans, which can then stop matching
     * adType.
     */
    public synchronized void setAdType(int adType) {
        this.adType = adType;
    }

    public synchronized void setAge(int age) {
        this.age = age;
    }

    public synchronized void setAppId(String appId) {
        this.appId = appId;
    }

    public synchronized void setGender(int gender) {
        this.gender = gender;
    }

    /** max keyword = 10 */
    public synchronized void setKeyword(List<String> keyword) {
        // A null or empty list leaves the previous keyword unchanged.
        if (keyword == null || keyword.size() <= 0) {
            return;
        }

        // Keeps at most the first 10 entries, so 12 items give 10 joined entries; ["a","b","c"]
        // gives "a;b;c" with no trailing separator.
        int len = keyword.size() < 10 ? keyword.size() : 10;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < len; i++) {
            stringBuffer.append(keyword.get(i));

            if (i < len - 1) {
                stringBuffer.append(SEMICOLON);
            }
        }
        this.keyword = stringBuffer.toString();
    }

    /**
     * Sets or clears the flag and the BANNER bit in adType together.
     */
    public synchronized void setOpenBanner(boolean openBanner) {
        // Example: adType 0x01 becomes 0x09 on true; a later false clears only bit 0x08 and
        // returns it to 0x01.
        this.openBanner = openBanner;
        if (openBanner) {
            adType |= AdType.BANNER;
        } else {
            adType &= ~AdType.BANNER;
        }
    }

    /**
     * As with setOpenBanner, false clears HOTAPPS from adType.
     */
    public synchronized void setOpenHotApps(boolean openHotApps) {
        this.openHotApps = openHotApps;
        if (openHotApps) {
            adType |= AdType.HOTAPPS;
        } else {
            adType &= ~AdType.HOTAPPS;
        }
    }

    /**
     * As with setOpenBanner, false clears PUSHNOTIFICATION from adType.
     */
    public synchronized void setOpenPushNotification(boolean openPushNotification) {
        this.openPushNotification = openPushNotification;
        if (openPushNotification) {
            adType |= AdType.PUSHNOTIFICATION;
        } else {
            adType &= ~AdType.PUSHNOTIFICATION;
        }
    }

    /**
     * As with setOpenBanner, false clears SPLASHWINDOW from adType.
     */
    public synchronized void setOpenSplashWindow(boolean openSplashWindow) {
        this.openSplashWindow = openSplashWindow;
        if (openSplashWindow) {
            adType |= AdType.SPLASHWINDOW;
        } else {
            adType &= ~AdType.SPLASHWINDOW;
        }
    }

    public synchronized void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public synchronized void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

}
