/*
 * Reads the versionName of the calling app's own package from PackageManager.
 */
package com.galsaza.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public final class VersionUtil {

    private VersionUtil() {
    }

    /**
     * 当前应用的版本名，取不到时返回空串
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package lookup failure yields an empty string instead of an exception.
            return "";
        }
    }
}
