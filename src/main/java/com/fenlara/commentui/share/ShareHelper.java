/*
 * Shares a web link or raw image bytes through the UMeng social SDK to WeChat chat, WeChat moments
 * or QQ, chosen by a platform name string. Each public entry point maps the name to a SHARE_MEDIA
 * value and builds one media object. It then hands that object to performShare, which builds a
 * single ShareAction and fires it.
 */
package com.fenlara.commentui.share;

import android.app.Activity;
import android.text.TextUtils;

import com.fenlara.commentui.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {
    // share type
    public static final String typeUrl = "0";
    public static final String typeImage = "1";

    // platform name
    public static final String platformWx = "platWx";
    public static final String platformWxCircle = "platWxCircle";


    // url -->>  具体路径
    // jpgUrl ---- 图片地址
    public static void share(Activity act, String url, String title, String msg, String jpgUrl, String platformName) {
        shareWebLink(act, url, title, msg, jpgUrl, toShareMedia(platformName));
    }

    public static void shareImage(Activity act, byte[] data, String platformName) {
        shareImageBytes(act, data, toShareMedia(platformName));
    }


    public static void shareWebLink(Activity act, String url, String title, String msg, String jpgUrl, SHARE_MEDIA shareMedia) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);                //标题
        web.setDescription(msg);//描述
        // A null or empty jpgUrl falls back to the app's launcher icon as the thumbnail.
        if (TextUtils.isEmpty(jpgUrl)) {
            web.setThumb(new UMImage(act, R.drawable.ic_launcher));  //本地缩略图
        } else {
            web.setThumb(new UMImage(act, jpgUrl));  //url缩略图
        }
        performShare(act, shareMedia, null, web);
    }


    private static void shareImageBytes(Activity act, byte[] data, SHARE_MEDIA shareMedia) {
        UMImage shareImage = new UMImage(act.getBaseContext(), data);
        // The image also serves as its own thumbnail.
        shareImage.setThumb(shareImage);
        performShare(act, shareMedia, shareImage, null);
    }


    /**
     * Any name other than the two WeChat constants, including an unknown one, maps to QQ. A null
     * name throws, because equals is called on it.
     */
    private static SHARE_MEDIA toShareMedia(String partformName) {
        return partformName.equals(platformWx) ? SHARE_MEDIA.WEIXIN :
                (partformName.equals(platformWxCircle) ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.QQ);
    }

    private static void performShare(Activity act, SHARE_MEDIA shareMedia, UMImage image, UMWeb web) {
        ShareAction action = new ShareAction(act)
                .setPlatform(shareMedia);

        // The callers pass exactly one non-null media object, and the image is checked first.
        if (image != null) {
            action.withMedia(image);
        } else {
            action.withMedia(web);
        }
        action.share();
    }
}
