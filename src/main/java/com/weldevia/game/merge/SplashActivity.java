/*
 * Shows a launch splash screen that takes an ordered list of ads from the server and tries them
 * one at a time before opening GameHomeActivity. onCreate asks for phone, storage and location
 * permissions; prepareSession then activates the user when no token is stored, reportAppRunning
 * logs the start, and loadAdConfig fills adList from the activeAd response. showNextAd loads the
 * head of adList through one of four loaders chosen by its comeId, and a failed load removes that
 * head and calls showNextAd again. A fallback timer on timeoutHandler, reset for each attempt and
 * cancelled once an ad loads, opens the game home if nothing reports back, while adClicked and
 * skipped let some ad callbacks hold off from opening it twice.
 */
package com.weldevia.game.merge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.lechuan.midunovel.view.holder.FoxNativeAdHelper;
import com.lechuan.midunovel.view.holder.FoxNativeSplashHolder;
import com.lechuan.midunovel.view.holder.FoxSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.fenlara.ad.info.AdInfo;
import com.fenlara.ad.config.TTAdInitializer;
import com.fenlara.ad.self_support.AdConfig;
import com.fenlara.ad.self_support.a.AdItem;
import com.fenlara.ad.self_support.a.AdLoader;
import com.fenlara.ad.self_support.loader.AdRepository;
import com.weldevia.game.boss.R;
import com.weldevia.game.merge.api.ApiClient;
import com.valrevik.base.manager.AccountManager;
import com.valrevik.base.stats.StatLogger;
import com.valrevik.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "SplashActivity";

    private static final int REQUEST_CODE_SETTINGS = 1;
    /**
     * Filled with the whole seconds left on the GDT countdown in onADTick, for example 3 gives
     * "点击跳过 3".
     */
    private static final String SKIP_TEXT_FORMAT = "点击跳过 %d";

    /**
     * Built in onCreate from the shared ad manager and used only by loadChuanshanjiaAd.
     */
    private TTAdNative ttAdNative;
    private FrameLayout adContainer;
    private FrameLayout bottomLayout;
    private ImageView adLogo;
    private TextView skipView;
    /**
     * Holds the fallback timer that opens the game home if the current ad never reports back. It
     * is set to null in onStop and onDestroy, so every use checks for null first; onRestart makes
     * it anew and arms again the timer that onStop dropped.
     */
    private Handler timeoutHandler = new Handler();
    /**
     * Set in onStop when a fallback timer was still waiting; onRestart reads it to decide whether
     * to arm a new one.
     */
    private boolean timeoutPending;
    /**
     * Set by the click callbacks of three loaders. onResume then opens the game home when the user
     * returns from the ad's landing page, and the dismiss and time-over callbacks leave the move
     * to onResume while it is set.
     */
    private boolean adClicked;
    /**
     * Set when the user skips or closes an ad, so that a countdown-end callback arriving after the
     * skip does not open the game home a second time.
     */
    private boolean skipped;
    /**
     * Kept as a field so onDestroy can release the holder loaded by loadTuiaAd.
     */
    private FoxNativeSplashHolder splashHolder;
    /**
     * Queue of ad slots in server order; index 0 is always the ad being tried, and each failure
     * removes it before the next attempt.
     */
    private List<AdInfo> adList;
    /**
     * Milliseconds when the ad list was parsed, passed with every ad stat event of this launch so
     * they can be grouped.
     */
    private String requestTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // 被带到前台时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        adContainer = findViewById(R.id.fl_ad_container);
        bottomLayout = findViewById(R.id.fl_bottom);
        adLogo = findViewById(R.id.iv_ad_logo);
        skipView = findViewById(R.id.skip_view);
        bottomLayout.setOnClickListener(this);
        adList = new ArrayList<>();
        ttAdNative = TTAdInitializer.getAdManager().createAdNative(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0及以上版本动态获取权限
            requestPermissions();
        } else {
            prepareSession();
        }
    }

    /**
     * Checks all five permissions at once and prompts only when at least one is missing; every
     * branch ends in prepareSession except a hasPermission report with b false.
     */
    private void requestPermissions() {
        if (!XXPermissions.isHasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                .ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            XXPermissions.with(this)
                    .permission(
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> list, boolean b) {
                            //当所有权限都允许之后，返回的参数才为true
                            if (b) {
                                prepareSession();
                            }
                        }

                        @Override
                        public void noPermission(List<String> list, boolean b) {
                            // A refusal does not block the launch; the session starts anyway, with
                            // location reported as off by prepareSession.
                            prepareSession();
                        }
                    });
        } else {//拥有该权限
            prepareSession();
        }
    }

    private void prepareSession() {
        // Only the two location permissions matter here; the result is logged as "1" or "0" for
        // the turn_on_location event.
        boolean granted = XXPermissions.isHasPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        StatLogger.getInstance().logEvent("state", "request_limits", "turn_on_location", granted ? "1" : "0", null,
                null, null, null, null, null);
        // 检查token
        String token = AccountManager.getInstance().getToken();
        // With no stored token the user is activated first, and reportAppRunning runs only after
        // activate answers, on success or failure alike, so the later calls always follow the
        // activation attempt.
        if (TextUtils.isEmpty(token)) {
            // 激活用户
            ApiClient.getInstance().activate(new ApiClient.ResultCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    reportAppRunning();
                }

                @Override
                public void onFailure(String reason) {
                    reportAppRunning();
                }
            });
        } else {
            reportAppRunning();
        }
    }

    /**
     * Sends the per-launch activation and the app_running event, then moves on to loading the ad
     * list.
     */
    private void reportAppRunning() {
        ApiClient.getInstance().activateEvery();
        StatLogger.getInstance().logEvent("state", "app_running", "app_running", null, null,
                null, null, null, null, null);
        loadAdConfig();
    }

    /**
     * Asks the server which splash ads to show. A result status of 1 with a data.adInfo array
     * fills adList; any other status, missing data or array, or a request failure opens the game
     * home without ads.
     */
    private void loadAdConfig() {
        ApiClient.getInstance().activeAd(new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject result = response.optJSONObject("result");
                int status = result.optInt("status");
                if (status == 1) {
                    JSONObject data = response.optJSONObject("data");
                    // A successful response without data or ad list means no ads, so the game opens at once.
                    if (data == null) {
                        openGameHome();
                        return;
                    }
                    JSONArray adInfoJSONArray = data.optJSONArray("adInfo");
                    if (adInfoJSONArray == null) {
                        openGameHome();
                        return;
                    }
                    // Taken once for the whole list, so every attempt in this launch reports the
                    // same requestTime.
                    requestTime = String.valueOf(System.currentTimeMillis());
                    // An entry that is not a JSON object makes getJSONObject throw; it is logged
                    // and skipped and the remaining entries are still read. An empty array leaves
                    // adList empty, which makes showNextAd open the game home after one second.
                    for (int i = 0; i < adInfoJSONArray.length(); i++) {
                        try {
                            JSONObject adInfoJSONObject = adInfoJSONArray.getJSONObject(i);
                            AdInfo adInfo = new AdInfo();
                            // Missing numeric fields read as 0 and missing strings as "", so an
                            // entry without comeId matches no case in showNextAd.
                            adInfo.setAdId((long) adInfoJSONObject.optInt("adId"));
                            adInfo.setCodeId(adInfoJSONObject.optString("codeId"));
                            adInfo.setShowType(adInfoJSONObject.optString("showType"));
                            adInfo.setComeId(adInfoJSONObject.optString("comeId"));
                            adInfo.setSpaceId(adInfoJSONObject.optInt("spaceId"));
                            adList.add(adInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    showNextAd();
                } else {
                    openGameHome();
                }
            }

            @Override
            public void onFailure(String reason) {
                openGameHome();
            }
        });
    }

    /**
     * Each call first clears whatever timer the handler holds, so only one fallback is armed at a
     * time: one second when the list is empty, nine seconds for a new attempt.
     */
    private void showNextAd() {
        // Reached when the last ad has failed. For example, with [MANIS, GDT], a MANIS error
        // removes it and GDT gets a fresh 9 s timer; if GDT then reports no ad, the list is empty
        // and the home opens after 1 s.
        if (adList.isEmpty()) {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "postDelayed");
                        openGameHome();
                    }
                }, 1000);
            }
            // Returns before the stat event and the switch, since there is no ad left to request.
            return;
        } else {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "postDelayed");
                        openGameHome();
                    }
                }, 9000);
            }
        }
        StatLogger.getInstance().logEvent("view", "running_view", "running_view", null, null, null, null, null
                , null, null);
        // The head stays in the list while it loads; only the failure callbacks remove it.
        AdInfo ad = adList.get(0);
        if (ad != null) {
            switch (ad.getComeId()) {
                case "MANIS":
                    loadChuanshanjiaAd(ad);
                    break;
                case "GDT":
                    loadGdtAd(ad);
                    break;
                case "HOME":
                    loadHomeAd(ad);
                    break;
                case "TUI_A":
                    loadTuiaAd(ad);
                    break;
                // An unknown comeId starts no load, so only the nine-second timer armed above
                // leads on to the game home.
                default:
                    break;
            }
        }
    }

    /**
     * Loads a splash through the FoxNativeSplashHolder, whose view is placed in adContainer;
     * close, activity close and timeout all open the game home.
     */
    private void loadTuiaAd(AdInfo adInfo) {
        StatLogger.getInstance().logAdEvent("view", "outside_ad", "request_ad", "tuia",
                null, null, adInfo.getSpaceId() + "", adInfo.getAdId() + "", adInfo.getShowType(),
                null, null, null, requestTime, null, null);
        splashHolder = FoxNativeAdHelper.getNativeSplashHolder();
        // codeId must be numeric here, because Integer.parseInt throws on any other text.
        splashHolder.loadSplashAd(Integer.parseInt(adInfo.getCodeId()), "YOUR_TUIA_ID",
                new FoxNativeSplashHolder.LoadSplashAdListener() {

                    @Override
                    public void onError(String s) {
                        // Drops the failed head and tries the next ad; the failure event that
                        // follows still reports the failed ad, since adInfo was captured by this
                        // listener.
                        if (adList.size() > 0) {
                            adList.remove(0);
                            showNextAd();
                        }
                        StatLogger.getInstance().logAdEvent("state", "outside_ad", "request_ad_failed",
                                "tuia", null, null, adInfo.getSpaceId()
                                        + "", adInfo.getAdId() + "", adInfo.getShowType(), null, null,
                                null, requestTime, null, null);
                    }

                    @Override
                    public void splashAdSuccess(FoxSplashAd foxSplashAd) {
                        // Cancelling the fallback here means that from now on only this ad's own
                        // callbacks lead to the game home.
                        if (timeoutHandler != null) {
                            timeoutHandler.removeCallbacksAndMessages(null);
                        }
                        if (foxSplashAd == null) {
                            return;
                        }
                        View adView = foxSplashAd.getView();
                        // Without a view to show, the game home opens at once instead of leaving a
                        // blank screen.
                        if (adView != null && adContainer != null) {
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                        } else {
                            openGameHome();
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        Log.e(TAG, "广告加载失败");
                    }

                    @Override
                    public void onReceiveAd() {

                    }

                    @Override
                    public void onFailedToReceiveAd() {

                    }

                    @Override
                    public void onTimeOut() {
                        openGameHome();
                    }

                    @Override
                    public void onCloseClick() {
                        // Marks the skip before leaving so any later countdown callback can tell
                        // the user already moved on.
                        skipped = true;
                        if (timeoutHandler != null) {
                            timeoutHandler.removeCallbacks(null);
                            timeoutHandler.removeCallbacksAndMessages(null);
                        }
                        openGameHome();
                    }

                    @Override
                    public void onAdActivityClose(String s) {
                        if (timeoutHandler != null) {
                            timeoutHandler.removeCallbacks(null);
                            timeoutHandler.removeCallbacksAndMessages(null);
                        }
                        openGameHome();
                    }

                    @Override
                    public void onAdClick() {
                        StatLogger.getInstance().logAdEvent("click", "outside_ad", "click_ad",
                                "tuia", null, null, adInfo.getSpaceId()
                                        + "", adInfo.getAdId() + "", adInfo.getShowType(),
                                null, null, null, requestTime, null, null);
                        StatLogger.getInstance().logEvent("click", "running_advert", "click_advert",
                                null, null, null, null, null, null, null);
                    }

                    @Override
                    public void onAdExposure() {
                        StatLogger.getInstance().logAdEvent("view", "outside_ad", "show_ad",
                                "tuia", null, null, adInfo.getSpaceId()
                                        + "", adInfo.getAdId() + "", adInfo.getShowType(), null,
                                null, null, requestTime, null, null);
                        StatLogger.getInstance().logEvent("view", "running_advert", "running_advert", null, null,
                                null, null, null, null, null);
                    }
                });
    }

    /**
     * Loads a splash from AdRepository using the slot's codeId as the ad id; onFinished, skip and
     * countdown end lead to the game home, and a load error moves to the next ad.
     */
    private void loadHomeAd(AdInfo adInfo) {
        AdConfig adConfig = new AdConfig.Builder()
                .withAdId(adInfo.getCodeId()) // 这个广告id
                .withContext(this)
                .build();
        AdLoader adLoader = new AdRepository(this);
        StatLogger.getInstance().logAdEvent("view", "outside_ad", "request_ad", "home", null,
                null, adInfo.getSpaceId() + "", adInfo.getAdId() + "", adInfo.getShowType(),
                null, null, null, requestTime, null, null);
        adLoader.loadSplashAd(adConfig, new AdLoader.SplashListener() {
            @Override
            public void onError(int i, String s) {
                // Same fallback as the other loaders: remove the head and try the next one, then
                // log the failure with the error code i.
                if (adList.size() > 0) {
                    adList.remove(0);
                    showNextAd();
                }
                StatLogger.getInstance().logAdEvent("state", "outside_ad", "request_ad_failed",
                        "home", null, null, adInfo.getSpaceId()
                                + "", adInfo.getAdId() + "", adInfo.getShowType(), null, i + "",
                        null, requestTime, null, null);
            }

            @Override
            public void onFinished() {
                openGameHome();
            }

            @Override
            public void onAdLoaded(final AdItem adItem) {
                // Stops the fallback timer before showing the view, so the item's countdown
                // callbacks take over from here.
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
                if (adItem == null) {
                    return;
                }
                View adView = adItem.getView();
                if (adView != null && adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                } else {
                    openGameHome();
                }
                // The listener is set after the view is added, so its callbacks report on the view
                // now on screen.
                adItem.setListener(new AdItem.ItemListener() {
                    @Override
                    public void onShown(AdItem adItem) {
                        // Unlike the other loaders, these show and click events also carry the
                        // item's duration.
                        StatLogger.getInstance().logAdEvent("view", "outside_ad", "show_ad",
                                "home", null, null, adInfo.getSpaceId()
                                        + "", adInfo.getAdId() + "", adInfo.getShowType(), null,
                                null, null, requestTime, adItem.getDuration() + "", null);
                        StatLogger.getInstance().logEvent("view", "running_advert", "running_advert",
                                null, null, null, null, null, null, null);
                        ToastUtil.show(StarbabaApplication.getContext(), "Splash-onAdShow");
                    }

                    @Override
                    public void onItemClick(View view, AdItem adItem) {
                        // Makes onResume open the game home when the user comes back from the
                        // clicked ad.
                        adClicked = true;
                        StatLogger.getInstance().logAdEvent("click", "outside_ad", "click_ad",
                                "home", null, null, adInfo.getSpaceId()
                                        + "", adInfo.getAdId() + "", adInfo.getShowType(), null,
                                null, null, requestTime, adItem.getDuration() + "", null);
                        StatLogger.getInstance().logEvent("click", "running_advert", "click_advert",
                                null, null, null, null, null, null, null);
                        ToastUtil.show(StarbabaApplication.getContext(), "Splash-onAdClicked");
                    }

                    @Override
                    public void onSkip() {
                        StatLogger.getInstance().logAdEvent("click", "running_advert", "click_skip",
                                null, null, null, null, null, null, null,
                                null, null, requestTime, null, null);
                        skipped = true;
                        if (timeoutHandler != null) {
                            timeoutHandler.removeCallbacks(null);
                            timeoutHandler.removeCallbacksAndMessages(null);
                        }
                        openGameHome();
                        ToastUtil.show(StarbabaApplication.getContext(), "Splash-onAdSkip");
                    }

                    @Override
                    public void onCountdownFinished() {
                        // onSkip already opened the game home, so this check keeps a countdown end
                        // arriving after a skip from starting it again.
                        if (!skipped) {
                            openGameHome();
                        }
                        ToastUtil.show(StarbabaApplication.getContext(), "Splash-onAdTimeOver");
                    }
                });
            }
        });
    }

    /**
     * Loads a GDT SplashAD that draws into adContainer and drives skipView as its skip control,
     * with a 5000 ms fetch timeout.
     */
    private void loadGdtAd(AdInfo adInfo) {
        // Made visible before the request because the SplashAD is handed this view to use as its
        // skip button.
        if (skipView != null) {
            skipView.setVisibility(View.VISIBLE);
        }
        StatLogger.getInstance().logAdEvent("view", "outside_ad", "request_ad", "guangdiantong",
                null, null, adInfo.getSpaceId()
                        + "", adInfo.getAdId() + "", adInfo.getShowType(), null, null, null,
                requestTime, null, null);
        new SplashAD(this, skipView, "YOUR_GDT_APP_ID", adInfo.getCodeId(),
                new SplashADListener() {
                    @Override
                    public void onADDismissed() {
                        Log.e(TAG, "onADDismissed" + adClicked);
                        // After a click the landing page is in front; opening the home is left to
                        // onResume once the user returns.
                        if (!adClicked) {
                            openGameHome();
                        }
                    }

                    @Override
                    public void onNoAD(AdError e) {
                        // A no-ad report removes this slot and tries the next one, then logs the
                        // error code from AdError.
                        if (adList.size() > 0) {
                            adList.remove(0);
                            showNextAd();
                        }
                        StatLogger.getInstance().logAdEvent("state", "outside_ad",
                                "request_ad_failed", "guangdiantong", null,
                                null, adInfo.getSpaceId() + "", adInfo.getAdId() + "", adInfo.getShowType(),
                                null, e.getErrorCode() + "", null,
                                requestTime, null, null);
                    }

                    @Override
                    public void onADPresent() {
                        // Shows the GDT logo over the ad only once the ad is actually on screen.
                        adLogo.setImageResource(com.fenlara.ad.R.drawable.gdt_ad_logo);
                        adLogo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onADClicked() {
                        Log.e(TAG, "onADClicked");
                        adClicked = true;
                        StatLogger.getInstance().logAdEvent("click", "outside_ad", "click_ad",
                                "guangdiantong", null, null, adInfo.getSpaceId() + "",
                                adInfo.getAdId() + "", adInfo.getShowType(), null, null, null,
                                requestTime, null, null);
                        StatLogger.getInstance().logEvent("click", "running_advert",
                                "click_advert", null, null, null, null, null, null, null);
                    }

                    /**
                     * 倒计时回调，返回广告还将被展示的剩余时间。
                     *
                     * @param millisUntilFinished 剩余的时间
                     */
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onADTick(long millisUntilFinished) {
                        // Rounds to whole seconds for the label: 4300 ms gives 4.3 and shows 4,
                        // 4600 ms shows 5.
                        float i = millisUntilFinished / 1000f;
                        Log.e(TAG, "" + Math.round(i));
                        if (skipView != null) {
                            // A zero or negative count always shows 0 rather than a rounded
                            // remainder.
                            if (millisUntilFinished > 0) {
                                skipView.setText(String.format(SKIP_TEXT_FORMAT, Math.round(i)));
                            } else {
                                skipView.setText(String.format(SKIP_TEXT_FORMAT, 0));
                            }
                        }
                    }

                    @Override
                    public void onADExposure() {
                        StatLogger.getInstance().logAdEvent("view", "outside_ad", "show_ad",
                                "guangdiantong", null, null, adInfo.getSpaceId() + "",
                                adInfo.getAdId() + "", adInfo.getShowType(), null, null, null,
                                requestTime, null, null);
                        StatLogger.getInstance().logEvent("view", "running_advert", "running_advert",
                                null, null, null, null, null, null, null);
                    }

                }, 5000).fetchAndShowIn(adContainer);
    }

    /**
     * Requests a splash through TTAdNative with a 5000 ms timeout and a 1080 by 1920 image size,
     * showing the returned view in adContainer and routing skip, time-over and timeout to the game
     * home.
     */
    private void loadChuanshanjiaAd(AdInfo adInfo) {
        @SuppressLint("WrongConstant") AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adInfo.getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        StatLogger.getInstance().logAdEvent("view", "outside_ad", "request_ad", "chuanshanjia", null
                , null, adInfo.getSpaceId() + "", adInfo.getAdId() + "", adInfo.getShowType(),
                null, null, null, requestTime, null, null);
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @MainThread
            @Override
            public void onError(int i, String s) {
                // Removes the failed head and tries the next slot, then logs the failure with
                // error code i.
                if (adList.size() > 0) {
                    adList.remove(0);
                    showNextAd();
                }
                StatLogger.getInstance().logAdEvent("state", "outside_ad", "request_ad_failed",
                        "chuanshanjia", null, null, adInfo.getSpaceId()
                                + "", adInfo.getAdId() + "", adInfo.getShowType(), null, i + "",
                        null, requestTime, null, null);
            }

            @MainThread
            @Override
            public void onTimeout() {
                // A timeout skips any remaining slots in adList and goes straight to the game
                // home.
                openGameHome();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(final TTSplashAd ad) {
                // Once an ad arrives the fallback is cancelled, so the interaction listener set
                // below decides when to leave.
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View adView = ad.getSplashView();
                if (adView != null) {
                    adContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    adContainer.addView(adView);
                } else {
                    openGameHome();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        // Set so that onAdTimeOver holds off and onResume opens the home after the
                        // user returns from the ad.
                        adClicked = true;
                        StatLogger.getInstance().logAdEvent("click", "outside_ad",
                                "click_ad", "chuanshanjia", null, null, adInfo.getSpaceId()
                                        + "", adInfo.getAdId() + "", adInfo.getShowType(), null,
                                null, null, requestTime, null, null);
                        StatLogger.getInstance().logEvent("click", "running_advert",
                                "click_advert", null, null, null, null, null, null,
                                null);
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        // The ad logo is shown only when the SDK reports the splash as displayed.
                        adLogo.setVisibility(View.VISIBLE);
                        StatLogger.getInstance().logAdEvent("view", "outside_ad", "show_ad",
                                "chuanshanjia", null, null, adInfo.getSpaceId()
                                        + "", adInfo.getAdId() + "", adInfo.getShowType(), null,
                                null, null, requestTime, null, null);
                        StatLogger.getInstance().logEvent("view", "running_advert",
                                "running_advert", null, null, null, null, null, null,
                                null);
                    }

                    @Override
                    public void onAdSkip() {
                        StatLogger.getInstance().logAdEvent("click", "running_advert", "click_skip",
                                null, null, null, null, null, null, null,
                                null, null, requestTime, null, null);
                        // Recorded before leaving so onAdTimeOver, if it follows, does not open
                        // the game home again.
                        skipped = true;
                        if (timeoutHandler != null) {
                            timeoutHandler.removeCallbacks(null);
                            timeoutHandler.removeCallbacksAndMessages(null);
                        }
                        openGameHome();
                    }

                    @Override
                    public void onAdTimeOver() {
                        // Leaves only when neither a skip already opened the home nor a click
                        // handed the move to onResume.
                        if (!skipped && !adClicked) {
                            openGameHome();
                        }
                    }
                });
                // The download listener is attached only to ads whose interaction type is a
                // download.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {

                        boolean downloadActive = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // Flips once on the first progress report and never back; none of the
                            // other callbacks touch it.
                            if (!downloadActive) {
                                downloadActive = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String
                                fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String
                                fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String
                                appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // True only when an ad click led away from this screen; returning then opens the game
        // home. The flag is cleared on every resume, so a later resume does not repeat it.
        if (adClicked) {
            openGameHome();
        }
        adClicked = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dropping the handler keeps the fallback timer from firing while the screen is hidden,
        // and disables all later timer code through the null checks until onRestart.
        if (timeoutHandler != null) {
            // Runnables posted through postDelayed are messages with what 0, so hasMessages(0)
            // records whether a fallback was still waiting.
            timeoutPending = timeoutHandler.hasMessages(0);
            timeoutHandler.removeMessages(0);
            timeoutHandler = null;
        }

        Log.e(TAG, "onStop: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A fresh handler lets the timer code work again; a waiting fallback is armed anew for a
        // full nine seconds, not for the time that was left.
        timeoutHandler = new Handler();
        if (timeoutPending) {
            timeoutHandler.postDelayed(this::openGameHome, 9000);
        }
    }

    /**
     * finish() removes the splash from the back stack, so going back from the game home does not
     * return here.
     */
    private void openGameHome() {
        Intent intent = new Intent(SplashActivity.this, GameHomeActivity.class);
        startActivity(intent);
        finish();
    }

    /*
     *   启动设置页面
     * */
    private void openAppSettings() {
        // Opens the system details page for this app's package; the result comes back to
        // onActivityResult under REQUEST_CODE_SETTINGS.
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        localIntent.setData(uri);
        try {
            startActivityForResult(localIntent, REQUEST_CODE_SETTINGS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears any waiting fallback so it cannot start the game home after this screen is
        // destroyed.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(0);
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        // splashHolder is set only when a TUI_A slot was tried.
        if (splashHolder != null) {
            splashHolder.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 启动页阻断后退操作
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings page checks the permissions again, which leads on to
        // prepareSession.
        if (requestCode == REQUEST_CODE_SETTINGS) {
            requestPermissions();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_bottom:
                break;
            default:
                break;
        }
    }

}
