package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle ad SDK's entry (the SDK is not served): init keeps the config and the
 * application context; getAdManager hands out the one manager.
 */
public class TTAdSdk {

    private static TTAdManager manager;

    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager(context.getApplicationContext(), config);
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
