package com.lechuan.midunovel.view.holder;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.valrevik.base.util.AppContextHolder;

import standin.PlaceholderAd;

/**
 * Stand-in for the Tuia SDK's entry (the SDK is not served). Its splash loader answers on the main
 * thread with a placeholder that has a close button; once on screen it reports the ad received
 * and its exposure, and the time out after PlaceholderAd.SPLASH_MILLIS; a tap reports a click,
 * the button a close. When the run made "tuia" fail (PlaceholderAd.noFill) it reports an error.
 */
public class FoxNativeAdHelper {

    /**
     * The feed ad loader: a placeholder that reports its exposure once on screen and a click on a
     * tap, or an error when the run made "tuia" fail.
     */
    public static FoxNativeInfoHolder getNativeInfoHolder() {
        return (slotId, userId, listener) -> new Handler(Looper.getMainLooper()).post(() -> {
            if (PlaceholderAd.noFill("tuia")) {
                listener.onError("no ad for " + slotId);
                return;
            }
            FrameLayout view = PlaceholderAd.view(AppContextHolder.getInstance().getContext(), "Tuia feed ad", 0xFFE65100);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 400));
            view.setOnClickListener(v -> listener.onAdClick());
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onAdExposure();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onReceiveAd();
            listener.infoAdSuccess(() -> view);
        });
    }

    public static FoxNativeSplashHolder getNativeSplashHolder() {
        return new FoxNativeSplashHolder() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void loadSplashAd(int slotId, String userId, LoadSplashAdListener listener) {
                handler.post(() -> {
                    if (PlaceholderAd.noFill("tuia")) {
                        listener.onError("no ad for " + slotId);
                        return;
                    }
                    FrameLayout view = PlaceholderAd.view(AppContextHolder.getInstance().getContext(), "Tuia splash ad", 0xFFE65100);
                    view.setOnClickListener(v -> listener.onAdClick());
                    PlaceholderAd.button(view, "关闭").setOnClickListener(v -> {
                        handler.removeCallbacksAndMessages(null);
                        listener.onCloseClick();
                    });
                    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            listener.onReceiveAd();
                            listener.onAdExposure();
                            handler.postDelayed(listener::onTimeOut, PlaceholderAd.SPLASH_MILLIS);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            handler.removeCallbacksAndMessages(null);
                        }
                    });
                    listener.splashAdSuccess(() -> view);
                });
            }

            @Override
            public void destroy() {
                handler.removeCallbacksAndMessages(null);
            }
        };
    }
}
