package com.qualerex.vip.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed app version.
 */
public class AppInfo {

    /** The versionName, or "" when it cannot be read. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
