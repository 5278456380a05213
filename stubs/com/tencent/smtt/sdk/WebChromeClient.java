package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

/**
 * Stand-in for the X5 web engine's browser client (X5 is not served): the stand-in WebView hands
 * Android's progress, geolocation and file chooser events on to it.
 */
public class WebChromeClient {

    public void onProgressChanged(WebView view, int progress) {
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
    }

    /**
     * A page's file input asks for files; false leaves it without an answer.
     */
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback) {
        return false;
    }
}
