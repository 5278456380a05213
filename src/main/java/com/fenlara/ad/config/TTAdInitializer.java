/*
 * Initializes TTAdSdk once per process behind a static flag, then hands out its ad manager. init
 * must run before getAdManager, which throws otherwise. The RewardAdManager constructor calls
 * getAdManager, so it depends on this order.
 */
package com.fenlara.ad.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.valrevik.base.debug.DebugTools;

public class TTAdInitializer {

    private static boolean initialized;

    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        ensureInit(context);
    }

    private static void ensureInit(Context context) {
        if (!initialized) {
            // The flag is set only after TTAdSdk.init returns, so an init that throws leaves it
            // false and a later call tries again.
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        TTAdConfig.Builder builder = new TTAdConfig.Builder();
        DebugTools.isDebugBuild();
        // Debug mode follows the debug-build check. Multi-process support and the texture view are
        // both turned off.
        return builder
                .appId("YOUR_PANGLE_APP_ID")
                .useTextureView(false)
                .appName("merge")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(DebugTools.isDebugBuild())
                .directDownloadNetworkType(4, 5, 3)
                .supportMultiProcess(false)
                .build();
    }

}
