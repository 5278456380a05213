/*
 * Draws an activity's decor view into a bitmap and cuts out the requested rectangle.
 */
package com.valrevik.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A picture of what an activity shows.
 */
public class ScreenshotUtils {

    /**
     * The part of the activity's window from (x, y), width by height pixels, clipped to the window.
     */
    public static Bitmap capture(AppCompatActivity activity, int x, int y, int width, int height) {
        View decor = activity.getWindow().getDecorView();
        // At least 1x1, because createBitmap rejects a zero size, which a view not yet laid out
        // would give.
        Bitmap whole = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(whole));
        // The corner is clamped into the window and the size cut to what is left: with a 1080-wide
        // window, x 1000 and width 200 give a crop 80 wide.
        int left = Math.min(Math.max(x, 0), whole.getWidth() - 1);
        int top = Math.min(Math.max(y, 0), whole.getHeight() - 1);
        int w = Math.max(Math.min(width, whole.getWidth() - left), 1);
        int h = Math.max(Math.min(height, whole.getHeight() - top), 1);
        return Bitmap.createBitmap(whole, left, top, w, h);
    }
}
