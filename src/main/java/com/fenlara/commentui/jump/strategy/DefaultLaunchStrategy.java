/*
 * Turns a link's JSON parameters into an Intent for the targets this link handles. It returns null
 * when the launch target belongs to another link, the JSON cannot be parsed, or the needed field
 * is missing. Errors are printed and never thrown, so one bad link cannot break the chain.
 */
package com.fenlara.commentui.jump.strategy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenlara.commentui.jump.JumpConstants.LaunchTarget;

import org.json.JSONObject;

/**
 * First link of the launch chain: the targets that open outside the web screen. mainTab opens
 * the app's main screen, otherBrowser the system browser on launchParams.htmlUrl; any other
 * target goes on down the chain.
 */
public class DefaultLaunchStrategy extends LaunchStrategy {
    @Override
    public Intent createIntentMySelf(Context context, String linkParams) {
        try {
            JSONObject linkParamJSON = new JSONObject(linkParams);
            String launch = linkParamJSON.optString("launch");
            if (LaunchTarget.mainTab.equals(launch)) {
                // Can be null when the package has no launcher activity, which the caller then
                // sees as no intent.
                return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            }
            if (LaunchTarget.otherBrowser.equals(launch)) {
                JSONObject launchParams = linkParamJSON.optJSONObject("launchParams");
                // optString gives "" for a missing key, so both a missing object and a missing
                // field end in the isEmpty check below.
                String htmlUrl = launchParams == null ? null : launchParams.optString("htmlUrl");
                if (!TextUtils.isEmpty(htmlUrl)) {
                    return new Intent(Intent.ACTION_VIEW, Uri.parse(htmlUrl));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
