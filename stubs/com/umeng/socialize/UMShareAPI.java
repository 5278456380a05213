package com.umeng.socialize;

import android.content.Context;

/**
 * Stand-in for Umeng's share API (the Umeng SDK is not served): one instance for the app.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }
}
