/*
 * Holds compile-time constants for the build (debug flag, application id, build type, flavor,
 * version) and the app, media and placement ids used for ads.
 */
package com.fenlara.ad;

public final class AdConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.fenlara.ad";
  public static final String buildType = "release";
  public static final String flavor = "promain";
  public static final int versionCode = 1;
  public static final String versionName = "1.0";
  public static final String appId = "YOUR_APP_ID";
  public static final String mediaId = "YOUR_MEDIA_ID";
  public static final String adPlacementId = "YOUR_AD_PLACEMENT_ID";
}
