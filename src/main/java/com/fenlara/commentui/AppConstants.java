/*
 * Compile-time build settings: package name, debug flag, build type, distribution channel, version
 * code and name, and WeChat app credentials.
 */
package com.fenlara.commentui;

public final class AppConstants {
    public static final String PACKAGE_NAME = "com.fenlara.commentui";
    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "promain"; // 打包渠道

    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    /**
     * Sent by CashApi.bindWechat as the appKey field.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

}
