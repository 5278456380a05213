/*
 * Turns a picked image's uri into a file path. A file: uri gives its own path; any other uri is
 * looked up through the content resolver, which reads the media DATA column of the first row.
 */
package com.valrevik.base.util.uri;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file behind a picked image's uri.
 */
public class UriPathUtils {

    /**
     * The file path of a file: uri, or of a content: uri's media row; null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor on every exit. A null cursor, an empty result or a
        // runtime failure from the resolver all end in null, including a query without the DATA
        // column.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
