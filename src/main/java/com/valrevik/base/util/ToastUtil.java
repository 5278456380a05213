/*
 * Shows short toast messages through the application context.
 */
package com.valrevik.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class ToastUtil {

    /**
     * Always the short duration.
     */
    public static void show(Context context, String text) {
        showWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void showWithDuration(Context context, String text, int duration) {
        // Uses the application context, so the toast does not hold the calling screen; like any
        // toast it must be shown from a thread with a Looper.
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
