/*
 * Checks installed packages and starts other apps from any context. Every start goes through
 * startActivity, which adds NEW_TASK when the context is not an activity and turns a missing
 * handler into false. An APK is shared as a content URI from Android N on and as a file URI before
 * it.
 */
package com.valrevik.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Installed apps and their versions: checking, installing, opening.
 */
public class VersionUtils {

    /**
     * The installed version code of a package, or -1 when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            // Flags 0 is enough, since only versionCode is read.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Relies on -1 never being the version code of an installed app.
        return getVersionCode(context, packageName) != -1;
    }

    /**
     * Opens the system installer on an APK file; the file is shared through the app's file
     * provider.
     */
    public static void installApk(String path, Context context) {
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path))
                : Uri.fromFile(new File(path));
        installApkFromUri(path, uri, context);
    }

    public static void installApkFromUri(String path, Uri uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK is needed when the
        // context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(context, intent);
    }

    public static void openApp(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity, and then nothing is
        // started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            startActivity(context, intent);
        }
    }

    public static void openUrl(Context context, String url) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Starts the intent, from outside an activity too; false when nothing handles it.
     */
    public static boolean startActivity(Context context, Intent intent) {
        // Starting from a context that is not an activity without NEW_TASK throws, so the flag is
        // added just for those.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
