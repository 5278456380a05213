package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

import standin.PlaceholderAd;

/**
 * Stand-in for the Pangle ad SDK's loader (the SDK is not served). Each load answers on the main
 * thread: an ad, or an error when the run made "pangle" fail (PlaceholderAd.noFill).
 */
public class TTAdNative {

    static final int NO_FILL = 20001;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    /** Answers on the main thread: the ad, or the no-fill error when the run made "pangle" fail. */
    private void answer(AdSlot slot, ErrorListener onError, Runnable onLoad) {
        handler.post(() -> {
            if (PlaceholderAd.noFill("pangle")) {
                onError.onError(NO_FILL, "no ad for " + slot.codeId);
            } else {
                onLoad.run();
            }
        });
    }

    private interface ErrorListener {
        void onError(int code, String message);
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        // Always a single ad, whatever the slot's ad count, while Pangle may return several.
        answer(slot, listener::onError, () -> listener.onFeedAdLoad(Collections.singletonList(new StandInNativeAd(context, "Pangle feed ad"))));
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        answer(slot, listener::onError, () -> listener.onNativeAdLoad(Collections.singletonList(new StandInNativeAd(context, "Pangle native ad"))));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener::onError, () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, "Pangle banner ad"))));
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener::onError, () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, "Pangle express ad"))));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        // onRewardVideoCached follows the load at once in this stub, while Pangle calls it only
        // after the video is downloaded.
        answer(slot, listener::onError, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.rewardName, slot.rewardAmount));
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    /**
     * The timeout is ignored and onTimeout is never called here, while Pangle reports a timeout
     * when no ad arrives in time.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        answer(slot, listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }
}
