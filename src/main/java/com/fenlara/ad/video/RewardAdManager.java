/*
 * Loads and optionally shows reward or full-screen video ads from an ordered list of ad entries,
 * falling back to the next entry when one fails. loadAdList resets state and calls loadCurrent.
 * loadCurrent maps the entry's come id to a report type, reports the request, and dispatches to
 * the TT reward, TT full-screen or GDT loader. Each loader's error path increments currentIndex
 * and calls loadCurrent again, and running off the end calls onNoAd. Every SDK listener reads
 * adList.get(currentIndex) for its reports, so currentIndex must stay on the entry being shown
 * until that entry's callbacks finish. Events go to StatLogger and to the caller's AdCallback.
 */
package com.fenlara.ad.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.fenlara.ad.config.AdProviderCodes;
import com.fenlara.ad.config.TTAdInitializer;
import com.fenlara.ad.info.AdInfo;
import com.valrevik.base.stats.StatLogger;
import com.valrevik.base.util.AppContextHolder;
import com.valrevik.base.util.ToastUtil;
import com.valrevik.base.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 注意为了保证激励视频完播后回调onAdClose rewardVideoAd.showRewardVideoAd()参数中Activity不能为已经finish的Activity
 */
public class RewardAdManager {
    /**
     * Tag for the log lines written by the GDT listener.
     */
    private static final String LOG_TAG = "VideoCallBack";
    /**
     * 同玩激励视频
     */
    public static final String TOPONE_CHANNEL = "TOPONE";
    /**
     * 穿山甲激励视频
     */
    public static final String MANIS_CHANNEL = "MANIS";
    /**
     * 穿山甲激励视频
     */
    public static final String CHUANSHANJIA_CHANNEL = "chuanshanjia";
    /**
     * 广点通激励视频
     */
    private static final String GUANGDIANTONG_CHANNEL = "guangdiantong";
    /**
     * 同玩激励视频
     */
    private static final String TONGWAN_CHANNEL = "tongwan";
    /**
     * type:激励视频
     */
    private static final String TOPONE_REWARD_VIDEO_TYPE = "TOPONE_REWARD_VIDEO";
    /**
     * type:全屏视频
     */
    private static final String FULL_SCREEN_VIDEO_TYPE = "FULL_SCREEN_VIDEO";
    /**
     * type:激励视频
     */
    private static final String REWARD_VIDEO_TYPE = "REWARD_VIDEO";
    /**
     * The manager's own list. loadAdList clears and refills it instead of keeping the caller's
     * list, and every listener indexes into it with currentIndex.
     */
    private List<AdInfo> adList;
    /**
     * Host activity used to create the TT loader, build the GDT ad, show ads and show toasts. It
     * is kept for the whole life of the manager.
     */
    private Activity activity;
    /**
     * Position of the entry being loaded or shown. It advances on each load or playback failure
     * and is reset to 0 by loadAdList and when the list runs out.
     */
    private int currentIndex;
    /**
     * When true, a loaded TT ad is shown at once instead of being handed to onAdLoaded. The GDT
     * path shows on load whatever this says.
     */
    private boolean autoShow;
    /**
     * Receives request, load, show, click, close, skip, error and no-ad events for the current
     * entry.
     */
    private AdCallback callback;
    private List<String> loadedKeys = new ArrayList<>();
    /**
     * Only gates scheduleDelayedCheck: a non-empty tag makes each ad show post a delayed task.
     */
    private String pendingTag;
    /**
     * Millisecond time, as text, taken when a TT ad finishes loading. It is sent with the
     * download-start and download-finish reports.
     */
    private String showTimestamp;
    /**
     * Construction time in milliseconds. It is sent with every report and returned by
     * getStartTime.
     */
    private long startTime;
    /**
     * Set by reportRequest even while reporting is off, and reused by the later show, click,
     * finish and failure reports for the same entry.
     */
    private long requestTime; // 请求的时间
    /**
     * Set true when an ad is shown (TT onAdShow, GDT onADExpose) and cleared again by loadAdList.
     */
    private boolean adShown;
    /**
     * Set by the SDK skip callback and passed on as the skip flag of the callback's onAdClose.
     */
    private boolean skipped = false;
    /**
     * 穿山甲广告加载对象
     */
    private TTAdNative ttAdNative;
    /**
     * Assigned before loadAD runs, so the listener callbacks reach the ad through this field.
     */
    private RewardVideoAD gdtRewardAd; //广点通激励广告
    /**
     * Gates only the request, show, click, finish and failure reports. The download and install
     * reports are sent regardless of this flag.
     */
    private boolean reportEnabled;    //是否上报
    /**
     * The last manager built by create. Each call to create replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private static RewardAdManager instance;

    /**
     * TTAdInitializer must already be initialized, because getAdManager throws otherwise. The TT
     * loader is bound to the given activity.
     */
    private RewardAdManager(Activity activity) {
        this.activity = activity;
        this.ttAdNative = TTAdInitializer.getAdManager().createAdNative(activity);
        adList = new ArrayList<>();
        startTime = System.currentTimeMillis();
    }

