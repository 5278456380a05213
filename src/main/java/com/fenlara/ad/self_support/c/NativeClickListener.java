/*
 * Click handler for a NativeAd. Each click reports the ad's id and type through
 * CashApi.reportAdClick, then opens the jump URL by jump type, then notifies the optional
 * NativeClickCallback. NativeAdItem creates one per bindView call and uses the callback to forward
 * the click to its NativeAdListener.
 */
package com.fenlara.ad.self_support.c;

import static com.fenlara.ad.self_support.JumpTargets.INFORMATION_STEAM_TYPE;
import static com.fenlara.ad.self_support.JumpTargets.TAOBAO_PACKAGE;
import static com.fenlara.ad.self_support.JumpTargets.TAOBAO_TYPE;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fenlara.ad.cash.CashApi;
import com.fenlara.ad.self_support.a.NativeAd;
import com.fenlara.commentui.jump.JumpLauncher;
import com.valrevik.base.util.ToastUtil;
import com.valrevik.base.util.VersionUtils;

/**
 * 点击事件
 *
 */
public class NativeClickListener extends ClickListener {

    private NativeClickCallback callback;
    private NativeAd nativeAd;
    private Context context;

    public NativeClickListener(Context context, NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.context = context;
    }

    public void setCallback(NativeClickCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void handleClick(View view) {
        String adId = nativeAd.getAdId();
        int adType = nativeAd.getAdType();

        // 广告点击统计
        CashApi.getInstance().reportAdClick(adId, adType, null);
        // The click report is sent before openJump, so it is made even when the URL is empty and
        // nothing opens.
        openJump();
        if (callback != null) {
            callback.onItemClick(view);
        }
    }

    private void openJump() {
        String nativeItemUrl = nativeAd.getJumpUrl();
        String jumpType = nativeAd.getJumpType();
        // An empty URL or the INFORMATION_STEAM type opens nothing. TAO_BAO uses
        // VersionUtils.openUrl plus an install check on TAOBAO_PACKAGE, and other types go to
        // JumpLauncher.
        if (!TextUtils.isEmpty(nativeItemUrl)) {
            if (!INFORMATION_STEAM_TYPE.equals(jumpType)) {
                if (TAOBAO_TYPE.equals(jumpType)) {
                    VersionUtils.openUrl(context, nativeItemUrl);
                    if (!VersionUtils.isAppInstalled(context, TAOBAO_PACKAGE)) {
                        ToastUtil.show(context, "请安装手机淘宝app");
                    }
                } else {
                    // 正常跳转
                    JumpLauncher.launch(context, nativeItemUrl);
                }
            }

        }
    }

    public interface NativeClickCallback {
        void onItemClick(View view);
    }
}
