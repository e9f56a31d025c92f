/*
 * Holds integer codes for the ad model in nested constant classes, two of which also map between
 * codes and text. AdType values are single bits (1, 2, 4, 8), so several types can be OR-ed into
 * one int, as UserConfig does; getTag names only one bit at a time. MediaType.getType turns a
 * file-extension string into an image code. The remaining classes are plain sets of constants.
 */
package com.dalvevan.beluga.model;

import android.text.TextUtils;

public final class Model {

    public static final class AdType {

        /**
         * UNKNOWN (0) has no bit set; every other type owns one distinct bit.
         */
        public static final int UNKNOWN = 0x00;

        public static final int SPLASHWINDOW = 0x01;

        public static final int PUSHNOTIFICATION = 0x02;

        public static final int HOTAPPS = 0x04;

        public static final int BANNER = 0x08;

        /**
         * Names exactly one flag. A combined value such as 0x03 (SPLASHWINDOW|PUSHNOTIFICATION),
         * or 0, matches no case and yields "UNKNOWN".
         */
        public static String getTag(int adType) {
            String tag = "UNKNOWN";
            switch (adType) {
                case SPLASHWINDOW:
                    tag = "SPLASHWINDOW";
                    break;
                case PUSHNOTIFICATION:
                    tag = "PUSHNOTIFICATION";
                    break;
                case HOTAPPS:
                    tag = "HOTAPPS";
                    break;
                case BANNER:
                    tag = "BANNER";
                    break;
            }
            return tag;
        }
    }

    public static final class SelectionMode {

        /**
         * Unlike the other UNKNOWN codes here, this one is 1 rather than 0 or -1, so 0 is not a
         * defined mode.
         */
        public static final int UNKNOWN = 0x01;

        public static final int PRIORITY = 0x02;

        public static final int WEIGHT = 0x03;
    }

    public static final class Gender {

        public static final int UNKNOWN = 0;

        public static final int MALE = 1;

        public static final int FEMALE = 2;
    }

    public static final class AnimType {

        public static final int ANIM_UNKNOWN = -1;

        public static final int ANIM_TYPE_ZOOM = 0;

        public static final int ANIM_TYPE_GROW = 1;

        public static final int ANIM_TYPE_ALPHA = 2;
    }

    public static final class AdsAvailableType {

        public static final int AD_CONTENT_ERROR = -1;

        public static final int AD_HAS_ABANDON = 0;

        public static final int AD_ENABLE_BUT_MISS_RES_FILES = 1;

        public static final int AD_AVAILABLE = 2;
    }

    public static final class FileAvailableType {

        public static final int FILE_URL_PARAM_ERROR = -1;

        public static final int FILE_AVAILABLE = 0;

        public static final int FILE_NOT_AVAILABLE_AND_START_DOWNLOAD_SYNC = 1;

        public static final int FILE_NOT_AVAILABLE_AND_HAS_DOWNLOADING_SYNC = 2;
    }

    public static final class MediaType {

        public static final int UNKNOWN = -1;

        public static final int IMAGE_JPEG = 0;

        public static final int IMAGE_PNG = 1;

        public static final int IMAGE_GIF = 2;

        /**
         * The match ignores case: "JPG" and "jpeg" both give IMAGE_JPEG. Null, empty or any other
         * text, such as "webp", gives UNKNOWN (-1).
         */
        public static int getType(String mediaType) {
            int type = UNKNOWN;
            if (!TextUtils.isEmpty(mediaType)) {
                if ("jpeg".equalsIgnoreCase(mediaType) || "jpg".equalsIgnoreCase(mediaType)) {
                    type = IMAGE_JPEG;
                } else if ("png".equalsIgnoreCase(mediaType)) {
                    type = IMAGE_PNG;
                } else if ("gif".equalsIgnoreCase(mediaType)) {
                    type = IMAGE_GIF;
                }
            }
            return type;
        }

    }

    public static final class LayoutType {

        public static final int BOTTOM = 0x00;

        public static final int CENTER = 0x01;

        public static final int FULLSCREEN = 0x02;

        public static final int FLOAT = 0x03;
    }

}
