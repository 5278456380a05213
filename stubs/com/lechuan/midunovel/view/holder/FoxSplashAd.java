package com.lechuan.midunovel.view.holder;

import android.view.View;

/**
 * Stand-in for a Tuia splash ad (the SDK is not served): its view.
 */
public interface FoxSplashAd {
    View getView();
}
