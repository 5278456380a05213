/*
 * Passes the web page's file-chooser request on to the screen that built this client through
 * OpenFileChooserCallBack. The screen lets the user choose a picture and answers the callback it
 * was given.
 */
package com.fenlara.commentui.iwebview;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The web screen's browser client: a page's file input is handed to the screen, which lets the
 * user pick or take a picture.
 */
public class X5WebChromeClientExt extends WebChromeClient {

    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback);
    }

    private final OpenFileChooserCallBack callBack;

    public X5WebChromeClientExt(OpenFileChooserCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Returning true tells the web view that the app has taken the callback, so the screen must
     * call onReceiveValue on it exactly once, with null when the user cancels.
     */
    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback) {
        callBack.showFileChooserCallBack(filePathCallback);
        return true;
    }
}
