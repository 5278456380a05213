/*
 * Turns a JSON link payload into an Intent and starts it. The payload goes through a strategy
 * chain built once in a static initializer, with DefaultLaunchStrategy first and
 * IOSLaunchInnerWebview second. If the chain yields no Intent, nothing is started and no error is
 * raised.
 */
package com.fenlara.commentui.jump;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenlara.commentui.jump.strategy.DefaultLaunchStrategy;
import com.fenlara.commentui.jump.strategy.IOSLaunchInnerWebview;
import com.fenlara.commentui.jump.strategy.LaunchStrategy;
import com.valrevik.base.util.VersionUtils;

import org.json.JSONObject;

public class JumpLauncher {
    /**
     * Head of the chain, shared by every launch call and built once when the class loads.
     */
    private static LaunchStrategy strategyChain;
    static {
        strategyChain = new DefaultLaunchStrategy();
        // Order matters: under LaunchStrategy.createIntent, the inner web view strategy is
        // consulted only when the default strategy yields no Intent.
        strategyChain.setNextStrategy(new IOSLaunchInnerWebview());
    }

    public static void launch(Context context, String linkParams) {
        Intent intent = strategyChain.createIntent(context, linkParams);
        startIntent(context, intent);
    }

    public static void startIntent(Context context, Intent intent) {
        // A null Intent means no strategy matched the payload, so the launch is silently dropped.
        if (intent != null) {
            VersionUtils.startActivity(context, intent);
        }
    }

    private static void checkCallbackUrl(String linkParams) {
        try {
            JSONObject launchParamJSON = new JSONObject(linkParams);
            String callbackUrl = launchParamJSON.optString("callback_url");
            TextUtils.isEmpty(callbackUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
