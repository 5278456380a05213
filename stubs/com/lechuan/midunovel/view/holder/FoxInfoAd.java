package com.lechuan.midunovel.view.holder;

import android.view.View;

/**
 * Stand-in for a Tuia feed ad (the SDK is not served): its view.
 */
public interface FoxInfoAd {
    View getView();
}
