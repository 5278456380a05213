/*
 * Collects string constants in nested interfaces, so each field is implicitly public, static and
 * final and can be read as, for example, StatConstants.LogEvents.showAd. LogEvents holds event
 * names, AdPlatforms short platform keys, PageNames page identifiers, AdTypes human-readable
 * Chinese ad type labels, and LogKeys four short key words. Several values appear in more than one
 * interface, for example "pace_page" in both LogEvents and PageNames. Changing a value changes
 * what is sent wherever that constant is used.
 */
package com.valrevik.base.stats;

public class StatConstants {

    /**
     * Event name strings, all lower-case with underscores. Some fields share a value, so whoever
     * reads the value cannot tell those fields apart.
     */
    public interface LogEvents{
        String requestAd = "request_ad";
        String clickSkip = "click_skip";
        String showAd = "show_ad";
        String clickAd = "click_ad";
        String finishAd = "finish_ad";
        String clickQuit = "click_quit";
        String requestAdFailed = "request_ad_failed";
        String clickMoreLike = "click_more_like";

        /**
         * Additional event names, grouped separately from the ad lifecycle events above.
         */
        String clickIntroduceAdd = "click_introduce_add";
        String toAdvertisement = "to_advertisement";
        String permanentNotification = "permanent_notification";
        String clickIcon = "click_icon";
        String switchState = "switch_state";
        String appWakeup = "app_wakeup";
        String clickToOpen = "click_toopen";
        String viewLockAd = "view_lock_ad";
        String toLockAd = "to_lock_ad";
        String toRewardCenter = "to_reward_center";
        String toSetup = "to_setup";
        String lockState = "lock_state";
        String clickRewardEgg = "click_reward_egg";
        String toDownload = "to_download";
        String finishDownload = "finish_download";
        String finishInstall = "finish_install";
        String pacePage = "pace_page";
        String appRunning = "app_running";
        String clickActivity = "click_activity";
        String toClickGuessULike = "to_click_guess_u_like";
        String toClickDrawNewUserReward = "to_click_draw_new_user_reward";
        String viewFirstGiftResultPage = "view_first_gift_result_page";
        String toEarnMoreMoney = "to_earn_more_money";
        String viewAgreement = "view_agreement";
        String toDisagree = "to_disagree";
        String toAgree = "to_agree";
        String viewTransitionalPage = "view_transitional_page";
        String clickPageQuit = "click_page_quit";
        String viewGiftResultPage = "view_gift_result_page";
        String viewNotFinishMore = "view_not_finish_more";
        String viewStartDownload = "view_start_download";
        String viewDownloadOver = "view_download_over";
        String clickDownloadOver = "click_download_over";
        String viewDownloadIng = "view_download_ing";
        String viewDownload = "view_download";
        String viewAllDownload = "view_all_download";
        String clickAllDownload = "click_all_download";
        String clickTongwanTaskDownload = "click_tongwan_task_download";
        String tongwanTaskDownload = "tongwan_task_download";
        String tongwanTaskInstall = "tongwan_task_install";
        String tongwanTaskWakeup = "tongwan_task_wakeup";
        String showRewardPage = "show_reward_page";
        String toRecordPage = "to_record_page";
        String toReceive = "to_receive";
        String toEmpower = "to_empower";
        String toIconReward = "to_icon_reward";
        String toActivityBanner = "to_activity_banner";
        /**
         * Same string as toAdvertisement, so the two fields yield identical values.
         */
        String toAdvertisementPage = "to_advertisement";
        String paceRewardPop = "pace_reward_pop";
        String toClose = "to_close";
        String paceRecordPage = "pace_record_page";
        String toChange = "to_change";
        String toRandom = "to_random";
        String toReceive1000 = "to_receive_1000";
        String toKeepTrying = "to_keep_trying";
        String newFirstGift = "new_first_gift";
        String newSecondGift = "new_second_gift";
        String newThirdGift = "new_third_gift";
        String turnOnLocation = "turn_on_location";

