/*
 * Wraps Android system services for soft-keyboard control and system bar measurement. The keyboard
 * methods each get the InputMethodManager from the given Activity or Context and act on a window
 * token or a focused view. The bar methods read framework dimension resources, and the navigation
 * bar height is only looked up after a check that compares the full display size with the size the
 * app can use. All methods are static and keep no state between calls.
 */
package com.valrevik.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyboardBarUtils {

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding uses the decor view's window token, so it works whichever view in the
            // activity holds focus at the time.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        if (view != null) {
            // Focus is requested first because the input method attaches to the focused view, and
            // showSoftInput is asked to show the keyboard for exactly that view.
            view.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(view, 0);
        }
    }

    public static void toggleKeyboard(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED combined with HIDE_NOT_ALWAYS flips the current state, so a shown keyboard
        // is hidden and a hidden one is shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 获取导航栏高度
     */
    public static int getNavigationBarHeight(final Context context) {
        // 判断是否具有导航栏
        if (!hasNavigationBar((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))) return 0;
        Resources res = context.getResources();
        // Looks up the framework's own dimension resource in the android package, and the value
        // comes back in pixels for this device's density.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }

    /**
     * 获取状态栏高度，获取失败时返回 -1
     */
    public static int getStatusBarHeight(Context context) {
        if (null == context) return -1;
        int result = -1;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so the result stays -1 in that
        // case.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 判断是否具有导航栏
     */
    private static boolean hasNavigationBar(WindowManager wm) {
        Display display = wm.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // 原始显示大小（包括系统装饰）
        display.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // 可显示内容的大小
        display.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // 比较差异-如果有导航栏，则实际内容的显示区域应该比原始显示大小小
        return (realWidth - displayWidth) > 0 ||
                (realHeight - displayHeight) > 0;
    }
}
