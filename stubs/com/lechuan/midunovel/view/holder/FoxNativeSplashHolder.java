package com.lechuan.midunovel.view.holder;

/**
 * Stand-in for the Tuia SDK's splash loader (the SDK is not served).
 */
public interface FoxNativeSplashHolder {

    interface LoadSplashAdListener {
        void onError(String message);

        void splashAdSuccess(FoxSplashAd ad);

        void onLoadFailed();

        void onReceiveAd();

        void onFailedToReceiveAd();

        void onTimeOut();

        void onCloseClick();

        void onAdActivityClose(String message);

        void onAdClick();

        void onAdExposure();
    }

    void loadSplashAd(int slotId, String userId, LoadSplashAdListener listener);

    void destroy();
}
