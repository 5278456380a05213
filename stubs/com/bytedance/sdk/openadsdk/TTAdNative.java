package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        handler.post(() -> {
            if (PlaceholderAd.noFill("pangle")) {
                listener.onError(NO_FILL, "no ad for " + slot.codeId);
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }
}
