package com.lechuan.midunovel.view.holder;

/**
 * Stand-in for the Tuia SDK's feed ad loader (the SDK is not served).
 */
public interface FoxNativeInfoHolder {

    interface LoadInfoAdListener {
        void onCloseClick();

        void onReceiveAd();

        void onFailedToReceiveAd();

        void onLoadFailed();

        void onAdClick();

        void onAdExposure();

        void onAdActivityClose(String message);

        void onError(String message);

        void infoAdSuccess(FoxInfoAd ad);
    }

    void loadInfoAd(int slotId, String userId, LoadInfoAdListener listener);
}
