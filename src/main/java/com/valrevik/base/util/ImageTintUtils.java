/*
 * Replaces an icon's colour with a single one.
 */
package com.valrevik.base.util;

import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * Colours an icon.
 */
public class ImageTintUtils {

    public static void tint(ImageView imageView, int color) {
        if (imageView != null) {
            // SRC_IN keeps the icon's alpha shape and fills it with the colour; a null view is
            // ignored.
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
