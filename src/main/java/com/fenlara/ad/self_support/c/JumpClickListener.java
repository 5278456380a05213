/*
 * Click handler for an AdItem. Each click first opens the item's jump URL according to its jump
 * type, then notifies the optional JumpCallback with the clicked view. SplashAdItem uses that
 * callback to mark its ad as clicked.
 */
package com.fenlara.ad.self_support.c;

import static com.fenlara.ad.self_support.JumpTargets.INFORMATION_STEAM_TYPE;
import static com.fenlara.ad.self_support.JumpTargets.TAOBAO_PACKAGE;
import static com.fenlara.ad.self_support.JumpTargets.TAOBAO_TYPE;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fenlara.ad.self_support.a.AdItem;
import com.fenlara.commentui.jump.JumpLauncher;
import com.valrevik.base.util.ToastUtil;
import com.valrevik.base.util.VersionUtils;

/**
 * 广告的跳转监听
 */
public class JumpClickListener extends ClickListener {

    /**
     * May stay null; clicks then only open the jump.
     */
    private JumpCallback callback;
    private AdItem item;
    private Context context;

    public JumpClickListener(Context context, AdItem item) {
        this.item = item;
        this.context = context;
    }

    public void setCallback(JumpCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void handleClick(View view) {
        openJump();
        if (callback != null) {
            callback.onItemClick(view);
        }
    }

    private void openJump() {
        String nativeItemUrl = item.getJumpUrl();
        String jumpType = item.getJumpType();
        // Routing: an empty URL or the INFORMATION_STEAM type opens nothing. TAO_BAO opens the URL
        // through VersionUtils.openUrl and shows a toast when TAOBAO_PACKAGE is not installed. Any
        // other type, including null, goes to JumpLauncher.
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

    public interface JumpCallback {
        void onItemClick(View view);
    }
}
