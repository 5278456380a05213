package com.weldevia.game.merge.client;

import com.weldevia.game.merge.GameHomeActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.lang.ref.WeakReference;

/**
 * The game's bridge to the app: the game calls its static methods from JavaScript, and the app
 * answers the game's callbacks through the engine.
 */
public class ClientBridgeHelper {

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
     * Runs the game's callback with the result, on the engine's thread.
     */
    public static void cocoJsCallback(String js, boolean ok) {
        GameHomeActivity activity = gameActivity.get();
        if (activity != null) {
            activity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(js + "(" + ok + ")"));
        }
    }
}
