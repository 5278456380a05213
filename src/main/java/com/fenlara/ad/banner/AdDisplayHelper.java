/*
 * Reads the integer showType from an ad JSON string and opens the matching singleton dialog on the
 * activity's UI thread. The dialog gets the same raw string, parses it again itself, and only then
 * is shown. Type 1 goes to CommentAdDialog, while types 2 and 3 go to AdPopupDialog with the type
 * passed through. Blank or unparsable input, or any other type, shows nothing.
 */
package com.fenlara.ad.banner;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

public class AdDisplayHelper {
    public static void show(AppCompatActivity activity, String adJson) {
        if (adJson == null || TextUtils.isEmpty(adJson.trim())) {
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(adJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json == null) {
            return;
        }

        // A missing or non-numeric showType reads as 0, which matches no case below, so nothing
        // opens.
        int adType = json.optInt("showType");

        // Dialogs must be built and shown on the main thread; runOnUiThread runs at once when
        // already there, otherwise it posts.
        activity.runOnUiThread(() -> showByType(adType, activity, adJson));
    }

    private static void showByType(int adType, AppCompatActivity activity, String adJson) {
        switch (adType) {
            case AdPopupDialog.TYPE_COMMENT:
                CommentAdDialog commentDialog = CommentAdDialog.getInstance(activity);
                commentDialog.showAdsFromJson(adJson);
                commentDialog.show();
                break;
            case AdPopupDialog.TYPE_NO_MONEY:
                // The type only picks the layout when a new instance is built, so a popup that
                // already exists keeps its first layout.
                AdPopupDialog noMoneyDialog = AdPopupDialog.getInstance(activity, adType);
                noMoneyDialog.showAdsFromJson(adJson);
                noMoneyDialog.show();
                break;
            case AdPopupDialog.TYPE_ASSISTANT:
                AdPopupDialog assistantDialog = AdPopupDialog.getInstance(activity, adType);
                assistantDialog.showAdsFromJson(adJson);
                assistantDialog.show();
                break;
        }
    }
}
