/*
 * Links the game's script to the app through static methods. The activity registers itself with
 * setGameActivity and is then reached through a weak reference, so dismissSplash and
 * cocoJsCallback do nothing once it has been collected. Login and share store the game's callback
 * name in a static field before asking WeChat. Each field holds one pending callback, so a second
 * request made before the answer overwrites the first.
 */
package com.weldevia.game.merge.client;

import android.text.TextUtils;
import android.util.Base64;

import com.fenlara.commentui.share.ShareHelper;
import com.fenlara.commentui.share.WechatAuthHelper;
import com.weldevia.game.merge.GameHomeActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The game's bridge to the app: the game calls its static methods from JavaScript, and the app
 * answers the game's callbacks through the engine.
 */
public class ClientBridgeHelper {

    /**
     * Starts empty, so get() returns null rather than failing before setGameActivity runs. The
     * weak reference lets a finished activity be collected.
     */
    private static WeakReference<GameHomeActivity> gameActivity = new WeakReference<>(null);

    /** The game's callback for the WeChat share result. */
    public static String shareCallbackJs;
    /** The game's callback for the WeChat login result. */
    public static String mCallBackJs;

    public static void setGameActivity(GameHomeActivity activity) {
        gameActivity = new WeakReference<>(activity);
    }

    /**
     * Called by the game once its first scene shows: takes the splash overlay away.
     */
    public static void dismissSplash() {
        GameHomeActivity activity = gameActivity.get();
        if (activity != null) {
            activity.dismissSplash();
        }
    }

    /**
     * Called by the game to log in with WeChat; WeChat's answer runs callbackJs(true|false).
     */
    public static void wechatLogin(String callbackJs) {
        // Stored before the request because the answer arrives later. A second login before that
        // answer replaces this value.
        mCallBackJs = callbackJs;
        new WechatAuthHelper().requestLogin();
    }

    /**
     * Called by the game to share through WeChat, with the page's share fields: a link
     * (shareLink, shareTitle, shareContent, shareImage) or an image (shareBase64), to a friend or
     * to the timeline (shareChannel WECHAT_TIMELINE). WeChat's answer runs shareCallbackJs(true|false).
     */
    public static void wechatShare(String json) {
        GameHomeActivity activity = gameActivity.get();
        JSONObject share;
        try {
            // Bad JSON ends the call here. No share is sent, and shareCallbackJs keeps whatever
            // value it had before.
            share = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        shareCallbackJs = share.optString("shareCallbackJs");
        // Any shareChannel other than the exact text WECHAT_TIMELINE, including a missing field,
        // shares to a friend.
        String platform = "WECHAT_TIMELINE".equals(share.optString("shareChannel")) ? ShareHelper.platformWxCircle : ShareHelper.platformWx;
        String base64 = share.optString("shareBase64");
        // An image takes priority over a link: when shareBase64 is present, the link fields are
        // ignored even if set.
        if (!TextUtils.isEmpty(base64)) {
            ShareHelper.shareImage(activity, Base64.decode(base64, Base64.DEFAULT), platform);
        } else {
            ShareHelper.share(activity, share.optString("shareLink"), share.optString("shareTitle"),
                    share.optString("shareContent"), share.optString("shareImage"), platform);
        }
    }

    /**
     * Runs the game's callback with the result, on the engine's thread.
     */
    public static void cocoJsCallback(String js, boolean ok) {
        GameHomeActivity activity = gameActivity.get();
        if (activity != null) {
            // The script is built as name(true) or name(false); for example, js "onShare" with ok
            // true gives onShare(true). It is posted to the GL thread, where the engine evaluates
            // script.
            activity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(js + "(" + ok + ")"));
        }
    }
}
