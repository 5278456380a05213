package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.PlaceholderAd;

/**
 * Stand-in for a GDT splash ad (the SDK is not served). fetchAndShowIn puts a placeholder in the
 * container and reports present and exposure, a tick each second with the time left, and the
 * dismiss after PlaceholderAd.SPLASH_MILLIS; the app's skip view dismisses it at once, a tap
 * reports a click. When the run made "gdt" fail (PlaceholderAd.noFill) it reports no ad.
 */
public class SplashAD {

    private static final int NO_FILL = 5004;

    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The fetch delay is ignored here. In the GDT SDK it limits how long the fetch may take before
     * no ad is reported.
     */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        handler.post(() -> {
            if (PlaceholderAd.noFill("gdt")) {
                listener.onNoAD(new AdError(NO_FILL, "no ad for " + posId));
                return;
            }
            View ad = PlaceholderAd.view(activity, "GDT splash ad", 0xFF6A1B9A);
            ad.setOnClickListener(v -> listener.onADClicked());
            container.removeAllViews();
            container.addView(ad);
            if (skipContainer != null) {
                skipContainer.setOnClickListener(v -> {
                    handler.removeCallbacksAndMessages(null);
                    listener.onADDismissed();
                });
            }
            listener.onADPresent();
            listener.onADExposure();
            // The countdown starts with a tick at the full time and then steps down by 1000 ms
            // each second. The dismiss is reported with the tick at zero or below.
            tick(PlaceholderAd.SPLASH_MILLIS);
        });
    }

    private void tick(long left) {
        listener.onADTick(left);
        if (left <= 0) {
            listener.onADDismissed();
            return;
        }
        handler.postDelayed(() -> tick(left - 1000), 1000);
    }
}
