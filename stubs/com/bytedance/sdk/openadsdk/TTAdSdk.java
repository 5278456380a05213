package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle ad SDK's entry (the SDK is not served): init makes the one manager that
 * getAdManager hands out.
 */
public class TTAdSdk {

    private static TTAdManager manager;

    /**
     * Both arguments are ignored, unlike Pangle.
     */
    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