        /**
         * Further event names follow. clickMoreLikeButton repeats clickMoreLike's value and
         * toCloseButton repeats toClose's value.
         */
        String viewFirstGift = "view_first_gift";
        String clickNext = "click_next";
        String clickMoreLikeButton = "click_more_like";
        String viewSecondGift = "view_second_gift";
        String clickMore = "click_more";
        String clickMoreNext = "click_more_next";
        String clickGiveUp = "click_give_up";
        String viewThirdGift = "view_third_gift";
        String viewKeepTryingPop = "view_keep_trying_pop";
        String runningView = "running_view";
        String viewTabIcon = "view_tab_icon";
        String updatePop = "update_pop";
        String toUpdate = "to_update";
        String runningAdvert = "running_advert";
        String clickAdvert = "click_advert";
        String setup = "setup";
        String joinAuthorization = "join_authorization";
        String withdrawPageBind = "withdraw_page_bind";
        String toWechat = "to_wechat";
        String success = "success";
        String toCloseButton = "to_close";
        String viewBill = "view_bill";
        String toRecord = "to_record";
        String billBorrowEgg = "bill_borrowegg";
        String toEdit = "to_edit";
        String toDelete = "to_delete";
        String viewRecord = "view_record";
        String toQuit = "to_quit";
        String viewBillChart = "view_bill_chart";
        String toBudget = "to_budget";
        String chartBorrowEgg = "chart_borrowegg";
        String viewBudget = "view_budget";
        String clickBudget = "click_budget";
        String toComplete = "to_complete";
        String toDeleteBudget = "to_delete_budget";

    }

    /**
     * Four short platform keys, kept as the identifiers stand.
     */
    public interface AdPlatforms{
        String guangdiantongPlatform = "guangdiantong";
        String tuiaPlatform = "tuia";
        String chuanshanjiaPlatform = "chuanshanjia";
        String homePlatform = "home";
    }

    /**
     * Page identifiers. Many equal a LogEvents value of the same name, so the same text can name
     * both a page and an event.
     */
    public interface PageNames{
        String pacePage = "pace_page";
        String paceRewardPop = "pace_reward_pop";
        String paceRecordPage = "pace_record_page";
        String newPacePage = "new_pace_page";
        String newPaceSecond = "new_pace_second";
        String requestLimits = "request_limits";
        String firstGift = "first_gift";
        String secondGift = "second_gift";
        String thirdGift = "third_gift";
        String viewKeepTryingPop = "view_keep_trying_pop";
        String firstGift40 = "fisrt_gift_4.0";
        String firstGift40ResultPage = "fisrt_gift_4.0_result_page";
        String viewAgreementPage = "view_agreement";

        /**
         * rewardPageVideoAd2 is a plain literal, while the reward page names further down are
         * built from the rewardPage prefix.
         */
        String rewardPageVideoAd2 = "reward_page_video_ad_2";
        String downloadTipsV1 = "download_tips_v1";
        String downloadTipsV2 = "download_tips_v2";
        String tongwanPop = "tongwan_pop";
        String rewardPageNoviceWelfare = "reward_page_novice_welfare";
        String appRunning = "app_running";
        String runningView = "running_view";
        String mainTab = "maintab";
        String updatePop = "update_pop";
        String runningAdvert = "running_advert";
        String setup = "setup";
        String joinAuthorization = "join_authorization";
        String withdrawPageBind = "withdraw_page_bind";
        String bill = "bill";
        String record = "record";
        String billChart = "bill_chart";
        String budget = "budget";
        String clickBudget = "click_budget";
        String outsideAd = "outside_ad";
        String lotteryPage = "lottery_page";
        String idiomPage = "idiom_page";
        String lockAd = "lock_ad";
        /**
         * The prefix ends in an underscore, so each name built from it reads as one token; for
         * example, rewardPage + "default" gives "reward_page_default".
         */
        String rewardPage = "reward_page_";
        /**
         * String concatenation of constants is evaluated at compile time, so these fields are
         * still compile-time constants and can be used in switch cases.
         */
        String rewardPageDefault = rewardPage + "default";
        String rewardPageAnswerWrong = rewardPage + "answer_wrong";
        String rewardPageAdGift = rewardPage + "ad_gift";
        String rewardPageVideoAd = rewardPage + "video_ad";
        String rewardPageImageAd = rewardPage + "image_ad";
        String rewardPageRegister = rewardPage + "register";
        String mine = "mine";
        String permanentNotification = "permanent_notification";

    }

    /**
     * Chinese display labels for the reward video, banner, interstitial, splash and full-screen
     * video ad types. They are text values, not codes, so any comparison must match the exact
     * characters.
     */
    public interface AdTypes{
        String rewardVideoAd ="激励视频广告";
        String bannerAd = "banner广告";
        String interstitialAd = "插屏广告";
        String splashAd = "开屏广告";
        String fullScreenVideoAd = "全屏视频广告";
    }

    /**
     * Four single-word keys: "state", "click", "view" and "push".
     */
    public interface LogKeys{
        String stateKey = "state";
        String clickKey = "click";
        String viewKey = "view";
        String pushKey = "push";
    }
}
