/*
 * Parses a splash-window ad payload into display settings and image URLs, then converts it into a
 * Content object for the splash view. parse(String) wraps parse(JSONObject), which fills the
 * inherited ad fields before the splash fields. asContent then maps the image URLs to cached file
 * paths, reads GIF dimensions from disk and turns the display time from seconds into a clamped
 * millisecond value.
 */
package com.dalvevan.beluga.model.info;

import com.dalvevan.beluga.model.Model;
import com.dalvevan.beluga.util.CacheFileHelper;
import com.dalvevan.beluga.util.ImageManager;
import com.dalvevan.beluga.view.splashwindow.Content;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashWindowAdInfo extends AdInfo implements Serializable {

	public static final String KEY_DISPLAY_TIME = "disp_time";
	public static final String KEY_IS_CAN_SKIP = "can_skip";
	public static final String KEY_LAYOUT_TYPE = "layout_type";
	public static final String KEY_APK_URL = "apk_url";
	public static final String KEY_IMAGE_URL = "img_url";
	public static final String KEY_SKIP_IMAGE_URL = "skip_img_url";
	public static final String KEY_IMAGE_TYPE = "img_type";

	public static final long DEFAULT_DISPLAY_TIME = 15 * 1000;
	public static final boolean DEFAULT_IS_CAN_SKIP = true;
	public static final int DEFAULT_LAYOUT_TYPE = 0;

	public static final int DEFAULT_IMAGE_TYPE = -1;

	private long displayTime = DEFAULT_DISPLAY_TIME;

	private boolean canSkip = DEFAULT_IS_CAN_SKIP;

	private int layoutType = DEFAULT_LAYOUT_TYPE;

	private String apkUrl = null;

	private int imageType = DEFAULT_IMAGE_TYPE;
	private String imageUrl = null;
	private String skipImageUrl = null;

	public static SplashWindowAdInfo parse(String jsonString) {
		SplashWindowAdInfo adInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			adInfo = parse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return adInfo;
	}

	public static SplashWindowAdInfo parse(JSONObject jsonObject) {
		SplashWindowAdInfo adInfo = null;
		if (jsonObject != null) {
			adInfo = new SplashWindowAdInfo();
			adInfo.parseAdInfo(jsonObject);

			// disp_time is in seconds, as asContent reads it, so the default is too.
			adInfo.displayTime = jsonObject
					.optLong(KEY_DISPLAY_TIME, DEFAULT_DISPLAY_TIME / 1000);

			// optInt returns 0 when can_skip is missing, so only an explicit 1 enables skipping; a
			// missing key gives false, not DEFAULT_IS_CAN_SKIP.
			int isCanSkip = jsonObject.optInt(KEY_IS_CAN_SKIP);
			adInfo.canSkip = isCanSkip == 1 ? true : false;

			adInfo.layoutType = jsonObject
					.optInt(KEY_LAYOUT_TYPE, DEFAULT_LAYOUT_TYPE);

			// Missing URL keys become "" rather than null, replacing the null field defaults.
			adInfo.apkUrl = jsonObject.optString(KEY_APK_URL).trim();

			adInfo.imageType = Model.MediaType.getType(jsonObject.optString(
					KEY_IMAGE_TYPE).trim());
			adInfo.imageType = jsonObject.optInt(KEY_IMAGE_TYPE);
			
			adInfo.imageUrl = jsonObject.optString(KEY_IMAGE_URL).trim();
			adInfo.skipImageUrl = jsonObject.optString(KEY_SKIP_IMAGE_URL)
					.trim();
		}

		return adInfo;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public long getDisplayTime() {
		return displayTime;
	}

	public int getImageType() {
		return imageType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public String getSkipImageUrl() {
		return skipImageUrl;
	}

	public boolean isCanSkip() {
		return canSkip;
	}

	public Content asContent() {
		Content content = new Content();

		content.id = this.getId();

		// Only a cache path derived from the URL is stored; nothing is fetched here.
		content.imagePath = CacheFileHelper.getCacheFileAbsolutePath(imageUrl);
		content.contentType = imageType;

		// type 2 is a GIF image, whose size is read from the cached file
		if (imageType == Model.MediaType.IMAGE_GIF) {
			int[] widthAndHeight = ImageManager
					.getGifFileWidthAndHeight(content.imagePath);
			// Width and height stay unset when the GIF size cannot be read or does not come back
			// as exactly two values.
			if (widthAndHeight != null && widthAndHeight.length == 2) {
				content.contentWidth = widthAndHeight[0];
				content.contentHeight = widthAndHeight[1];
			}
		}

		// Seconds become milliseconds, and anything outside (5000, 15000] falls back to 10000. For
		// example, 12 gives 12000 and is kept, while 5 gives 5000 and 20 gives 20000, and both of
		// those are replaced by 10000.
		content.displayTime = displayTime * 1000;
		if (!(content.displayTime > 5000 && content.displayTime <= 15000)) {
			content.displayTime = 10 * 1000;
		}

		content.inAnimateId = -1;
		content.outAnimateId = -1;
		content.isShowSkipBtn = canSkip;
		content.isUseDefaultAnim = true;
		content.layoutType = Model.LayoutType.BOTTOM;
		content.skipImagePath = CacheFileHelper
				.getCacheFileAbsolutePath(skipImageUrl);

		// Target and tracking URLs come from the inherited AdInfo getters, so they hold whatever
		// parseAdInfo stored.
		content.targetUrl = this.getTargetUrl();
		content.clickUrl = this.getClickUrl();
		content.impressionUrl = this.getImpressionUrl();

		return content;
	}
}