    /**
     * Always builds a fresh manager instead of reusing the stored one, so every field starts over.
     * The static instance is written only here.
     */
    public static RewardAdManager create(Activity activity) {
        instance = new RewardAdManager(activity);
        return instance;
    }

    /**
     * The same value that every report sends as its start time.
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Off by default, so no request, show, click, finish or failure event is logged until this is
     * called with true.
     */
    public void setReportEnabled(boolean enabled) {
        this.reportEnabled = enabled;
    }

    public void setPendingTag(String tag) {
        this.pendingTag = tag;
    }

    /**
     * A null list keeps the previous entries, but the index, shown and skipped flags and loaded keys always
     * reset and loading restarts at entry 0.
     */
    public void loadAdList(List<AdInfo> adList, boolean autoShow, AdCallback callback) {
        this.autoShow = autoShow;
        this.callback = callback;
        currentIndex = 0;
        adShown = false;
        skipped = false;
        loadedKeys.clear();
        if (adList != null) {
            this.adList.clear();
            this.adList.addAll(adList);
        }
        loadCurrent();
    }

    /**
     * Tries the entry at currentIndex. Recursion through this method and through the error
     * listeners walks the list forward. Example: with three entries, where entry 0 lacks a code id
     * and entry 1 fails to load, the chain skips 0 and requests 1, then 2. If 2 also fails,
     * currentIndex reaches 3, is reset to 0, and onNoAd fires.
     */
    private void loadCurrent() {
        // An empty list reaches this branch at once. onNoAd is called without a null check, so
        // callback must be set by the time the list runs out.
        if (currentIndex >= adList.size()) {
            currentIndex = 0;
            callback.onNoAd();
            return;
        }
        AdInfo adInfo = adList.get(currentIndex);
        // An entry without code id or show type is skipped: nothing is requested, reported or
        // passed to the callback for it, and the next entry is loaded.
        if (adInfo == null || TextUtils.isEmpty(adInfo.getCodeId()) || TextUtils.isEmpty(adInfo.getShowType())) {
            currentIndex++;
            loadCurrent();
            return;
        }
        // Maps the come id to the report type. An unknown come id leaves it null, and that null
        // goes to the request report and to onAdRequest. getComeId must not return null, because
        // switching on a null String throws.
        String adType = null;
        switch (adInfo.getComeId()) {
            case MANIS_CHANNEL:
                adType = CHUANSHANJIA_CHANNEL;
                break;
            case AdProviderCodes.GDT_CHANNEL:
                adType = GUANGDIANTONG_CHANNEL;
                break;
            case TOPONE_CHANNEL:
                adType = TONGWAN_CHANNEL;
                break;
            default:
                break;
        }
        // The request is reported and announced before any loader runs, so each attempted entry
        // produces one request event even if it then fails.
        reportRequest(adInfo, adType);
        if (null != callback) {
            callback.onAdRequest(adType, currentIndex);
        }
        /*
        接入穿山甲激励视频
         */
        if (MANIS_CHANNEL.equals(adInfo.getComeId())) {
            /*
            穿山甲激励视频
            */
            if (FULL_SCREEN_VIDEO_TYPE.equals(adInfo.getShowType())) {
                // MANIS entries choose their loader by show type. Any other show type loads
                // nothing, so no further callback follows for that entry.
                loadFullScreenVideo(adInfo.getCodeId(), autoShow, callback);
            } else if (REWARD_VIDEO_TYPE.equals(adInfo.getShowType())) {
                loadTtRewardVideo(adInfo.getCodeId(), autoShow, callback);
            }
        } else if (TOPONE_CHANNEL.equals(adInfo.getComeId())) {
            // This path only shows a toast. No ad is loaded, the entry gets no success or error
            // callback, and the list does not advance.
            showTongwanNotice(callback);
        } else if (AdProviderCodes.GDT_CHANNEL.equals(adInfo.getComeId())) {    //广点通激励视频
            // GDT ads show themselves as soon as they load, whatever autoShow says.
            loadGdtRewardVideo(adInfo.getCodeId(), callback);
        } else {
            // Any other come id, including an unknown one, falls back to a TT reward video with
            // the entry's code id.
            loadTtRewardVideo(adInfo.getCodeId(), autoShow, callback);
        }
    }

