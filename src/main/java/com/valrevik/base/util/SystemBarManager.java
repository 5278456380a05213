/*
 * Makes the status bar transparent and lays the content beneath it. attach stores the activity
 * that apply then changes; apply does nothing until attach has been called.
 */
package com.valrevik.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lays an activity's content under a transparent status bar, so a title bar can colour it.
 */
public class SystemBarManager {

    private static final SystemBarManager instance = new SystemBarManager();
    /**
     * The last activity given to attach, and only that one is changed by apply.
     */
    private Activity activity;

    public static SystemBarManager getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void apply() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status bar would override the colour set below, so that flag is removed
        // first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The window has to draw the system bar background itself for setStatusBarColor to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets the content reach under the status bar; LAYOUT_STABLE keeps the
        // insets the same when the bars change.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
