package com.umeng.analytics;

/**
 * Stand-in for Umeng's statistics agent (the Umeng SDK is not served).
 */
public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL }

    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
