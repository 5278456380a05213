/*
 * Builds an Intent for ContentX5WebViewActivity when the payload's launch field is vcWebView or
 * vcSupernatantWebview. It reads page options from the nested launchParams object and copies each
 * one into an extra. Any other launch value, a missing launchParams object or a parse failure
 * returns null, so the chain moves on to the next strategy.
 */
package com.fenlara.commentui.jump.strategy;

import android.content.Context;
import android.content.Intent;

import com.fenlara.commentui.iwebview.ContentX5WebViewActivity;
import com.fenlara.commentui.jump.JumpConstants.LaunchTarget;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IOSLaunchInnerWebview extends LaunchStrategy {
    @Override
    public Intent createIntentMySelf(Context context, String linkParams) {
        try {
            JSONObject linkParamJSON = new JSONObject(linkParams);
            String launch = linkParamJSON.optString("launch");
            // optString yields an empty string when "launch" is absent, so equals cannot throw
            // here and such a payload just returns null.
            if ((!launch.equals(LaunchTarget.vcWebView)) && !launch.equals(LaunchTarget.vcSupernatantWebview)) {
                return null;
            }
            final JSONObject launchParams = linkParamJSON.optJSONObject("launchParams");
            if (launchParams == null) {
                return null;
            }
            String title = launchParams.optString("title");
            String htmlUrl = launchParams.optString("htmlUrl");
            // Absent keys take the defaults given here: withHead, canBlockNetworkImg,
            // reloadWhenLogin, showTitle and isTitleBarImmerse default to true, and the other
            // flags default to false. For example,
            // {"launch":"launch_vc_webView","launchParams":{"htmlUrl":"u"}} opens u with the
            // header shown and the toolbar hidden.
            boolean withHead = launchParams.optBoolean("withHead", true);
            boolean showToolbar = launchParams.optBoolean("showToolbar", false);
            boolean clearTop = launchParams.optBoolean("clearTop", false);
            boolean canBlockNetworkImg = launchParams.optBoolean("canBlockNetworkImg", true);
            boolean reloadWhenLogin = launchParams.optBoolean("reloadWhenLogin", true);
            //返回时是否拦截
            boolean takeOverBackPressed = launchParams.optBoolean("takeOverBackPressed", false);
            boolean isMyIconWhite = launchParams.optBoolean("isMyIconWhite", false);
            boolean callbackWhenResumeAndPause = launchParams.optBoolean("callbackWhenResumeAndPause", false);
            boolean showTitle = launchParams.optBoolean("showTitle", true);
            // The null fallback keeps a missing key as null rather than an empty string, so the
            // back-launch extra is null and the message parsing below is skipped.
            String backLaunchParams = launchParams.optString("backLaunchParams", null);
            String registerMessagesJSONStr = launchParams.optString("registerMessage", null);
            ArrayList<String> registerMessages = null;
            if (registerMessagesJSONStr != null) {
                try {
                    // The text is parsed as a JSON array of message names. For example, ["a","b"]
                    // yields the list [a, b]. Malformed text leaves the list null, so no message
                    // extra is added at all.
                    JSONArray messagesJSON = new JSONArray(registerMessagesJSONStr);
                    registerMessages = new ArrayList<>();
                    for (int i = 0, c = messagesJSON.length(); i < c; i++) {
                        String message = messagesJSON.optString(i);
                        registerMessages.add(message);
                    }
                } catch (Exception e) {
                    // 格式不对时忽略注册消息
                }
            }

            boolean injectCss = launchParams.optBoolean("injectCss", false);
            //注入的js
            String injectJs = launchParams.optString("injectJs");
            boolean usePost = launchParams.optBoolean("usePost", false);
            String postData = launchParams.optString("postData");
            final boolean useX5 = launchParams.optBoolean("useX5", false);

            Intent intent = new Intent();
            // Both matching launch values open the same activity. Only the extras below differ
            // between payloads.
            intent.setClass(context, ContentX5WebViewActivity.class);
            intent.putExtra("key_immerse_mode", launchParams.optBoolean("isTitleBarImmerse", true));
            intent.putExtra("key_title", title);
            intent.putExtra("key_url", htmlUrl);
            intent.putExtra("key_with_head", withHead);
            intent.putExtra("key_show_toolbar", showToolbar);
            intent.putExtra("key_can_block_network_img", canBlockNetworkImg);
            intent.putExtra("key_reload_when_login", reloadWhenLogin);
            intent.putExtra("key_takeover_backpress", takeOverBackPressed);
            intent.putExtra("key_is_my_icon_white", isMyIconWhite);
            intent.putExtra("key_callback_when_resume_and_pause", callbackWhenResumeAndPause);
            intent.putExtra("key_show_title", showTitle);
            intent.putExtra("key_back_launchparams", backLaunchParams);
            intent.putExtra("key_inject_css", injectCss);
            intent.putExtra("key_use_post", usePost);
            intent.putExtra("key_post_data", postData);
            intent.putExtra("key_inject_js", injectJs);
            if (registerMessages != null) {
                intent.putStringArrayListExtra("key_register_message", registerMessages);
            }
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // both branches set it. clearTop also adds CLEAR_TOP, and setFlags replaces any flags
            // set earlier.
            if (clearTop) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
