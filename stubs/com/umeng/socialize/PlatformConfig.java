package com.umeng.socialize;

/**
 * Stand-in for Umeng's platform keys (the Umeng SDK is not served): keeps the WeChat app id.
 */
public class PlatformConfig {

    private static String weixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }
}
