/*
 * Application entry point that prepares process-wide services when the app starts. It installs
 * multidex, publishes itself as a static singleton, initializes the ad SDK and the shared context
 * holder, and configures Umeng analytics and WeChat sharing. Last, it fetches the device OAID off
 * the main thread. onCreate runs these steps in a fixed order, and instance is assigned before any
 * later initializer runs, so getInstance and getContext return usable values from that point on.
 */
package com.weldevia.game.merge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.fenlara.ad.config.TTAdInitializer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.valrevik.base.debug.DebugTools;
import com.valrevik.base.util.AppContextHolder;
import com.valrevik.base.util.ChannelUtils;
import com.valrevik.base.util.UserPrefs;

import java.util.concurrent.Executors;

public class StarbabaApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set once in onCreate and null before then; getContext dereferences it, so calling getContext
     * before onCreate throws NullPointerException.
     */
    private static StarbabaApplication instance;

    public static StarbabaApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        instance = this;
        TTAdInitializer.init(this);
        AppContextHolder.getInstance().init(this);
        initUmeng();
        initOaidAsync();
    }

    /**
     * Fetches the OAID on a background thread.
     */
    private void initOaidAsync() {
        // The OAID SDK call may take time, so it runs on a pooled worker thread instead of
        // delaying onCreate; initOaid catches and prints any exception it throws.
        Executors.newCachedThreadPool().execute(this::initOaid);
    }

    private void initOaid() {
        try {
            MdidSdkHelper.InitSdk(getApplicationContext(), true, (isSupported, idSupplier) -> saveOaid(isSupported, idSupplier));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the OAID only when the SDK reports support and supplies an IdSupplier; otherwise the
     * previously stored value stays as it was.
     */
    private static void saveOaid(boolean isSupported, IdSupplier idSupplier) {
        if (isSupported && idSupplier != null) {
            UserPrefs.setOaid(idSupplier.getOAID());
        }
    }

    private void initUmeng() {
        // The channel id is passed to Umeng as text so analytics events are tagged by distribution
        // channel; SDK logging follows the debug-build flag, and page views are collected
        // automatically.
        String channelId = String.valueOf(ChannelUtils.CHANNEL_ID);
        //友盟统计
        UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY", channelId, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(DebugTools.isDebugBuild());
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //微信id，微信Secret
        UMShareAPI.get(this);
        // UMShareAPI.get sets up the share SDK with this application on the line above, before the
        // WeChat credentials are registered here.
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
