/*
 * Reads the running app's version name from the package manager and turns both a missing name and
 * a missing package into an empty string.
 */
package com.cyrivio.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class AppInfo {

    /**
     * The manifest's versionName, or "" when the package manager has none.
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package data, since only versionName is read.
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
