/*
 * Asynchronous loading contract: loadNativeAds reports a list of NativeAd and loadSplashAd a
 * single AdItem, each through its listener. Failures go to onError as a code and a message.
 */
package com.fenlara.ad.self_support.a;

import androidx.annotation.NonNull;

import com.fenlara.ad.self_support.AdConfig;

import java.util.List;

/**
 * 用来加载广告的类
 *
 */
public interface AdLoader {

  void loadNativeAds(AdConfig adConfig, @NonNull NativeListener listener);

  void loadSplashAd(AdConfig adConfig, @NonNull SplashListener listener);

  interface SplashListener {
    void onAdLoaded(AdItem ad);

    void onError(int code, String message);

    void onFinished();
  }

  interface NativeListener {
    void onAdsLoaded(List<NativeAd> ads);

    void onError(int code, String message);
  }
}
