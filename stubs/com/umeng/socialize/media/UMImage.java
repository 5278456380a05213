package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for Umeng's share image (the Umeng SDK is not served): an image from bytes, from a
 * drawable, or from an address that WeChat fetches itself.
 */
public class UMImage {

    final byte[] data;
    final String url;
    UMImage thumb;

    public UMImage(Context context, byte[] data) {
        this.data = data;
        this.url = null;
    }

    public UMImage(Context context, int drawableId) {
        // The image is decoded and re-encoded as PNG bytes right away, so a missing resource
        // leaves an empty array.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        this.data = out.toByteArray();
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.data = null;
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public byte[] getData() {
        return data;
    }
}
