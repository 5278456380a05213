/*
 * Turns images into compressed bytes: a bitmap as lossless PNG, or an image file decoded at a
 * reduced size and written as JPEG at quality 80.
 */
package com.valrevik.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Images as bytes for pages and uploads.
 */
public class ImageCompressUtils {

    /**
     * The bitmap as PNG.
     */
    public static byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG ignores the quality value; 100 is passed for form only.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The image file scaled down by powers of two to fit maxWidth x maxHeight, as JPEG.
     */
    public static byte[] compressToBytes(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while halving again still leaves a side at or above its limit: a
        // 4000x3000 file with limits 1080x1920 stops at 2, so it is decoded at 2000x1500, and the
        // result can stay up to twice the limit.
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An unreadable file gives a null bitmap and so an empty array, not an exception.
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return out.toByteArray();
    }
}
