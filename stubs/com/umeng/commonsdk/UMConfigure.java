package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's start-up call (the Umeng SDK is not served): it keeps the app key and
 * channel the app starts it with.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;

    /**
     * The device type and push secret are dropped here, and no Umeng session is started.
     */
    public static void init(Context context, String key, String channelId, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelId;
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }
}
