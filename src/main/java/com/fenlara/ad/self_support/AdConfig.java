/*
 * Holds the ad id, Android Context and position that loaders read when requesting ads. The private
 * constructor makes Builder the only way to create one, while the public setters still allow
 * changes after it is built.
 */
package com.fenlara.ad.self_support;

import android.content.Context;

/**
 * 广告配置信息~
 *
 */
public class AdConfig {
  private String adId;
  private Context context;
  private int position;

  private AdConfig() {
  }

  public String getAdId() {
    return adId;
  }

  public void setAdId(String adId) {
    this.adId = adId;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public static class Builder {
    private String adId;
    private Context context;
    private int position;

    public Builder withAdId(String adId) {
      this.adId = adId;
      return this;
    }

    public Builder withContext(Context context) {
      this.context = context;
      return this;
    }

    public Builder withPosition(int position) {
      this.position = position;
      return this;
    }

    /**
     * Copies the builder's current values into a new instance, so later with... calls do not
     * change configs already built; any field never set stays null or 0.
     */
    public AdConfig build() {
      AdConfig adConfig = new AdConfig();
      adConfig.adId = adId;
      adConfig.context = context;
      adConfig.position = position;
      return adConfig;
    }
  }
}
