package com.valrevik.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed apps and their versions.
 */
public class VersionUtils {

    /**
     * The installed version code of a package, or -1 when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
