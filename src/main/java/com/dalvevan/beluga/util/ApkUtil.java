/*
 * Reads facts about the running app from PackageManager: its label, its package name (which a
 * manifest meta-data entry can override), its version code and its version name. It also builds
 * and launches an install intent for an APK file and checks whether a given package is installed.
 * The methods share no state and each queries the system on its own. Where a lookup throws
 * NameNotFoundException, the method prints the stack trace (except isInstalled) and returns its
 * starting value: null, 0, "1.0.0" or false.
 */
package com.dalvevan.beluga.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * APK 工具类
 * <p/>
 * <b>可以获取的信息包括：</b>
 * <ul>
 * <li>apk包名</li>
 * <li>apk的版本号</li>
 * <li>应用的VersionCode</li>
 * <li>应用的VersionName</li>
 * <li>安装apk</li>
 * </ul>
 */
public class ApkUtil {
    private static final String TAG = ApkUtil.class.getSimpleName();

    /**
     * 获取程序的name（app名称，不是包名）
     */
    public static String getAppName(Context context) {
        // Stays null when labelRes is 0, meaning no string resource backs the label, or when the
        // lookup throws.
        String appname = null;
        PackageManager pm = context.getPackageManager();
        try {
            // Looks up this app's own package, so NameNotFoundException is only caught as the
            // checked exception the API declares.
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
            int labelRid = appInfo.labelRes;
            if (labelRid != 0) {
                appname = context.getResources().getString(labelRid);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appname;
    }

    public static Intent getInstallIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    public static String getPackageName(Context context) {
        return getPackageName(context, false);
    }

    /**
     * With isGetFromMetadata false this is just context.getPackageName(); a null context returns
     * null without any query.
     */
    public static String getPackageName(Context context, boolean isGetFromMetadata) {
        String packagename = null;
        if (context != null) {
            try {
                packagename = context.getPackageName();
                if (isGetFromMetadata) {
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packagename, PackageManager
                            .GET_META_DATA);
                    if (null != applicationInfo) {
                        if (null != applicationInfo.metaData) {
                            // A non-empty meta-data value under this key wins over the real
                            // package name; if metaData is null or the value is empty, control
                            // falls through and the real package name is returned.
                            String tempPackageName = applicationInfo.metaData.getString("com.ads.apis.PACKAGE");
                            if (!TextUtils.isEmpty(tempPackageName)) {
                                return tempPackageName;
                            }
                        }
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return packagename;
    }

    public static int getVersionCode(Context context) {
        // Returned unchanged as 0 only when the package lookup throws.
        int code = 0;
        String pkName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(pkName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (info != null)
                code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    public static String getVersionName(Context context) {
        // "1.0.0" survives only if the lookup throws; a found package copies versionName as is,
        // which may itself be null.
        String name = "1.0.0";
        String pkName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(pkName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (info != null)
                name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    public static void installApk(Context context, File file) {
        // A null context makes this a no-op; the file argument is not checked before the intent is
        // built.
        if (context != null) {
            context.startActivity(getInstallIntent(file));
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        boolean installed = false;

        // A null context or an empty name returns false without querying PackageManager.
        if (context == null || TextUtils.isEmpty(packageName))
            return installed;
        else {
            try {
                // An uninstalled package makes getPackageInfo throw, which the catch below turns
                // into false.
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                if (pinfo != null)
                    installed = true;
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                // not installed
            }
        }

        return installed;
    }
}