    /**
     * 穿山甲激励视频
     *
     * @param codeId
     */
    private void loadTtRewardVideo(String codeId, boolean autoShow, AdCallback callback) {
        Log.e("SDK", "load");
        // The slot asks for a vertical video with a 1080x1920 image size and a fixed reward amount
        // of 3. The empty user id and the fixed media extra are sent as they are.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") // 奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        // These callbacks arrive asynchronously and read currentIndex when they run. They assume
        // no other load has moved the index in the meantime.
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load failure, the report and the callback both use the failing index, and
                // only then is the index incremented for the next entry.
                reportFailed(adList.get(currentIndex), CHUANSHANJIA_CHANNEL, code + "", message);
                if (null != callback) {
                    callback.onAdError(CHUANSHANJIA_CHANNEL, currentIndex, code + "");
                }
                currentIndex++;
                loadCurrent();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Every interaction callback below attributes its events to the entry at
                // currentIndex.
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        scheduleDelayedCheck();
                        Log.e("SDK", "onAdShow");
                        reportShow(adList.get(currentIndex), CHUANSHANJIA_CHANNEL);
                        adShown = true;
                        if (null != callback) {
                            callback.onAdShow(CHUANSHANJIA_CHANNEL, currentIndex);
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        reportClick(adList.get(currentIndex), CHUANSHANJIA_CHANNEL);
                        if (null != callback) {
                            callback.onAdClick(CHUANSHANJIA_CHANNEL, currentIndex);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        Log.e("SDK", "onAdClose");
                        // The finish report goes out on every close, whether the video was
                        // completed or skipped. skipped reflects whether onSkippedVideo fired
                        // since the last loadAdList; nothing clears it in between.
                        reportFinish(adList.get(currentIndex), CHUANSHANJIA_CHANNEL);
                        if (null != callback) {
                            //穿山甲激励视频回调的onAdClose()方法,不会返回完播信息,需要在onVideoComplete()回调中获取完播信息
                            callback.onAdClose(CHUANSHANJIA_CHANNEL, currentIndex, skipped);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.e("SDK", "onVideoComplete");
                        if (null != callback) {
                            callback.onVideoComplete();

                        }
                    }

                    @Override
                    public void onVideoError() {
                        reportFailed(adList.get(currentIndex), CHUANSHANJIA_CHANNEL, "", null);
                        if (null != callback) {
                            callback.onAdError(CHUANSHANJIA_CHANNEL, currentIndex, "");
                        }
                        // A playback error also moves to the next entry, so one failed video can
                        // start another load.
                        currentIndex++;
                        loadCurrent();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String error) {
//                        rewardVerify：是否在有效奖励时段
//                        rewardAmount：给用户的奖励数量
//                        rewardName：奖励名称
                    }

                    @Override
                    public void onSkippedVideo() {
                        // Unlike the full-screen path, a skip here does not call onAdSkipped. It
                        // only sets the flag that onAdClose passes on.
                        skipped = true;
                    }
                });
                // Stamped when the ad loads, not when it shows, and overwritten by every later
                // load.
                showTimestamp = String.valueOf(System.currentTimeMillis());
                ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    // Per-ad flag, so the download-start report fires once even if progress is
                    // reported at zero bytes more than once.
                    boolean downloadStarted = false;

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("mo", "onDownloadActive" + currBytes);
                        // Only the first progress event at zero bytes counts as a start. A
                        // download first seen already past zero bytes is never reported as
                        // started.
                        if (currBytes == 0 && !downloadStarted) {
                            downloadStarted = true;
                            reportDownloadStart(appName, fileName);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("mo", "onDownloadFailed" + currBytes);
                        // Failure and success both go through reportDownloadFinish and are told
                        // apart by its flag.
                        reportDownloadFinish(appName, fileName, false);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        reportDownloadFinish(appName, fileName, true);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        reportInstalled();
                    }
                });
                // With autoShow, the ad is shown on the UI thread and onAdLoaded is skipped.
                // Without an activity, the ad is handed to the callback instead.
                if (autoShow && activity != null) {
                    activity.runOnUiThread(() -> showRewardAd(ttRewardVideoAd));
                } else if (null != callback) {
                    callback.onAdLoaded(ttRewardVideoAd);
                }
            }

            // Shows the ad in the manager's activity, using the customize-scenes constant and a
            // fixed scene name.
            private void showRewardAd(TTRewardVideoAd ad) {
                String rewardName = "dd";
                ad.showRewardVideoAd(activity
                        , TTAdConstant.RitScenes.CUSTOMIZE_SCENES, rewardName);
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    /**
     * 穿山甲全屏视频广告
     *
     * @param codeId
     */
    private void loadFullScreenVideo(String codeId, boolean autoShow, AdCallback callback) {
        // The full-screen slot sets no reward fields. Its code id, deep link, image size and
        // orientation match the reward slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        //请求全屏视频广告
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK message is shown in a toast as well as reported, and then the next entry
                // is loaded.
                ToastUtil.show(activity, message);
                reportFailed(adList.get(currentIndex), CHUANSHANJIA_CHANNEL, code + "", message);
                if (null != callback) {
                    callback.onAdError(CHUANSHANJIA_CHANNEL, currentIndex, code + "");
                }
                currentIndex++;
                loadCurrent();
            }

            @Override
            public void onFullScreenVideoCached() {
                ToastUtil.show(activity, "FullVideoAd video cached");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ToastUtil.show(activity, "FullVideoAd loaded");
                // As on the reward path, each event below is attributed to the entry at
                // currentIndex.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        scheduleDelayedCheck();
                        reportShow(adList.get(currentIndex), CHUANSHANJIA_CHANNEL);
                        adShown = true;
                        if (null != callback) {
                            callback.onAdShow(CHUANSHANJIA_CHANNEL, currentIndex);
                        }
                        ToastUtil.show(activity, "FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        reportClick(adList.get(currentIndex), CHUANSHANJIA_CHANNEL);
                        if (null != callback) {
                            callback.onAdClick(CHUANSHANJIA_CHANNEL, currentIndex);
                        }
                        ToastUtil.show(activity, "FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        reportFinish(adList.get(currentIndex), CHUANSHANJIA_CHANNEL);
                        if (null != callback) {
                            callback.onAdClose(CHUANSHANJIA_CHANNEL, currentIndex, skipped);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (null != callback) {
                            callback.onVideoComplete();
                        }
                        ToastUtil.show(activity, "FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip here both sets the flag used by onAdClose and tells the callback
                        // right away, with the current index.
                        skipped = true;
                        if (null != callback) {
                            callback.onAdSkipped(currentIndex);
                        }
                        ToastUtil.show(activity, "FullVideoAd skipped");
                    }
                });
                showTimestamp = String.valueOf(System.currentTimeMillis());
                ad.setDownloadListener(new TTAppDownloadListener() {
                    boolean downloadStarted = false;

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (currBytes == 0 && !downloadStarted) {
                            reportDownloadStart(appName, fileName);
                            downloadStarted = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        reportDownloadFinish(appName, fileName, false);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        reportDownloadFinish(appName, fileName, true);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        reportInstalled();
                    }
                });

                // Unlike the reward path, autoShow shows the ad directly, without posting to the
                // UI thread or checking the activity.
                if (autoShow) {
                    ad.showFullScreenVideoAd(activity);
                } else if (null != callback) {
                    callback.onAdLoaded(ad);
                }
            }
        });
    }


    /**
     * Ignores its callback argument and loads nothing.
     */
    private void showTongwanNotice(AdCallback callback) {
        ToastUtil.show(activity, "同玩激励视频");
    }

    /**
     * 广点通激励广告
     *
     * @param codeId
     */
    private void loadGdtRewardVideo(String codeId, AdCallback callback) {
        //1、创建模块对象
        //2、加载广告
        gdtRewardAd = new RewardVideoAD(activity, AdProviderCodes.GDT_APP_ID, codeId,
                new RewardVideoADListener() {
                    // Shows the ad as soon as it loads unless it has already been shown. autoShow
                    // and onAdLoaded are never used on this path.
                    @Override
                    public void onADLoad() {
                        if (gdtRewardAd != null && !gdtRewardAd.hasShown()) {
                            gdtRewardAd.showAD();
                        }
                        Log.d(LOG_TAG, "eCPM = " + gdtRewardAd.getECPM() + " , eCPMLevel = " + gdtRewardAd.getECPMLevel());
                    }

                    @Override
                    public void onVideoCached() {
                        Log.i(LOG_TAG, "onVideoCached");
                    }

                    @Override
                    public void onADShow() {
                        scheduleDelayedCheck();
                        Log.i(LOG_TAG, "onADShow");
                    }

                    @Override
                    public void onADExpose() {
                        // For GDT the show report, adShown and the callback's onAdShow fire on
                        // exposure, not on onADShow.
                        reportShow(adList.get(currentIndex), GUANGDIANTONG_CHANNEL);
                        adShown = true;
                        if (null != callback) {
                            callback.onAdShow(GUANGDIANTONG_CHANNEL, currentIndex);
                        }
                        Log.i(LOG_TAG, "onADExpose");
                    }

                    @Override
                    public void onReward() {
                        // The reward callback only logs; completion reaches the caller through
                        // onVideoComplete.
                        Log.i(LOG_TAG, "onReward");
                    }

                    @Override
                    public void onADClick() {
                        reportClick(adList.get(currentIndex), GUANGDIANTONG_CHANNEL);
                        if (null != callback) {
                            callback.onAdClick(GUANGDIANTONG_CHANNEL, currentIndex);
                        }
                        Log.i(LOG_TAG, "onADClick " + "clickUrl: " + gdtRewardAd.getExts().get("clickUrl"));
                    }

                    @Override
                    public void onVideoComplete() {
                        if (null != callback) {
                            callback.onVideoComplete();
                        }
                        //广点通激励视频回调onAdClose()方法,不会返回完播信息,需要在onVideoComplete()回调中获取完播信息
                        Log.i(LOG_TAG, "onVideoComplete");
                    }

                    @Override
                    public void onADClose() {
                        reportFinish(adList.get(currentIndex), GUANGDIANTONG_CHANNEL);
                        if (null != callback) {
                            // GDT close always passes false as the skip flag and ignores the
                            // skipped field.
                            callback.onAdClose(GUANGDIANTONG_CHANNEL, currentIndex, false);
                        }
                        Log.i(LOG_TAG, "onADClose");
                    }

                    @Override
                    public void onError(AdError adError) {
                        // The failure is reported and the list advances first, so loadCurrent may
                        // already have started the next entry before the error toast below is
                        // shown.
                        reportFailed(adList.get(currentIndex), GUANGDIANTONG_CHANNEL, String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                        if (null != callback) {
                            callback.onAdError(GUANGDIANTONG_CHANNEL, currentIndex, String.valueOf(adError.getErrorCode()));
                        }
                        currentIndex++;
                        loadCurrent();
                        // 广告加载失败的回调
                        final String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                                adError.getErrorCode(), adError.getErrorMsg());
                        // The toast carries both the error code and the error message, with a
                        // duration argument of 1.
                        ToastUtil.showWithDuration(activity, msg, 1);
                    }
                });
        // Loading starts here; every result comes back through the listener above.
        gdtRewardAd.loadAD();
    }


    /**
     * With a non-empty pendingTag, posts an empty task one second later on a Handler bound to the
     * calling thread's looper. With no tag, it does nothing.
     */
    private void scheduleDelayedCheck() {
        if (!TextUtils.isEmpty(pendingTag)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 1000);
        }
    }

    /**
     * requestTime is updated before the gate, so later reports for this entry carry the time of
     * this request even while reporting is off.
     */
    private void reportRequest(AdInfo adInfo, String type) {
        requestTime = System.currentTimeMillis();
        if (reportEnabled)
            StatLogger.getInstance().logAdEvent("view", "outside_ad", "request_ad",
                    type, adInfo.getTaskCode(), adInfo.getUuId(), adInfo.getSpaceId() + "", adInfo.getAdId() + "",
                    adInfo.getShowType(), null, null, requestTime + "", startTime + "", null, null);
    }

    /**
     * Logged as a click-category event named finish_ad, once for every close.
     */
    private void reportFinish(AdInfo adInfo, String type) {
        if (reportEnabled)
            StatLogger.getInstance().logAdEvent("click", "outside_ad", "finish_ad",
                    type, adInfo.getTaskCode(), adInfo.getUuId(), adInfo.getSpaceId() + "", adInfo.getAdId() + "",
                    adInfo.getShowType(), null, null, requestTime + "", startTime + "", null, null);
    }

    /**
     * The error code and the message fill their own slots; the message may be null, as on a
     * playback error.
     */
    private void reportFailed(AdInfo adInfo, String type, String code, String msg) {
        if (reportEnabled)
            StatLogger.getInstance().logAdEvent("state", "outside_ad", "request_ad_failed",
                    type, adInfo.getTaskCode(), adInfo.getUuId(), adInfo.getSpaceId() + "", adInfo.getAdId() + "",
                    adInfo.getShowType(), null, code + "", requestTime + "", startTime + "", msg, null);
    }

    /**
     * Logged once each time an ad is shown or exposed.
     */
    private void reportShow(AdInfo adInfo, String type) {
        if (reportEnabled)
            StatLogger.getInstance().logAdEvent("view", "outside_ad", "show_ad",
                    type, adInfo.getTaskCode(), adInfo.getUuId(), adInfo.getSpaceId() + "", adInfo.getAdId() + "",
                    adInfo.getShowType(), null, null, requestTime + "", startTime + "", null, null);
    }

    /**
     * Carries the same entry fields and times as the show report.
     */
    private void reportClick(AdInfo adInfo, String type) {
        if (reportEnabled)
            StatLogger.getInstance().logAdEvent("click", "outside_ad", "click_ad",
                    type, adInfo.getTaskCode(), adInfo.getUuId(), adInfo.getSpaceId() + "", adInfo.getAdId() + "",
                    adInfo.getShowType(), null, null, requestTime + "", startTime + "", null, null);
    }

    /**
     * 开始下载时上报
     */
    private void reportDownloadStart(String appName, String fileName) {
        // Always attributed to the TT report type and to the entry at currentIndex. It sends
        // showTimestamp where other reports send requestTime, and it is sent even when reporting
        // is disabled.
        boolean admin = UserPrefs.isUserDefinition();
        AdInfo adInfo = adList.get(currentIndex);
        StatLogger.getInstance().logAdEvent("state", "outside_ad", "to_download",
                CHUANSHANJIA_CHANNEL, adInfo.getTaskCode(), adInfo.getUuId(), adInfo.getSpaceId() + "", adInfo.getAdId() + "",
                adInfo.getShowType(), null, null, showTimestamp, startTime + "", null, null);
    }

    /**
     * 开始下载后完成下载时上报,无论下载成功还是失败都会上报
     * 1成功0失败
     *
     * @param appName
     * @param fileName
     * @param success
     */
    private void reportDownloadFinish(String appName, String fileName, boolean success) {
        // Sends the app name where other reports send the start time. Like the start report, it is
        // not gated by reportEnabled.
        AdInfo adInfo = adList.get(currentIndex);
        StatLogger.getInstance().logAdEvent("state", "outside_ad", "finish_download",
                CHUANSHANJIA_CHANNEL, adInfo.getTaskCode(), adInfo.getUuId(), adInfo.getSpaceId() + "", adInfo.getAdId() + "",
                adInfo.getShowType(), null, success ? "1" : "0", showTimestamp, appName, null, null);
        // The failure toast uses the context from AppContextHolder, not the activity. It is
        // skipped when UserPrefs.isUserDefinition returns true.
        if (!success && !UserPrefs.isUserDefinition()) {
            Context context = AppContextHolder.getInstance().getContext();
            Toast.makeText(context, appName + "下载失败 请留意手机权限设置",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 安装完成时上报
     */
    private void reportInstalled() {
        // Sends a fixed 1 as the result, and sends startTime where the download reports send the
        // load timestamp.
        AdInfo adInfo = adList.get(currentIndex);
        StatLogger.getInstance().logAdEvent("state", "outside_ad", "finish_install",
                CHUANSHANJIA_CHANNEL, adInfo.getTaskCode(), adInfo.getUuId(), adInfo.getSpaceId() + "", adInfo.getAdId() + "",
                adInfo.getShowType(), null, "1", startTime + "", null, null, null);
    }


    /**
     * Each event carries the entry index. Its string argument is the report type (chuanshanjia,
     * guangdiantong, tongwan or null), not the entry's come id.
     */
    public interface AdCallback {
        /**
         * Receives the loaded TT ad, either a TTRewardVideoAd or a TTFullScreenVideoAd, only when
         * it is not shown automatically.
         */
        void onAdLoaded(Object object);

        void onAdRequest(String comeId, int curIndex);

        /**
         * errMsg carries the numeric error code as text, or an empty string for a TT playback
         * error.
         */
        void onAdError(String comeId, int index, String errMsg);

        void onAdShow(String type, int index);

        void onAdClick(String type, int index);

        /**
         * Close carries no completion state; completion arrives separately through
         * onVideoComplete.
         */
        void onAdClose(String comeId, int index, boolean skip);

        void onVideoComplete();

        /**
         * Called only from the full-screen path.
         */
        void onAdSkipped(int currentIndex);

        /**
         * Called once the index passes the end of the list, after the index has been reset to 0.
         */
        void onNoAd();
    }

}
