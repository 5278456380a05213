/*
 * A lazily created singleton that registers a CashApi result listener. When a response reports
 * result.status 1 and data.hasBind false, it shows GameWechatLoginDialog. The dialog's success
 * callback then starts a WeChat login through WechatAuthHelper.
 */
package com.fenlara.commentui.share;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlara.commentui.cash.CashApi;
import com.fenlara.commentui.activity.GameWechatLoginDialog;

import org.json.JSONObject;

public class WechatBindChecker {


    private static WechatBindChecker instance;

    /**
     * synchronized so that concurrent first calls still create one instance.
     */
    public static synchronized WechatBindChecker getInstance() {
        if (instance == null) {
            instance = new WechatBindChecker();
        }
        return instance;
    }

    /**
     * Installs the callback through setListener. The given context is captured and used later,
     * when a response arrives.
     */
    public void checkBinding(Context context) {
        //检查绑定
        CashApi.getInstance().setListener(new CashApi.ResultCallback() {

            @Override
            public void onSuccess(JSONObject json) {
                if (json == null) {
                    return;
                }
                JSONObject result = json.optJSONObject("result");
                // A missing result object counts as status 0. For example,
                // {"result":{"status":1},"data":{"hasBind":false}} shows the dialog, and a missing
                // hasBind also reads as false.
                int requestStatus = result == null ? 0 : result.optInt("status");
                if (requestStatus == 1) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        boolean hasBind = data.optBoolean("hasBind");
                        if (!hasBind) {
                            //弹出绑定框
                            showLoginDialog(context);
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    private void showLoginDialog(Context context) {
        GameWechatLoginDialog dialog = new GameWechatLoginDialog();
        // The context must be an AppCompatActivity, or this cast throws. The dialog is shown with
        // an empty tag.
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
        dialog.setSuccessListener(new GameWechatLoginDialog.OnLoginSuccessListener() {
            @Override
            public void onSuccess() {
                //登录
                new WechatAuthHelper().requestLogin();
            }
        });
    }


}
