/*
 * Puts a full-size WebView inside a SwipeRefreshLayout. The layout is told that its child can
 * still scroll up whenever the page's scrollY is above 0, so a pull starts a refresh only at the
 * page top. The host hears the refresh through the layout's own listener and ends it with
 * finishRefresh.
 */
package com.valrevik.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.handmark.pulltorefresh.library.d;
import com.tencent.smtt.sdk.WebView;

/**
 * A web view that a pull from its top refreshes, while the page is scrolled to its top.
 */
public class SwipeRefreshX5WebView extends SwipeRefreshLayout {

    private final WebView webView;

    public SwipeRefreshX5WebView(Context context) {
        this(context, null);
    }

    public SwipeRefreshX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The layout asks this before starting a pull. For example, scrollY 120 returns true, so
        // the touch scrolls the page; only at 0 does a pull refresh.
        setOnChildScrollUpCallback((parent, child) -> webView.getView().getScrollY() > 0);
    }

    public WebView getmWebView() {
        return webView;
    }

    public void setRefreshEnable(boolean enable) {
        // Disabling the layout turns off only the pull gesture, not the page's scrolling.
        setEnabled(enable);
    }

    /**
     * The listener hears the page's vertical scroll position as it changes.
     */
    public void setOnScrollListener(d listener) {
        // Replaces any earlier scroll listener on the page's view. Only the new y reaches the
        // listener; x and the old values are dropped.
        webView.getView().setOnScrollChangeListener((v, x, y, oldX, oldY) -> listener.onScroll(y));
    }

    public void finishRefresh() {
        setRefreshing(false);
    }
}
