/*
 * Decides whether a view counts as visible through checks that checkVisibility runs in a fixed
 * order: screen on, view shown, minimum size, then enough on-screen area. Each failed check
 * returns its own nonzero code, and 0 means all passed. isViewVisible, the only public entry,
 * turns that into a boolean and treats any thrown error, including a failed reflective call, as
 * not visible.
 */
package com.fenlara.ad.self_support;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.View;

import com.valrevik.base.util.ScreenUtil;

import java.lang.reflect.Method;

/**
 * 判断View是否可见~
 *
 */
public class ViewVisibility {

  /**
   * 判断View是否展示出来到一定的程度 的依据
   *
   * @param view 待判断的View
   * @param percentage 可见的百分比
   * @return 该View可见面积是否不小于percentage%
   */
  private static boolean isVisibleEnough(View view, int percentage) {
    if (view == null || view.getVisibility() != View.VISIBLE || view.getParent() == null) {
      return false;
    }
    Rect rect = new Rect();
    if (!view.getGlobalVisibleRect(rect)) {
      return false;
    }
    // Areas are computed as long so that width times height, and later times 100, cannot overflow
    // int.
    long rectArea = (long) rect.height() * rect.width();
    long viewArea = (long) view.getHeight() * view.getWidth();

    // Compares ratios without dividing. For a 100x200 view with 100x100 on screen, rectArea is
    // 10000, so 1000000 >= 50*20000 passes at 50 percent but fails at 51. A zero-sized view is
    // never visible enough.
    return viewArea > 0 && (rectArea * 100 >= percentage * viewArea);
  }

  /**
   * 判断屏幕是否关闭~
   *
   * @param context 上下文
   * @return true 打开 false 关闭
   * @throws Throwable 反射调用失败时
   */
  private static boolean isScreenOn(Context context) throws Throwable {
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    Method method =
        powerManager != null ? powerManager.getClass().getMethod("isScreenOn") : null;
    // The method is looked up by name at run time. A null PowerManager yields false, and a missing
    // method throws; isViewVisible maps both to not visible.
    return (Boolean) (method != null ? method.invoke(powerManager) : Boolean.FALSE);
  }

  /**
   * 判断View是否显示~
   *
   * @param view 待判断View
   * @return View是否显示
   */
  private static boolean isViewShown(View view) {
    return view != null && view.isShown();
  }

  /**
   * 是否达到最小尺寸
   *
   * @param view the View to check for visibility
   * @param design 样式，3 时按屏幕尺寸计算最小尺寸
   * @return true = not less than min size
   */
  private static boolean hasMinimumSize(View view, int design) {
    int minWidth = minWidthFor(view, design);
    int minHeight = minHeightFor(view, design);
    return (view.getWidth() >= minWidth) && (view.getHeight() >= minHeight);
  }

  private static int minWidthFor(View view, int design) {
    int width;
    // For design 3 the minimum is 70 percent of the first screen-size value, e.g. 756 for 1080.
    // Any other design uses a fixed 20.
    if (design == 3) {
      width = (int) (ScreenUtil.getScreenSize(view.getContext().getApplicationContext())[0] * 0.7);
    } else {
      width = 20;
    }
    return width;
  }

  private static int minHeightFor(View view, int design) {
    int height;
    if (design == 3) {
      height = ScreenUtil.getScreenSize(view.getContext().getApplicationContext())[1] / 2;
    } else {
      height = 20;
    }
    return height;
  }

  private static int checkVisibility(View view, int alphaPercentInt, int design) throws Throwable {
    if (!isScreenOn(view.getContext())) return 4;
    if (!isViewShown(view)) return 1;
    if (!hasMinimumSize(view, design)) return 6;
    if (!isVisibleEnough(view, alphaPercentInt)) return 3;
    return 0;
  }

  public static boolean isViewVisible(View view, int alphaPercentInt, int design) {
    try {
      return checkVisibility(view, alphaPercentInt, design) == 0;
    } catch (Throwable t) {
      return false;
    }
  }
}
