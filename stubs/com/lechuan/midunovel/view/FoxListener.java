package com.lechuan.midunovel.view;

/**
 * Stand-in for the Tuia SDK's banner listener (the SDK is not served).
 */
public interface FoxListener {
    void onReceiveAd();

    void onFailedToReceiveAd();

    void onLoadFailed();

    void onCloseClick();

    void onAdClick();

    void onAdExposure();

    void onAdActivityClose(String message);
}
