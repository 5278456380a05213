package com.umeng.socialize;

/**
 * Stand-in for Umeng's platform keys (the Umeng SDK is not served): keeps the WeChat app id that
 * the share action and the WeChat callback activity use.
 */
public class PlatformConfig {

    static String weixinAppId;

    /**
     * The app secret is dropped in this stub.
     */
    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static String getWeixinAppId() {
        return weixinAppId;
    }
}
