/*
 * Holds the string values that a link payload's "launch" field may carry, each naming a screen or
 * action a jump can open. The jump strategies compare the parsed field against these constants, so
 * a payload only matches when it sends one of these strings exactly.
 */
package com.fenlara.commentui.jump;

/**
 * Fields in an interface are implicitly public static final, so callers read them as
 * LaunchTarget.vcWebView without any instance.
 */
public interface JumpConstants {
    interface LaunchTarget {
        String mainTab = "launch_main_tab";
        /**Vc内置浏览器*/
        String vcWebView = "launch_vc_webView";
        /**第三方浏览器*/
        String otherBrowser = "launch_other_browser";
        /**
         * Matching uses String.equals, so the exact spelling and case of each value is what a
         * payload must send.
         */
        String vcDialogWebview = "launch_vc_dialog_webview";
        /**弹框式dialog*/
        String vcDialog = "launch_vc_dialog";
        /**悬浮窗*/
        String vcSupernatantWebview = "launch_vc_supernatant_webView";
        /**Toast*/
        String vcToast = "launch_vc_toast";
        /**Vc商店页面*/
        String vcStore = "launch_vc_store";
        /**消息中心*/
        String vcMessageCenter = "launch_vc_message_center";
        /**微信授权*/
        String vcDialogWechatLogin = "launch_vc_dialog_wechatLogin";
        String vcGift = "launch_vc_gift";
        String vcTally = "launch_vc_tally";
        String vcDialogReward = "launch_vc_dialog_reward";
        /**Ad视频播放落地页*/
        String vcAdVideo = "launch_vc_ad_video";
        String vcAdToSdkDownload = "launch_vc_ad_tosdk_download";
        /**跳转特定的原生页面*/
        String vcNative = "launch_vc_native";
        String vcImagePageview = "launch_vc_image_pageview";
        /**点击弹出联系客服的弹窗*/
        String vcCustomerService = "launch_vc_customer_service";
        String gameWebView = "launch_game_webView";
    }
}
