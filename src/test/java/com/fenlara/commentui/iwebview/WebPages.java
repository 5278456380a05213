/*
 * Drives the web screen the way a page and the web engine would, so the tests never touch its
 * fields directly. open goes through the same JumpLauncher route as the app. The other lookups
 * reach, in turn, the X5 view, the android WebView beneath it, and the interface registered on
 * that WebView. call and lastJs pair up: a page call first, then the script the app loaded back.
 */
package com.fenlara.commentui.iwebview;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;

import com.fenlara.commentui.R;
import com.fenlara.commentui.jump.JumpLauncher;
import com.valrevik.base.widget.SwipeRefreshX5WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The web screen as a page sees it: opened from a link, its web view, its "Platform" object, and
 * the JavaScript the app asks the web view to run.
 */
public class WebPages {

    /** Opens the web screen through JumpLauncher with the given launchParams, as the app does. */
    public static ActivityController<ContentX5WebViewActivity> open(String launchParams) {
        Application app = RuntimeEnvironment.getApplication();
        JumpLauncher.launch(app, "{\"launch\":\"launch_vc_webView\",\"launchParams\":" + launchParams + "}");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // JumpLauncher only records the start, so the intent is taken back and the activity is
        // built from it through its whole setup lifecycle.
        return Robolectric.buildActivity(ContentX5WebViewActivity.class, intent).setup();
    }

    public static com.tencent.smtt.sdk.WebView x5(ContentX5WebViewActivity screen) {
        // getmWebView gives the X5 view inside the swipe-refresh wrapper; its getView gives the
        // WebView that Robolectric shadows.
        return ((SwipeRefreshX5WebView) screen.findViewById(R.id.X5_webView)).getmWebView();
    }

    public static WebView page(ContentX5WebViewActivity screen) {
        return x5(screen).getView();
    }

    public static WebAppInterface platform(ContentX5WebViewActivity screen) {
        // The cast fails if the object registered as "Platform" is not a WebAppInterface.
        return (WebAppInterface) shadowOf(page(screen)).getJavascriptInterface("Platform");
    }

    /** The page's call: made on a JavaBridge thread as the web view makes it, then the main looper runs. */
    public static void call(Runnable call) throws Exception {
        HandlerThread javaBridge = new HandlerThread("JavaBridge");
        javaBridge.start();
        // A fresh thread is used for each call. done.get waits up to 10 seconds and rethrows
        // whatever the call threw, wrapped in an ExecutionException. idle then runs what the call
        // posted to the main looper, so its effects exist before the test checks.
        FutureTask<Void> done = new FutureTask<>(call, null);
        new Handler(javaBridge.getLooper()).post(done);
        done.get(10, TimeUnit.SECONDS);
        javaBridge.quit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last JavaScript the app ran in the page. */
    public static String lastJs(ContentX5WebViewActivity screen) {
        // javascript: URLs count as loaded URLs, so this returns whichever was loaded last, a
        // callback script or a page.
        return shadowOf(page(screen)).getLastLoadedUrl();
    }

    /** The page loads to the given progress, as the web engine tells it. */
    public static void progress(ContentX5WebViewActivity screen, int progress) {
        shadowOf(page(screen)).getWebChromeClient().onProgressChanged(page(screen), progress);
    }
}
