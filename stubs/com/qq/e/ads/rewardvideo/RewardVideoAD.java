package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.Map;

import standin.PlaceholderAd;
import standin.PlaceholderVideo;

/**
 * Stand-in for a GDT reward video (the SDK is not served): loadAD answers on the main thread, or
 * with an error when the run made "gdt" fail (PlaceholderAd.noFill); showAD plays it as a
 * PlaceholderVideo, rewarding at its end.
 */
public class RewardVideoAD {

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (PlaceholderAd.noFill("gdt")) {
                listener.onError(new AdError(5004, "no ad for " + posId));
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        shown = true;
        PlaceholderVideo.play((Activity) context, "GDT reward video", 0xFF6A1B9A, new PlaceholderVideo.Listener() {
            @Override
            public void onShow() {
                listener.onADShow();
                listener.onADExpose();
            }

            @Override
            public void onClick() {
                listener.onADClick();
            }

            @Override
            public void onComplete() {
                listener.onVideoComplete();
                listener.onReward();
            }

            @Override
            public void onClose(boolean completed) {
                listener.onADClose();
            }
        });
    }

    /**
     * A fixed -1 here, as no bid price exists.
     */
    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExts() {
        return Collections.emptyMap();
    }
}
