/*
 * Starts a WeChat login. The constructor creates and registers an IWXAPI for the app id.
 * requestLogin first checks that the WeChat app is installed, showing a toast and returning false
 * if it is not. Otherwise it sends a SendAuth request with the snsapi_userinfo scope, and the
 * response reaches WXEntryActivity.onResp.
 */
package com.fenlara.commentui.share;

import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrevik.base.util.AppContextHolder;
import com.valrevik.base.util.VersionUtils;

public class WechatAuthHelper {

    private IWXAPI api;

    public WechatAuthHelper() {
        api = WXAPIFactory.createWXAPI(AppContextHolder.getInstance().getContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 微信登陆
     */
    public boolean requestLogin() {
        if (!VersionUtils.isAppInstalled(AppContextHolder.getInstance().getContext(), "com.tencent.mm")) {
            Toast.makeText(AppContextHolder.getInstance().getContext(), "你未安装微信", Toast.LENGTH_SHORT).show();
            return false;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdh_savemoney";
        // The result only reports whether the request was handed to WeChat, not whether the user
        // authorized it.
        return api.sendReq(req);
    }

}
