/*
 * Contract for a loaded splash-style ad: a view to display, ad data getters, and an ItemListener
 * that receives shown, click, skip and countdown-end events.
 */
package com.fenlara.ad.self_support.a;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * 广告的实体
 *
 */
public interface AdItem {

  @NonNull View getView();

  int getDuration();

  String getJumpType();

  String getTitle();

  String getImageUrl();

  String getJumpUrl();

  void setListener(ItemListener listener);

  interface ItemListener {
    void onShown(AdItem ad);

    void onItemClick(View view, AdItem ad);

    void onSkip();

    void onCountdownFinished();
  }
}
