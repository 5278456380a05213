/*
 * Coordinates three jobs tied to the main activity. It runs a one-off version check that may open
 * the update dialog, and it starts a repeating timer that asks CashApi to recalculate income. It
 * also registers observers that forward WeChat share and login results to the script callbacks
 * stored in ClientBridgeHelper. init must receive an activity that is also a LifecycleOwner,
 * because the observers cast it and are bound to its lifecycle. The activity is held by the static
 * singleton, and the timer keeps running until cancelTimer disposes it.
 */
package com.weldevia.game.merge.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.fenlara.commentui.cash.CashApi;
import com.fenlara.commentui.versionupdate.AppDownloader;
import com.fenlara.commentui.versionupdate.GameUpdateDailogActivity;
import com.weldevia.game.merge.api.ApiClient;
import com.weldevia.game.merge.client.ClientBridgeHelper;
import com.valrevik.base.bus.LiveEventBus;
import com.valrevik.base.debug.DebugTools;
import com.valrevik.base.settings.Constants;
import com.valrevik.base.util.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 版本更新管理
 */
public class UpdateManager {

    @SuppressLint("StaticFieldLeak")
    private static UpdateManager ins;

    private Activity activity;
    private Disposable timer;

    public static UpdateManager getInstance() {
        if (ins == null) {
            ins = new UpdateManager();
        }
        return ins;
    }

    public void init(Activity activity) {
        // The activity is assigned before the other steps because checkForUpdate reads its
        // preferences and the observers cast it.
        this.activity = activity;
        checkForUpdate();
        startUpdateTimer();
        registerShareObservers();
    }

    private void registerShareObservers() {
        // 注册微信分享回调
        LiveEventBus.getInstance().channel("sdhWxShareSuccess").observe((LifecycleOwner) activity, o -> onShareSuccess(o));
        // 注册微信分享回调
        LiveEventBus.getInstance().channel("sdhWxShareFailed").observe((LifecycleOwner) activity, o -> onShareFailed(o));
        // 注册微信登录结果回调
        LiveEventBus.getInstance().channel("sdhWxAuthSuccess").observe((LifecycleOwner) activity, o -> onAuthSuccess(o));
        // 注册微信登录结果回调
        LiveEventBus.getInstance().channel("sdhWxAuthFail").observe((LifecycleOwner) activity, o -> onAuthFailed(o));
    }

    /**
     * Each handler fires the pending script callback once, with true or false, and then clears it,
     * so a repeated bus event with no new pending callback does nothing.
     */
    private static void onShareSuccess(Object o) {
        if (!TextUtils.isEmpty(ClientBridgeHelper.shareCallbackJs)) {
            ClientBridgeHelper.cocoJsCallback(ClientBridgeHelper.shareCallbackJs, true);
            ClientBridgeHelper.shareCallbackJs = null;
        }
    }

    private static void onShareFailed(Object o) {
        if (!TextUtils.isEmpty(ClientBridgeHelper.shareCallbackJs)) {
            ClientBridgeHelper.cocoJsCallback(ClientBridgeHelper.shareCallbackJs, false);
            ClientBridgeHelper.shareCallbackJs = null;
        }
    }

    private static void onAuthSuccess(Object o) {
        if (!TextUtils.isEmpty(ClientBridgeHelper.mCallBackJs)) {
            ClientBridgeHelper.cocoJsCallback(ClientBridgeHelper.mCallBackJs, true);
            ClientBridgeHelper.mCallBackJs = null;
        }
    }

    private static void onAuthFailed(Object o) {
        if (!TextUtils.isEmpty(ClientBridgeHelper.mCallBackJs)) {
            ClientBridgeHelper.cocoJsCallback(ClientBridgeHelper.mCallBackJs, false);
            ClientBridgeHelper.mCallBackJs = null;
        }
    }

    public void release() {
    }

    private void startUpdateTimer() {
        // Debug builds tick every 90 seconds and release builds every 300. The first tick comes
        // after one full period, not at once, and ticks are delivered on the main thread.
        long secs = DebugTools.isDebugBuild() ? 90 : 5 * 60;
        timer = Observable.interval(secs, secs, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) tick -> onTimerTick(tick));
    }

    private static void onTimerTick(Long tick) throws Exception {
        CashApi.getInstance().calculateIncome();
    }


    private void checkForUpdate() {
        // Today's date string is captured before the network call and later compared with the date
        // the optional dialog was last shown.
        final String today = DateUtils.formatDate(System.currentTimeMillis());
        SharedPreferences sp = activity.getSharedPreferences("update_app_sp_name", Context.MODE_PRIVATE);
        ApiClient.getInstance().checkUpdate(new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                boolean needUpdate = jsonObject.optBoolean("needUpdate");
                boolean forceUpdate = jsonObject.optBoolean("forceUpdate");
                String description = jsonObject.optString("description");
                String downloadUrl = jsonObject.optString("downloadUrl");
                StringBuilder apkName = new StringBuilder();
                if (!TextUtils.isEmpty(downloadUrl)) {
                    // The file name is the text after the last slash, so a/b/game.apk gives
                    // /game.apk. With no slash, lastIndexOf returns -1 and the whole URL is used.
                    // An empty URL falls back to /IamBoss.apk.
                    int index = downloadUrl.lastIndexOf("/");
                    apkName.append("/").append(downloadUrl.substring(index + 1));
                } else {
                    apkName.append("/IamBoss.apk");
                }
                File file = new File(Constants.StoragePaths.DOWNLOAD_DIR + apkName);
                String path = file.getAbsolutePath();
                // Removes any existing file at that download path before prompting.
                if (file.exists()) {
                    AppDownloader.deleteFile(path);
                }
                // A forced update opens the dialog with strong_update true on every check, without
                // the once-per-day limit.
                if (forceUpdate) {
                    Intent intent = new Intent(activity, GameUpdateDailogActivity.class);
                    intent.putExtra("content", description);
                    intent.putExtra("down_link", downloadUrl);
                    intent.putExtra("strong_update", true);
                    activity.startActivity(intent);
                } else {
                    if (needUpdate) {
                        // An optional update is offered at most once per calendar day. The date is
                        // saved before the dialog starts, so a second check on the same day skips
                        // it.
                        if (!today.equals(sp.getString("is_tody", ""))) {
                            sp.edit().putString("is_tody", DateUtils.formatDate(System.currentTimeMillis())).apply();

                            Intent intent = new Intent(activity, GameUpdateDailogActivity.class);
                            intent.putExtra("content", description);
                            intent.putExtra("down_link", downloadUrl);
                            intent.putExtra("strong_update", false);
                            activity.startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Disposing stops further income ticks; a later call finds the timer already disposed and does
     * nothing.
     */
    public void cancelTimer() {
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
    }

}
