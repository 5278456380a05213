/*
 * Shared string constants: channel codes that ad entries can be matched against, and the GDT app
 * id passed when a GDT reward video ad is built.
 */
package com.fenlara.ad.config;

public interface AdProviderCodes {
    String MANIS_CHANNEL = "MANIS";
    String TOP_CHANNEL = "TOP";
    String GDT_CHANNEL = "GDT";
    String KDXF_CHANNEL = "KDXF";
    String PY_CHANNEL = "PY";
    String YD_CHANNEL = "YD";
    String HOME_CHANNEL = "HOME";
    String TUI_A_CHANNEL = "TUI_A";
    String BANNER_CHANNEL = "BANNER";

    String GDT_APP_ID = "YOUR_GDT_APP_ID";
    String DEFAULT_URL_KEY = "DEFAULT_URL";
}
