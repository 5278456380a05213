/*
 * Sends the user to another app for an image and reports through the boolean whether any app took
 * the request. The picture comes back in the activity's onActivityResult under the given request
 * code. A camera photo is written to the file path the caller chose, shared through the app's
 * FileProvider.
 */
package com.fenlara.commentui.iwebview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picking a picture from the gallery or taking one with the camera, for a result.
 */
public class ImageChooseUtils {

    /**
     * Opens the gallery; false when no app can pick an image.
     */
    public static boolean gotoChooseImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return start(activity, intent, requestCode);
    }

    /**
     * A new photo's file name, from the time it is taken.
     */
    public static String getPhotoFileName() {
        // Gives IMG_, then the time as yyyyMMdd_HHmmss, then .jpg; Locale.US keeps the digits
        // ASCII, and two photos taken in the same second get the same name.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
    }

    /**
     * Opens the camera to save a photo at path; false when no camera app is there.
     */
    public static boolean gotoCameraWithResult(Activity activity, int requestCode, String path) {
        File file = new File(path);
        // Creates the missing folders, so the camera app finds a directory to write the photo
        // into.
        file.getParentFile().mkdirs();
        // The authority is the package name plus ".fileprovider", so the manifest must declare a
        // FileProvider with exactly that authority that covers the path, or this call throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write through the content URI, which it could not do with a plain
        // file path.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return start(activity, intent, requestCode);
    }

    /**
     * Returns false when no installed app can handle the intent, instead of letting
     * ActivityNotFoundException crash the caller.
     */
    private static boolean start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
