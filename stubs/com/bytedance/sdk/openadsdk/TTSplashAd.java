package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import standin.PlaceholderAd;

/**
 * Stand-in for a Pangle splash ad (the SDK is not served): a placeholder with a skip button. Once
 * on screen it reports its show (posted, as the app sets its listener after adding the view), and
 * the time over after PlaceholderAd.SPLASH_MILLIS; a tap reports a click, the button a skip.
 */
public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final FrameLayout view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        view = PlaceholderAd.view(context, "Pangle splash ad", 0xFF1565C0);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, getInteractionType());
            }
        });
        PlaceholderAd.button(view, "跳过").setOnClickListener(v -> {
            handler.removeCallbacksAndMessages(null);
            if (listener != null) {
                listener.onAdSkip();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(() -> {
                    if (listener != null) {
                        listener.onAdShow(v, getInteractionType());
                    }
                });
                handler.postDelayed(() -> {
                    if (listener != null) {
                        listener.onAdTimeOver();
                    }
                }, PlaceholderAd.SPLASH_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Always the browser type here, while Pangle reports each ad's own type.
     */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /**
     * Ignored in this stub.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
