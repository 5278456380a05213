package com.umeng.socialize;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng's share action (the Umeng SDK is not served). For the WeChat platforms it
 * builds WeChat's share request with WeChat's own SDK and sends it to the WeChat app; the last
 * request built is kept in lastRequest, so a run can show what it would share. WeChat answers at
 * the app's WXEntryActivity.
 */
public class ShareAction {

    public static SendMessageToWX.Req lastRequest;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage image;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        // QQ and any other platform share nothing in this stub. Umeng would open that platform's
        // own share screen.
        if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
            return;
        }
        WXMediaMessage message;
        if (image != null) {
            message = new WXMediaMessage(new WXImageObject(image.getData()));
        } else {
            // The web link's thumbnail is never put in the message here, while Umeng sends it
            // along with the link.
            message = new WXMediaMessage(new WXWebpageObject(web.getUrl()));
            message.title = web.getTitle();
            message.description = web.getDescription();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        lastRequest = req;
        WXAPIFactory.createWXAPI(activity, PlatformConfig.weixinAppId, true).sendReq(req);
    }
}
