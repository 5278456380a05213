/*
 * Makes a WebActionBar sit under a transparent or coloured status bar and fades its background as
 * the page scrolls. Most methods grow the bar's height by the status bar height and pad its top by
 * the same amount, so the title stays below the system icons. applyScrollAlpha is meant to be
 * called on each scroll change and recolours the background and tint each time. Everything is
 * gated by API level, and older devices mostly just get a transparent background.
 */
package com.fenlara.commentui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import com.common.log.LogUtil;
import com.fenlara.commentui.R;
import com.fenlara.commentui.view.WebActionBar;
import com.valrevik.base.util.SystemBarManager;
import com.valrevik.base.util.KeyboardBarUtils;

public class StatusBarUtils {

    public static void applyTransparentStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 23 the light-status-bar flag is added so the icons turn dark over light
            // content; API 21 and 22 get only the layout flags.
            window.getDecorView().setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Changes nothing below API 23. It replaces all system UI flags with the light-status-bar flag
     * alone, which clears layout flags set by applyTransparentStatusBar.
     */
    public static void setStatusBarColor(Window window, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            View decor = window.getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(color);
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Only the action bar changes here; the status bar itself is left as it is.
     */
    public static void applyTransparentTitleBar(WebActionBar actionBar, Window window) {
        actionBar.setUserInfoTitleStyle(false);
        if (Build.VERSION.SDK_INT >= 21) {
            ViewGroup.LayoutParams layoutParams = actionBar.getLayoutParams();
            int statusBarHeight = KeyboardBarUtils.getStatusBarHeight(actionBar.getContext());
            actionBar.setTitleTextViewPadding(statusBarHeight);
            // Worked: with a 72 px status bar and 48dp at 3x density (144 px), the bar becomes 216
            // px tall with 72 px of top padding.
            layoutParams.height = statusBarHeight + actionBar.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_48dp);
            actionBar.setPadding(0, statusBarHeight, 0, 0);
            actionBar.setLayoutParams(layoutParams);
            actionBar.setBackgroundColor(Color.TRANSPARENT);
        } else {
            actionBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public static void applyTransparentTitleBarNoDivider(WebActionBar actionBar, Window window) {
        actionBar.setNeedDivider(false);
        if (Build.VERSION.SDK_INT >= 21) {
            ViewGroup.LayoutParams layoutParams = actionBar.getLayoutParams();
            int statusBarHeight = KeyboardBarUtils.getStatusBarHeight(actionBar.getContext());
            actionBar.setTitleTextViewPadding(statusBarHeight);
            layoutParams.height = statusBarHeight + actionBar.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_48dp);
            actionBar.setPadding(0, statusBarHeight, 0, 0);
            actionBar.setLayoutParams(layoutParams);
            actionBar.setBackgroundColor(Color.TRANSPARENT);
            // Unlike applyTransparentTitleBar, this one also makes the status bar transparent, so
            // the page draws behind it.
            applyTransparentStatusBar(window);
        } else {
            actionBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public static void applyUserInfoTitleBar(WebActionBar actionBar, Window window) {
        if (Build.VERSION.SDK_INT >= 21) {
            ViewGroup.LayoutParams layoutParams = actionBar.getLayoutParams();
            int statusBarHeight = KeyboardBarUtils.getStatusBarHeight(actionBar.getContext());
            actionBar.setTitleTextViewPadding(statusBarHeight);
            layoutParams.height = statusBarHeight + actionBar.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_48dp);
            actionBar.setPadding(0, statusBarHeight, 0, 0);
            actionBar.setLayoutParams(layoutParams);
            actionBar.setUserInfoTitleStyle(true);
        }

        // Clearing the translucent flag from API 19 lets the window colour its own status bar;
        // this runs even when the layout step above was skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void enableFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }

        // FLAG_FULLSCREEN is set only below API 21; on newer devices this method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void disableFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }

        // Clears the flag on every API level, so it also undoes a fullscreen set somewhere other
        // than enableFullScreen.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setTitleBarColor(WebActionBar actionBar, Activity activity, String color) {
        if (activity == null) {
            return;
        }

        // A null or empty colour gives white. Any other string goes through Color.parseColor,
        // which throws IllegalArgumentException for a value such as "blue1".
        if (color == null || TextUtils.isEmpty(color)) {
            actionBar.setBackgroundColor(Color.WHITE);
        } else {
            actionBar.setBackgroundColor(Color.parseColor(color));
        }

        SystemBarManager manager = SystemBarManager.getInstance();
        // The manager is attached to the activity before apply is called.
        manager.attach(activity);
        manager.apply();

        layoutTitleBarPadding(actionBar, activity);
    }

    /**
     * Shared layout step: height becomes status bar height plus 48dp, and the top padding is the
     * status bar height.
     */
    private static void layoutTitleBarPadding(WebActionBar actionBar, Activity activity) {
        ViewGroup.LayoutParams layoutParams = actionBar.getLayoutParams();
        int statusBarHeight = KeyboardBarUtils.getStatusBarHeight(actionBar.getContext());
        actionBar.setTitleTextViewPadding(statusBarHeight);
        layoutParams.height = statusBarHeight + actionBar.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_48dp);
        actionBar.setPadding(0, statusBarHeight, 0, 0);
        actionBar.setLayoutParams(layoutParams);
    }

    /**
     * Background alpha rises from 0 at scrollY 0 to 1 at scrollY 400. Worked: scrollY 100 gives 1
     * - 300/400 = 0.25, so alpha is 63 of 255, and scrollY 500 is clamped to 1. Tint and title
     * switch to the dark colour once alpha passes 0.5, which is scrollY above 200. If either tint
     * is missing, only the background changes.
     */
    public static void applyScrollAlpha(int scrollY, WebActionBar actionBar, String backgroundColor, String lightTintColor, String darkTintColor) {
        int color;
        if (backgroundColor == null || backgroundColor.isEmpty()) {
            color = Color.WHITE;
        } else {
            color = Color.parseColor(backgroundColor);
        }
        int alphaHeight = 400;
        float alpha = 1 - (float) (alphaHeight - scrollY) / (alphaHeight * 1.0f);
        if (alpha > 1) {
            alpha = 1;
        }
        LogUtil.log(Float.valueOf(alpha));
        // Negative scrollY, such as overscroll, would give a negative alpha, so it is clamped to 0
        // here.
        if (alpha < 0) {
            alpha = 0;
        }
        actionBar.setBackgroundColor(Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color)));
        if (darkTintColor == null || darkTintColor.isEmpty() || lightTintColor == null || lightTintColor.isEmpty()) {
            return;
        }
        if (alpha > 0.5) {
            actionBar.setTintColor(Color.parseColor(darkTintColor));
            actionBar.setTitleColor(darkTintColor);
        } else {
            actionBar.setTintColor(Color.parseColor(lightTintColor));
            actionBar.setTitleColor(lightTintColor);
        }
    }
}
