/*
 * Contract for a screen whose title bar style can be changed, optionally pushing the change to a
 * web view. One overload takes an android.webkit.WebView and the other a
 * com.tencent.smtt.sdk.WebView, so both engines share the same style codes and colour arguments.
 */
package com.fenlara.commentui.base;

import android.webkit.WebView;

import androidx.annotation.Nullable;

public interface TitleBarStyleHost {

  /**
   * Style codes passed as the first argument, running 0 to 4; any new value must not reuse one of
   * these.
   */
  public static final int STYLE_NORMAL = 0;
	public static final int STYLE_TRANSPARENT = 1;
	public static final int STYLE_LIGHT = 2;
	public static final int STYLE_DARK = 3;
	public static final int STYLE_CUSTOM = 4;

	public void setTitleBarStyle(int style,@Nullable String startTintColor,@Nullable String titleColor,@Nullable String slideEndColor,@Nullable String leftIconConfig,
                               @Nullable String slideIconColor,@Nullable WebView updateToWebView);

	/**
	 * Same arguments as the overload above, for the com.tencent.smtt.sdk web view engine.
	 */
	public void setTitleBarStyle(int style,@Nullable String startTintColor,@Nullable String titleColor,@Nullable String slideEndColor,@Nullable String leftIconConfig,
                               @Nullable String slideIconColor,@Nullable com.tencent.smtt.sdk.WebView updateToWebView);
}
