/*
 * Receives WeChat SDK callbacks on top of UMeng's WXCallbackActivity and reports the outcome on
 * LiveEventBus channels. A successful share posts sdhWxShareSuccess and shows a toast. A
 * successful authorization stores the code, and a Handler message then asks CashApi to bind the
 * account. The bind posts sdhWxAuthSuccess with the code on success, or sdhWxAuthFail on error.
 * Any non-OK error code posts both the auth-fail and the share-failed events.
 */
package com.fenlara.commentui.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.fenlara.commentui.cash.CashApi;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.valrevik.base.bus.LiveEventBus;
import com.valrevik.base.stats.StatLogger;
import com.valrevik.base.util.ToastUtil;
import com.common.log.LogUtil;

import org.json.JSONObject;

public class WXEntryActivity extends WXCallbackActivity {

    /**
     * Carries the authorization code from onResp to the handler callback, which reads the field
     * rather than the message.
     */
    private String authCode = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Built without a Looper, the Handler uses the creating thread's looper, which is the main
     * thread for an activity field. Posting defers requestLogin until onResp has returned. Only
     * message 0 triggers it, and returning false leaves the message to default handling.
     */
    Handler resultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int msg = message.what;
            if (msg == 0) {
                requestLogin(authCode);
            }
            return false;
        }
    });

    private void requestLogin(final String code) {
        CashApi.getInstance().bindWechat(code, new CashApi.ResultCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // The same code that was bound is posted to listeners.
                notifyLoginSuccess(code);
            }

            // A binding failure is a failed login: it posts on the auth-fail channel.
            @Override
            public void onError(String message) {
                LiveEventBus.getInstance().with("sdhWxAuthFail").postValue(null);
            }
        });
    }

    @Override
    public void onReq(BaseReq req) {
        super.onReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK://成功
                // finish only schedules the close, so the rest of this method still runs.
                finish();
                LogUtil.log("onResp", "ERR_OK");
                // A send-message response is a share, and every other OK response is handled as an
                // authorization.
                if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    //分享
                    LiveEventBus.getInstance().with("sdhWxShareSuccess").postValue(null);
                    ToastUtil.show(this, "分享成功");
                } else {
                    //用户同意授权
                    authCode = ((SendAuth.Resp) resp).code;
                    resultHandler.sendEmptyMessage(0);
                    LogUtil.log("onResp-code :", authCode);
                }

                break;

            default://取消或失败
                // Cancel and failure are not told apart, and both failure channels fire whichever
                // request was made.
                notifyAuthFailed();
                LogUtil.log("onResp", "ERR_USER_CANCEL");
                break;
        }
        // The superclass sees the response after this class has handled it.
        super.onResp(resp);

    }

    private void notifyLoginSuccess(String code) {
        // The success event carries the authorization code as its value, and a stats event is
        // logged afterwards.
        LiveEventBus.getInstance().with("sdhWxAuthSuccess").postValue(code);
        //埋点
        StatLogger.getInstance().logEvent("state", "join_authorization",
                "success", null, null, null, null, null, null, null);
    }

    private void notifyAuthFailed() {
        LiveEventBus.getInstance().with("sdhWxAuthFail").postValue(null);
        LiveEventBus.getInstance().with("sdhWxShareFailed").postValue(null);
    }

}
