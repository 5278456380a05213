/*
 * Native ad contract: data getters plus bindView, which attaches click handling to the given views
 * inside a parent and reports shown, click and skip events to a NativeAdListener.
 */
package com.fenlara.ad.self_support.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 原生广告
 *
 */
public interface NativeAd {
  int getDuration();

  String getAdId();

  int getAdType();

  String getJumpType();

  String getTitle();

  String getImageUrl();

  String getJumpUrl();

  void bindView(@NonNull ViewGroup parentView, @NonNull List<View> clickableViews, NativeAdListener listener);


  interface NativeAdListener {
    void onShown(NativeAd nativeAd);

    void onItemClick(View view, NativeAd nativeAd);

    void onSkip();
  }
}
