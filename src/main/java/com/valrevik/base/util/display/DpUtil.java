package com.valrevik.base.util.display;

import android.content.res.Resources;

/**
 * Density-independent pixels to pixels, by the system's display density.
 */
public class DpUtil {

    public static int dp(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
