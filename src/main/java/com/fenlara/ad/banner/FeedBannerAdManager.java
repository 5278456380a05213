/*
 * Shows one banner or feed ad inside a caller's container, trying a queue of ad configurations in
 * order until one succeeds. start fills the queue and calls loadCurrent, which reads the head
 * AdInfo and picks a loader by its come id: the TT SDK, the NativeExpressAD SDK, the in-house
 * AdRepository, or the Fox SDK. Each loader inflates a layout, binds the ad, and reports request,
 * show, click and failure events through StatLogger. On failure the head entry is removed and
 * loadCurrent runs again, so the queue acts as a fallback chain. The fields awaitingShow, clicked
 * and requestStartTime are shared by every callback of the current load.
 */
package com.fenlara.ad.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lechuan.midunovel.view.FoxListener;
import com.lechuan.midunovel.view.FoxSize;
import com.lechuan.midunovel.view.FoxStreamerView;
import com.lechuan.midunovel.view.holder.FoxInfoAd;
import com.lechuan.midunovel.view.holder.FoxNativeAdHelper;
import com.lechuan.midunovel.view.holder.FoxNativeInfoHolder;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.fenlara.ad.R;
import com.fenlara.ad.config.TTAdInitializer;
import com.fenlara.ad.info.AdInfo;
import com.fenlara.ad.self_support.AdConfig;
import com.fenlara.ad.self_support.a.AdLoader;
import com.fenlara.ad.self_support.a.NativeAd;
import com.fenlara.ad.self_support.loader.AdRepository;
import com.valrevik.base.stats.StatLogger;
import com.valrevik.base.util.ScreenUtil;
import com.valrevik.base.util.ToastUtil;
import com.valrevik.base.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Not thread-aware: all state is read and written from SDK callbacks and view code, which assumes
 * a single (UI) thread. Instances are made only through create().
 */
public class FeedBannerAdManager {

    /**
     * Layout mode codes passed to start(); they decide which layout wrapInContainer inflates and
     * which widths and aspect ratios the loaders request. Note that 112 is declared before 111.
     */
    public static final int STYLE_100 = 100;
    public static final int STYLE_101 = 101;
    public static final int STYLE_102 = 102;
    public static final int STYLE_103 = 103;
    public static final int STYLE_104 = 104;
    public static final int STYLE_105 = 105;
    public static final int STYLE_106 = 106;
    public static final int STYLE_107 = 107;
    public static final int STYLE_108 = 108;
    public static final int STYLE_109 = 109;
    public static final int STYLE_110 = 110;
    public static final int STYLE_112 = 112;
    public static final int STYLE_111 = 111;
    /**
     * Source labels passed as the source argument of every StatLogger event, so the logs can tell
     * the ad networks apart.
     */
    public static final String SOURCE_CHUANSHANJIA;
    public static final String SOURCE_GUANGDIANTONG;
    public static final String SOURCE_HOME;
    public static final String SOURCE_TUIA = "tuia";
    public static final String SOURCE_KUAISHOU = "kuaishou";
    /**
     * Render type values compared against AdInfo.getRenderType() in loadChuanshanjia; any other
     * value falls back to the native path.
     */
    public static final String AD_TYPE_NATIVE = "NATIVE_AD";
    public static final String AD_TYPE_EXPRESS = "EXPRESS_AD";

    static {
        // Because these three are assigned in a static block rather than with literal
        // initializers, they are not compile-time constants and are read at run time instead of
        // being inlined into callers.
        SOURCE_CHUANSHANJIA = "chuanshanjia";
        SOURCE_GUANGDIANTONG = "guangdiantong";
        SOURCE_HOME = "home";
    }

    private String logTag = "FeedBannerAd";
    private Activity activity;
    /**
     * Created once per manager from the shared TT ad manager, and reused for every TT request this
     * instance makes.
     */
    private TTAdNative ttAdNative;
    /**
     * The fallback chain. Index 0 is always the entry being loaded, and a failure removes it so
     * the next entry becomes current.
     */
    private List<AdInfo> adQueue;
    /**
     * The host view that receives the ad. Loaders clear it before adding their wrapper, so it
     * holds at most one ad at a time.
     */
    private ViewGroup adContainer;
    private AdEventListener eventListener;
    /**
     * Only assigned by showLoading. Every stopLoading call checks it for null because a load may
     * finish without showLoading having run.
     */
    private LoadingView loadingView;
    private NativeUnifiedADData gdtAd;
    /**
     * Set by the TT click callbacks and consumed by onResume, which logs a finish_ad event once
     * when the user returns after a click.
     */
    private boolean clicked;
    /**
     * Stamped at the start of each network request and sent as a field of every later event for
     * that load.
     */
    private long requestStartTime;
    private long renderStartTime;
    /**
     * Manager creation time, sent with every event so that events from one manager instance can be
     * grouped.
     */
    private long createTime;
    private int layoutMode;
    /**
     * Guards against duplicate exposure reports. Each load sets it to true, and the first
     * reportShow sets it back to false, so later show callbacks for the same load log nothing.
     */
    private boolean awaitingShow;
    private boolean needsRefresh;
    /**
     * Running count of entries dropped from the queue after a failed load. Callers read it through
     * getFailCount().
     */
    private int retryCount;
    private int failCount;
    private boolean reportDisabled;

    /**
     * Callbacks to the host. onAdShow fires once per load from reportShow, and onAdClick fires on
     * every click from reportClick.
     */
    public interface AdEventListener {
        void onAdShow();
        void onAdShowView(View v);
        void onAdClick();
    }

    private FeedBannerAdManager(Activity activity) {
        this.activity = activity;
        // Needs the TT SDK to be initialised through TTAdInitializer before the manager is
        // created, since the native loader is built here.
        ttAdNative = TTAdInitializer.getAdManager().createAdNative(activity);
        adQueue = new ArrayList<>();
        createTime = System.currentTimeMillis();
    }

    public int getFailCount() {
        return failCount;
    }

    public void setReportDisabled(boolean reportDisabled) {
        this.reportDisabled = reportDisabled;
    }

    public static FeedBannerAdManager create(Activity activity) {
        return new FeedBannerAdManager(activity);
    }

    /**
     * A null list keeps the previous queue, so start(null, ...) retries whatever entries remain
     * with a new container or layout mode. A non-null list replaces the queue entirely. The fields
     * are set before loadCurrent because every loader reads adContainer and layoutMode.
     */
    public void start(List<AdInfo> data, int layoutMode, ViewGroup container, AdEventListener eventListener) {
        if (data != null) {
            adQueue.clear();
            adQueue.addAll(data);
        }
        this.adContainer = container;
        this.eventListener = eventListener;
        this.layoutMode = layoutMode;
        loadCurrent();
    }

    /**
     * Adds a spinner layout to the container and removes it after 5000 ms if it is still a child.
     * Loaders that succeed earlier stop the spinner and clear the container themselves.
     */
    @SuppressLint("ResourceType")
    private void showLoading() {
        LayoutInflater mInflater = LayoutInflater.from(activity);
        // Passing false for attachToRoot takes layout params from the container without attaching,
        // so the explicit addView below is the only attach.
        final View loadingLayout = mInflater.inflate(R.layout.ad_loading_layout, adContainer, false);
        loadingView = loadingLayout.findViewById(R.id.loading_view);
        loadingView.setLoadText("福利正在路上~");
        loadingView.setLoadTextColor("#ffffff");
        loadingView.setLoadingImgResouce(R.drawable.loadind_white);
        loadingView.startLoading();
        adContainer.addView(loadingLayout);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (adContainer != null && loadingLayout != null) {
                    for (int i = 0; i < adContainer.getChildCount(); i++) {
                        if (adContainer.getChildAt(i) == loadingLayout) {
                            adContainer.removeView(loadingLayout);
                        }
                    }
                }
            }
        }, 5000);

    }

    /**
     * Re-requests the current head of the queue. Entries that already failed have been removed, so
     * a refresh never retries them.
     */
    public void refresh() {
        loadCurrent();
    }

    /**
     * With an empty queue nothing happens. A null head or an unrecognised come id also loads
     * nothing and does not advance the queue, so the chain stops there without reporting a
     * failure.
     */
    private void loadCurrent() {
        if (adQueue.size() == 0) return;
        AdInfo data = adQueue.get(0);
        if (data != null) {
            switch (data.getComeId()) {
                case "MANIS":
                    loadChuanshanjia(data);
                    break;
                case "HOME":
                    loadHome(data);
                    break;
                case "GDT":
                    loadGdt(data);
                    break;

                case "TUI_A":
                    loadTuia(data);
                    break;

            }
        }
    }

    /**
     * Picks one of four TT request kinds from show type and render type. NATIVE_BANNER gives a
     * native ad or a banner express ad; INFORMATION_STEAM gives a feed ad or a native express ad.
     * A missing render type falls back to the native form. Any other show type issues no request,
     * even though the request has already been reported and awaitingShow is set.
     */
    private void loadChuanshanjia(AdInfo data) {
        requestStartTime = System.currentTimeMillis();
        reportRequest(SOURCE_CHUANSHANJIA, data);
        awaitingShow = true;
        if("NATIVE_BANNER".equals(data.getShowType())){
            if(AD_TYPE_NATIVE.equals(data.getRenderType())){
                loadNativeAd(data);
            } else if (AD_TYPE_EXPRESS.equals(data.getRenderType())){
                loadBannerExpress(data);
            } else {
                loadNativeAd(data);
            }
        } else if("INFORMATION_STEAM".equals(data.getShowType())){
            if(AD_TYPE_NATIVE.equals(data.getRenderType())){
                loadFeedAd(data);
            } else if (AD_TYPE_EXPRESS.equals(data.getRenderType())){
                loadNativeExpress(data);
            } else {
                loadFeedAd(data);
            }
        }

    }

    /**
     * Requests a single TT feed ad with a 315x207 image hint. On success the ad goes into a fresh
     * layout; on error the queue advances to the next entry.
     */
    private void loadFeedAd(AdInfo data) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(data.getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(315, 207)
                .setAdCount(1)
                .build();

        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                StatLogger.getInstance().logAdEvent("state", "outside_ad", "request_ad_failed", SOURCE_CHUANSHANJIA,
                        data.getTaskCode(), data.getUuId(), "" + data.getSpaceId(), "" + data.getAdId(), data.getShowType(), null, "" + code,
                        "" + requestStartTime, String.valueOf(createTime), null, null);
                // The container is cleared only when the failing entry is the last one, i.e. the
                // queue has fewer than 2 entries. For a queue [MANIS, GDT], a MANIS error leaves
                // the container (and any spinner) in place while GDT loads.
                if(adContainer != null && adQueue.size() < 2){
                    if(loadingView != null){
                        loadingView.stopLoading();
                    }
                    adContainer.removeAllViews();
                }

                if(adQueue.size()>0){
                    // The head is removed before the recursive loadCurrent so the next entry
                    // becomes index 0. failCount is incremented after that call returns.
                    adQueue.remove(0);
                    loadCurrent();
                    failCount++;
                }
                ToastUtil.show(activity, "load error : " + code + ", " + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                recordSource(data, SOURCE_CHUANSHANJIA);
                TTNativeAd ad = ads.get(0);
                if (ad == null) return;
                // The new layout is inflated first and the container is cleared only after that
                // succeeds, so a null inflation leaves the old content visible.
                View view = inflateFourLayout();
                if (view == null) return;

                if(loadingView != null){
                    loadingView.stopLoading();
                }
                adContainer.removeAllViews();
                adContainer.addView(view);

                bindFeedView(data, ad, view);
                // image mode 5: video
                if (ad.getImageMode() == 5) {
                    // Video ads place the SDK's own view in fl_video_container; every other mode
                    // loads the first image into riv_ad_img.
                    bindVideo(ad, view);
                } else {
                    bindImages(ad, view);
                }

            }
        });
    }

    /**
     * Loads only the first valid image, sized to the screen width minus 60 dp by 200 dp and
     * center-cropped. For example, a 1080 px screen at density 3 gives 1080 − 180 = 900 by 600 px.
     * If there are no images the image view keeps its layout visibility.
     */
    private void bindImages(TTNativeAd ad, View view) {
        if(ad.getImageList() != null && !ad.getImageList().isEmpty()){
            TTImage image = ad.getImageList().get(0);
            if(image != null && image.isValid()){
                ImageView imageView = view.findViewById(R.id.riv_ad_img);
                ImageView iv_ad_logo_tag = view.findViewById(R.id.iv_ad_logo_tag);
                imageView.setVisibility(View.VISIBLE);
                iv_ad_logo_tag.setVisibility(View.VISIBLE);
                int screenWidth = ScreenUtil.getScreenSize(activity)[0]-ScreenUtil.dpToPx(activity,60);
                RequestOptions requestOptions = new RequestOptions().override(screenWidth,ScreenUtil.dpToPx(activity,200)).centerCrop();
                Glide.with(activity).load(image.getImageUrl()).apply(requestOptions).into(imageView);
            }
        }
    }

    private void bindVideo(TTNativeAd ad, View view){
        View adView = ad.getAdView();
        if (adView != null) {
            // A View can have only one parent. Adding an SDK view that is already attached
            // elsewhere would throw, so in that case it is left where it is and nothing is added.
            if (adView.getParent() == null) {
                FrameLayout videoView = view.findViewById(R.id.fl_video_container);
                videoView.removeAllViews();
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                // Height in px is a quarter of the display height minus 100; a 2340 px display
                // gives 585 − 100 = 485 px.
                layoutParams.height = activity.getWindowManager().getDefaultDisplay().getHeight() / 4 - 100;
                videoView.setLayoutParams(layoutParams);
                videoView.addView(adView);
            }
        }
    }

    /**
     * Fills in the shared layout from a TT ad and registers it for interaction. The video
     * container and the detail button are click targets, and the button is also the creative
     * target, so a button click goes to onAdCreativeClick rather than onAdClicked.
     */
    private void bindFeedView(AdInfo data, TTNativeAd ad, View view) {
        //可以被点击的view
        List<View> clickableViews = new ArrayList<>();
        //触发创意广告的view（点击下载或拨打电话）
        List<View> creativeViews = new ArrayList<>();

        TextView titleText = view.findViewById(R.id.tv_ad_title);
        titleText.setText(ad.getDescription());
        TTImage icon = ad.getIcon();
        ImageView bottomInfo = view.findViewById(R.id.iv_ad_logo_tag);
        // Only STYLE_104 shows the icon and title row. In other modes these views keep their
        // values from the layout.
        if (layoutMode == STYLE_104) {
            if (icon != null && icon.isValid()) {
                ImageView iconView = view.findViewById(R.id.iv_detail_icon);
                Glide.with(activity).load(icon.getImageUrl()).into(iconView);
            }
            TextView textView = view.findViewById(R.id.tv_detail_text);
            textView.setText(ad.getTitle());
        }

        bottomInfo.setVisibility(View.VISIBLE);

        TextView detailView = view.findViewById(R.id.tv_ad_detail);
        detailView.setText(ad.getButtonText());
        View videoContainer = view.findViewById(R.id.fl_video_container);
        clickableViews.add(videoContainer);
        clickableViews.add(detailView);
        creativeViews.add(detailView);
        int interactionType = ad.getInteractionType();
        // The interaction type sets the button label: 5 a call action, 4 an app download (which
        // also needs the activity for the download), 2 or 3 a details page. Any other type hides
        // the button.
        switch (interactionType){
            case 5:
                detailView.setVisibility(View.VISIBLE);
                detailView.setText("立即拨打");
                break;
            case 4:
                if (activity instanceof Activity) {
                    ad.setActivityForDownloadApp(activity);
                }
                detailView.setVisibility(View.VISIBLE);
                detailView.setText("立即下载");
                recordBoundAd(data, ad);
                break;
            case 2:
            case 3:
                detailView.setVisibility(View.VISIBLE);
                detailView.setText("查看详情");
                break;
            default:
                detailView.setVisibility(View.GONE);
                ToastUtil.show(activity, "交互类型异常");
                break;
        }
        ad.registerViewForInteraction((ViewGroup) view, clickableViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                reportClick(SOURCE_CHUANSHANJIA, data, null, ad.getInteractionType(), 0, ad.getTitle());
                // An extra reward-page click event is logged only for entries marked clickable, in
                // addition to the standard click_ad event from reportClick.
                if(data.isClickable()){
                    StatLogger.getInstance().logAdEvent("click", "reward_page_" +data.getShowType(), "click_more_like", null, data.getTaskCode(), data.getUuId(),
                            ""+data.getSpaceId(),""+data.getAdId(),data.getShowType(),data.getTitle(),null,""+requestStartTime
                            , String.valueOf(createTime),ad.getTitle(),null);
                }

                if (ad != null) {
                    clicked = true;
                    ToastUtil.show(activity, "广告" + ad.getTitle() + "被点击");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                reportClick(SOURCE_CHUANSHANJIA, data, null, ad.getInteractionType(),1, ad.getTitle());
                if(data.isClickable()){
                    StatLogger.getInstance().logAdEvent("click", "reward_page_" +data.getShowType(), "click_more_like", null, data.getTaskCode(), data.getUuId(),
                            ""+data.getSpaceId(),""+data.getAdId(),data.getShowType(),data.getTitle(),null,""+requestStartTime
                            , String.valueOf(createTime),ad.getTitle(),null);
                }
                if (ad != null) {
                    clicked = true;
                    ToastUtil.show(activity, "广告" + ad.getTitle() + "被创意按钮被点击");
                }
            }

            @Override
            public void onAdShow(TTNativeAd shownAd) {
                //判断是否已经发过次广告的曝光了
                if (!awaitingShow) return;
                reportShow(SOURCE_CHUANSHANJIA, data, view, null, ad.getInteractionType(), ad.getTitle());
                awaitingShow = false;
                if (shownAd != null) {
                    ToastUtil.show(activity, "广告" + shownAd.getTitle() + "展示");
                }
            }
        });
    }

    /**
     * Same flow as loadFeedAd but uses the TT native ad API with native ad type 1, and binds
     * through bindNativeAd, which handles the image and video container itself.
     */
    private void loadNativeAd(AdInfo data) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(data.getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(315, 207)
                .setNativeAdType(1)
                .setAdCount(1)
                .build();
        ttAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {

            @Override
            public void onError(int code, String message) {
                StatLogger.getInstance().logAdEvent("state", "outside_ad", "request_ad_failed", SOURCE_CHUANSHANJIA,
                        data.getTaskCode(), data.getUuId(), "" + data.getSpaceId(), "" + data.getAdId(), data.getShowType(), null, "" + code,
                        "" + requestStartTime, String.valueOf(createTime), null, null);
                if(adContainer != null && adQueue.size() < 2){
                    if(loadingView != null){
                        loadingView.stopLoading();
                    }
                    adContainer.removeAllViews();
                }
                // Same fallback as the feed error path: drop the head, load the next entry, then
                // count the failure.
                if(adQueue.size()>0){
                    adQueue.remove(0);
                    loadCurrent();
                    failCount++;
                }
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                recordSource(data, SOURCE_CHUANSHANJIA);
                TTNativeAd ad = ads.get(0);
                if (ad == null) return;
                View view = inflateFourLayout();
                if (view == null) return;


                if(loadingView != null){
                    loadingView.stopLoading();
                }
                adContainer.removeAllViews();
                adContainer.addView(view);

                bindNativeAd(data, view, ad);
            }
        });
    }

    /**
     * Binds a TT native ad into the shared layout. It differs from the feed binding in that it
     * always loads the first valid image (no video branch), loads the icon as a bitmap, and clears
     * needsRefresh on any click.
     */
    private void bindNativeAd(AdInfo data, View view, TTNativeAd ad) {
        List<View> clickableViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();

        TextView titleText = view.findViewById(R.id.tv_ad_title);
        titleText.setText(ad.getDescription());

        TextView detailView = view.findViewById(R.id.tv_ad_detail);

        if(ad.getImageList() != null && !ad.getImageList().isEmpty()){
            TTImage image = ad.getImageList().get(0);
            if(image != null && image.isValid()){
                ImageView imageView = view.findViewById(R.id.riv_ad_img);
                ImageView iv_ad_logo_tag = view.findViewById(R.id.iv_ad_logo_tag);
                imageView.setVisibility(View.VISIBLE);
                iv_ad_logo_tag.setVisibility(View.VISIBLE);
                // Same sizing as bindImages: screen width minus 60 dp by 200 dp, center-cropped.
                int screenWidth = ScreenUtil.getScreenSize(activity)[0]-ScreenUtil.dpToPx(activity,60);
                RequestOptions requestOptions = new RequestOptions().override(screenWidth,ScreenUtil.dpToPx(activity,200)).centerCrop();
                Glide.with(activity).load(image.getImageUrl()).apply(requestOptions).into(imageView);
            }
        }

        if (layoutMode == STYLE_104) {
            TTImage icon = ad.getIcon();
            if (icon != null && icon.isValid()) {
                ImageView iconView = view.findViewById(R.id.iv_detail_icon);
                Glide.with(activity).asBitmap().load(icon.getImageUrl()).into(iconView);
            }
            TextView textView = view.findViewById(R.id.tv_detail_text);
            textView.setText(ad.getTitle());
        }

        View videoContainer = view.findViewById(R.id.fl_video_container);
        clickableViews.add(videoContainer);
        // Looks up tv_ad_detail a second time, so clickableViews and creativeViews end up holding
        // the same detail view, as in bindFeedView.
        View clickContainer = view.findViewById(R.id.tv_ad_detail);
        clickableViews.add(clickContainer);
        creativeViews.add(detailView);
        int interactionType = ad.getInteractionType();
        switch (interactionType){
            case 5:
                detailView.setVisibility(View.VISIBLE);
                detailView.setText("立即拨打");
                break;
            case 4:
                ad.setActivityForDownloadApp(activity);
                detailView.setVisibility(View.VISIBLE);
                detailView.setText("立即下载");
                break;
            case 2:
            case 3:
                detailView.setVisibility(View.VISIBLE);
                detailView.setText("查看详情");
                break;
            default:
                detailView.setVisibility(View.GONE);
                ToastUtil.show(activity, "交互类型异常");
                break;
        }
        ad.registerViewForInteraction((ViewGroup) view, clickableViews, creativeViews, new TTNativeAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                reportClick(SOURCE_CHUANSHANJIA, data, null, ad.getInteractionType(), 0, ad.getTitle());
                if(data.isClickable()){
                    StatLogger.getInstance().logAdEvent("click", "reward_page_" +data.getShowType(), "click_more_like", null, data.getTaskCode(), data.getUuId(),
                            ""+data.getSpaceId(),""+data.getAdId(),data.getShowType(),data.getTitle(),null,""+requestStartTime
                            , String.valueOf(createTime),ad.getTitle(),null);
                }
                if (ad != null) {
                    clicked = true;
                    needsRefresh = false;
                    ToastUtil.show(activity, "广告" + ad.getTitle() + "被点击");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                reportClick(SOURCE_CHUANSHANJIA, data, null, ad.getInteractionType(), 1, ad.getTitle());
                if(data.isClickable()){
                    StatLogger.getInstance().logAdEvent("click", "reward_page_" +data.getShowType(), "click_more_like", null, data.getTaskCode(), data.getUuId(),
                            ""+data.getSpaceId(),""+data.getAdId(),data.getShowType(),data.getTitle(),null,""+requestStartTime
                            , String.valueOf(createTime),ad.getTitle(),null);
                }
                if (ad != null) {
                    clicked = true;
                    needsRefresh = false;
                    ToastUtil.show(activity, "广告" + ad.getTitle() + "被创意按钮被点击");
                }
            }

            @Override
            public void onAdShow(TTNativeAd shownAd) {
                //判断是否已经发过次广告的曝光了
                if (!awaitingShow) return;
                reportShow(SOURCE_CHUANSHANJIA, data, view, null, ad.getInteractionType(), ad.getTitle());
                awaitingShow = false;
                if (shownAd != null) {
                    ToastUtil.show(activity, "广告" + shownAd.getTitle() + "展示");
                }
            }
        });

        recordBoundAd(data, ad);
    }

    /**
     * Requests a TT banner express ad. The width comes from getExpressWidth and is in dp, and the
     * height is passed as 0. The view is added to the container only in onRenderSuccess, after
     * render() is called.
     */
    private void loadBannerExpress(AdInfo data) {
        int expressWidth = getExpressWidth();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(data.getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // Errors go through reportFailure, which applies the same queue fallback as the
                // native paths and also honours reportDisabled.
                ToastUtil.show(activity, "load error : " + code + ", " + message);
                reportFailure(SOURCE_CHUANSHANJIA, data, code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                recordSource(data, SOURCE_CHUANSHANJIA);
                // An empty or null result ends here without a failure report, so the queue does
                // not advance.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                bindExpressAd(data, ad);
                ad.render();
            }
        });
    }

    /**
     * Converts the screen width to dp and subtracts the horizontal margins for the layout. On a
     * 360 dp wide screen this gives 304 dp for STYLE_110 and for the default case, and 252 dp for
     * STYLE_112.
     */
    private int getExpressWidth() {
        int width = ScreenUtil.pxToDp(activity, ScreenUtil.getScreenSize(activity)[0]);
        if (layoutMode == STYLE_110) {
            width -= 40 + 16;
        } else if (layoutMode == STYLE_112) {
            width -= 60 + 16 + 32;
        } else {
            width -= 40 + 16;
        }
        return width;
    }

    /**
     * Same as loadBannerExpress but uses the native express API, and records renderStartTime so
     * the render callbacks can log how long rendering took.
     */
    private void loadNativeExpress(AdInfo data) {
        int expressWidth = getExpressWidth();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(data.getCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                ToastUtil.show(activity, "load error : " + code + ", " + message);
                reportFailure(SOURCE_CHUANSHANJIA, data, code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                recordSource(data, SOURCE_CHUANSHANJIA);
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                bindExpressAd(data, ad);
                renderStartTime = System.currentTimeMillis();
                ad.render();
            }
        });
    }

    /**
     * Attaches the express listener before render() is called, so render results reach it. adView
     * is null until onRenderSuccess wraps the rendered view, and it is the value passed to
     * reportShow.
     */
    private void bindExpressAd(AdInfo data, TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            View adView;

            @Override
            public void onAdClicked(View view, int type) {
                ToastUtil.show(activity, "广告被点击");
                reportClick(SOURCE_CHUANSHANJIA, data, null, ad.getInteractionType(), 0, null);
            }

            @Override
            public void onAdShow(View view, int type) {
                ToastUtil.show(activity, "广告展示");
                // reportShow ignores the view argument, so a show that arrives before
                // onRenderSuccess is still logged once and notifies the host.
                reportShow(SOURCE_CHUANSHANJIA, data, adView, null, ad.getInteractionType(), null);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - renderStartTime) + "msg:" + msg + "code :" + code);
                ToastUtil.show(activity, msg + " code:" + code);
                reportFailure(SOURCE_CHUANSHANJIA, data, code, msg);
            }

            @Override
            public void onRenderSuccess(View v, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - renderStartTime));
                ToastUtil.show(activity, "渲染成功");
                if(loadingView != null){
                    loadingView.stopLoading();
                }
                if(loadingView != null){
                    loadingView.stopLoading();
                }
                // wrapInContainer appends to adContainer, so the container must be cleared first
                // to keep a single ad in it.
                adContainer.removeAllViews();
                adView = wrapInContainer(v);
            }
        });
        recordBoundAd(data, ad);
    }

    /**
     * Maps an autoplay setting to a video play policy: 1 gives 1; 0 gives 1 when Wi-Fi is
     * connected and 2 otherwise; 2 gives 2; any other value gives 0. loadGdt passes 1, so it
     * always gets 1 there.
     */
    public static int checkNetworkType(int videoAutoPlayType, Context context) {
        if (videoAutoPlayType == 1) {
            return 1;
        }
        if (videoAutoPlayType == 0) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI);
            if (info != null && info.isConnected()) {
                return 1;
            }
            return 2;
        }
        if (videoAutoPlayType == 2) {
            return 2;
        }
        return 0;
    }

    /**
     * Loads one NativeExpressAD view at full width with automatic height. The listener wraps the
     * view into the container as soon as it loads, then renders it in place. Exposure and click
     * events are reported with interaction type 0, and onNoAD triggers the queue fallback.
     */
    private void loadGdt(AdInfo data) {
        requestStartTime = System.currentTimeMillis();
        reportRequest(SOURCE_GUANGDIANTONG, data);
        awaitingShow = true;
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {

            View adView;

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                recordSource(data, SOURCE_GUANGDIANTONG);
                if (list.isEmpty()) return;
                NativeExpressADView ad = list.get(0);
                // The container may have been hidden by the host, so it is made visible before the
                // ad is added.
                if (adContainer.getVisibility() != View.VISIBLE) {
                    adContainer.setVisibility(View.VISIBLE);
                }
                // Clears the spinner or an earlier ad before the new wrapper is appended, but only
                // when there is something to remove.
                if (adContainer.getChildCount() > 0) {
                    if(loadingView != null){
                        loadingView.stopLoading();
                    }
                    adContainer.removeAllViews();
                }
                adView = wrapInContainer(ad);
                ad.getBoundData().getAdPatternType();
                ad.render();
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // A render failure clears the container but does not advance the queue, so no
                // fallback entry is tried for this case.
                ToastUtil.show(activity, "onRenderFail: ");
                Log.e(logTag, "onRenderFail");
                if (adContainer != null) {
                    if(loadingView != null){
                        loadingView.stopLoading();
                    }
                    adContainer.removeAllViews();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                ToastUtil.show(activity, "onRenderSuccess: ");
                Log.e(logTag, "onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                ToastUtil.show(activity, "onADExposure: ");
                Log.e(logTag, "onADExposure");
                reportShow(SOURCE_GUANGDIANTONG, data, adView, null, 0, null);
            }



            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                ToastUtil.show(activity, "onADClicked: ");
                Log.e(logTag, "onADClicked");
                reportClick(SOURCE_GUANGDIANTONG, data, null, 0, 0, null);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                ToastUtil.show(activity, "onADClosed: ");
                Log.e(logTag, "onADClosed");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                ToastUtil.show(activity, "onADLeftApplication: ");
                Log.e(logTag, "onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                ToastUtil.show(activity, "onADOpenOverlay: ");
                Log.e(logTag, "onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                ToastUtil.show(activity, "onADCloseOverlay: ");
                Log.e(logTag, "onADCloseOverlay");
            }

            @Override
            public void onNoAD(AdError adError) {
                ToastUtil.show(activity, "onNoAD: ");
                Log.e(logTag, "onNoAD");
                reportFailure(SOURCE_GUANGDIANTONG, data, adError.getErrorCode(), adError.getErrorMsg());
            }
        };
        // Creates a new request object per load and keeps it in this local variable, not in a
        // field.
        NativeExpressAD gdtAd = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_APP_ID", data.getCodeId(), listener);
        // Videos autoplay muted under policy 1, with a maximum video length of 30 (seconds per the
        // SDK).
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .build();
        gdtAd.setVideoOption(option);
        gdtAd.setMaxVideoDuration(30);
        gdtAd.setVideoPlayPolicy(checkNetworkType(1, activity));
        gdtAd.loadAD(1);
    }

    /**
     * Inflates the layout shared by the TT native, feed and in-house paths. attachToRoot is false,
     * so callers add the view themselves after clearing the container.
     */
    private View inflateFourLayout() {
        return LayoutInflater.from(activity).inflate(R.layout.custom_default_ad_recommend_four_new, adContainer, false);
    }

    /**
     * Chooses a wrapper layout by style, removes one of the first two children of fl_root (index 1
     * for STYLE_104 and the default, index 0 for 110, 112 and 106), and puts the ad view into
     * fl_conten. It appends the wrapper to adContainer and returns the wrapper, which callers keep
     * as the view for show reports.
     */
    private View wrapInContainer(View ad) {
        View container;
        if (layoutMode == STYLE_104) {
            container = LayoutInflater.from(activity).inflate(R.layout.custom_default_ad_recommend_new, adContainer, false);
            ViewGroup flContainer = container.findViewById(R.id.fl_root);
            if (flContainer.getChildCount() >= 2) {
                flContainer.removeViewAt(1);
            }
        } else if (layoutMode == STYLE_110 || layoutMode == STYLE_112 || layoutMode == STYLE_106) {
            container = LayoutInflater.from(activity).inflate(R.layout.custom_default_ad_recommend_four, adContainer, false);
            ViewGroup flContainer = container.findViewById(R.id.fl_root);
            if (flContainer.getChildCount() >= 2) {
                flContainer.removeViewAt(0);
            }
        } else {
            container = LayoutInflater.from(activity).inflate(R.layout.custom_default_ad_recommend_four_new, adContainer, false);
            ViewGroup flContainer = container.findViewById(R.id.fl_root);
            if (flContainer.getChildCount() >= 2) {
                flContainer.removeViewAt(1);
            }
        }
        // If the layout has no fl_conten, the ad view is not attached, but the empty wrapper is
        // still added.
        ViewGroup contentView = container.findViewById(R.id.fl_conten);
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            contentView.removeAllViews();
            contentView.addView(ad);
        }
        adContainer.addView(container);
        return container;
    }

    /**
     * Loads an ad from the in-house AdRepository using the entry's code id. Errors take the
     * reportFailure fallback; an empty list or a null first ad just returns without advancing the
     * queue.
     */
    private void loadHome(AdInfo data) {
        requestStartTime = System.currentTimeMillis();
        reportRequest(SOURCE_HOME, data);
        awaitingShow = true;
        AdConfig config = new AdConfig.Builder()
                .withAdId(data.getCodeId())
                .withContext(activity)
                .build();
        AdRepository adRepository = new AdRepository(activity);
        adRepository.loadNativeAds(config, new AdLoader.NativeListener() {
            @Override
            public void onError(int i, String s) {
                reportFailure(SOURCE_HOME, data, i, s);
            }

            @Override
            public void onAdsLoaded(List<NativeAd> list) {
                recordSource(data, SOURCE_HOME);
                if (list.isEmpty()) return;
                NativeAd ad = list.get(0);
                if (ad == null) return;

                View view = inflateFourLayout();
                if (view == null) return;

                // This path does not stop the loading view, but clearing the container removes it
                // anyway.
                adContainer.removeAllViews();
                adContainer.addView(view);
                bindSelfSupport(data, view, ad);
            }
        });
    }

    /**
     * Binds an in-house ad image-only: title, content frame, logo tag and STYLE_104 icon row are
     * hidden, and the detail button always gets the same label. The image box is the screen width
     * minus 96 dp; its height is width ÷ 1.4 for STYLE_110 or STYLE_106 and width ÷ 1.88
     * otherwise. At 1080 px and density 3 the width is 792 px, giving 565 or 421 px.
     */
    private void bindSelfSupport(AdInfo data, View view, NativeAd ad) {
        List<View> clickableViews = new ArrayList<>();
        view.findViewById(R.id.tv_ad_title).setVisibility(View.GONE);
        view.findViewById(R.id.fl_conten).setVisibility(View.GONE);

        TextView detailView = view.findViewById(R.id.tv_ad_detail);
        detailView.setVisibility(View.GONE);

        // Expects a non-null URL; an empty one skips the image entirely.
        if (!ad.getImageUrl().isEmpty()) {
            ImageView imageView = view.findViewById(R.id.riv_ad_img);
            ImageView iv_ad_logo_tag = view.findViewById(R.id.iv_ad_logo_tag);
            imageView.setVisibility(View.VISIBLE);
            iv_ad_logo_tag.setVisibility(View.GONE);
            int screenWidth = ScreenUtil.getScreenSize(activity)[0] - ScreenUtil.dpToPx(activity, 96);
            int height = layoutMode == STYLE_110 || layoutMode == STYLE_106 ? (int) (screenWidth / 1.4) : (int) (screenWidth / 1.88);
            RequestOptions requestOptions = new RequestOptions().override(screenWidth, height).fitCenter();
            String url = ad.getImageUrl();
            // URLs ending in .gif go through asGif so Glide plays the animation instead of
            // decoding only the first frame.
            if (url.endsWith(".gif")) {
                Glide.with(activity).asGif().load(url).apply(requestOptions).into(imageView);
            } else {
                Glide.with(activity).load(url).apply(requestOptions).into(imageView);
            }
        }

        if (layoutMode == STYLE_104) {
            view.findViewById(R.id.iv_detail_icon).setVisibility(View.GONE);
            view.findViewById(R.id.tv_detail_text).setVisibility(View.GONE);
        }

        detailView.setVisibility(View.VISIBLE);
        detailView.setText("查看详情");

        View videoContainer = view.findViewById(R.id.fl_video_container);
        clickableViews.add(videoContainer);
        View clickContainer = view.findViewById(R.id.tv_ad_detail);
        clickableViews.add(clickContainer);
        ad.bindView((ViewGroup) view,clickableViews, new NativeAd.NativeAdListener() {
            @Override
            public void onSkip() {

            }

            @Override
            public void onShown(NativeAd shownAd) {
                // Sends the ad's duration as the duration field of the show event.
                reportShow(SOURCE_HOME, data, view, ""+shownAd.getDuration(), 0, null);
            }

            @Override
            public void onItemClick(View v, NativeAd ad) {
                reportClick(SOURCE_HOME, data, ""+ad.getDuration(),0, 0 , null);
                if (ad != null) {
                    needsRefresh = false;
                }
            }
        });
    }

    /**
     * Routes Fox SDK entries by show type: INFORMATION_STEAM goes to the info-ad loader, and every
     * other show type, including NATIVE_BANNER, goes to the streamer view.
     */
    private void loadTuia(AdInfo data) {
        requestStartTime = System.currentTimeMillis();
        reportRequest(SOURCE_TUIA, data);
        awaitingShow = true;
        if("NATIVE_BANNER".equals(data.getShowType())){
            loadTuiaStreamer(data);
        } else if("INFORMATION_STEAM".equals(data.getShowType())){
            loadTuiaInfo(data);
        } else {
            loadTuiaStreamer(data);
        }
    }

    private void loadTuiaInfo(AdInfo data) {
        // The code id must parse as an int; a non-numeric value throws NumberFormatException here
        // before any request is made.
        FoxNativeAdHelper.getNativeInfoHolder().loadInfoAd(Integer.parseInt(data.getCodeId()), "BuildConfig.TUI_A_USER_ID", new FoxNativeInfoHolder.LoadInfoAdListener() {

            View adView;

            @Override
            public void onCloseClick() {

            }

            @Override
            public void onReceiveAd() {
                recordSource(data, SOURCE_TUIA);
            }

            // These two failure callbacks only log and do not advance the queue; only onError and
            // a zero-height result fall back.
            @Override
            public void onFailedToReceiveAd() {
                Log.e(logTag, "onFailedToReceiveAd");
            }

            @Override
            public void onLoadFailed() {
                Log.e(logTag, "onLoadFailed");
            }

            @Override
            public void onAdClick() {
                ToastUtil.show(activity, "广告被点击");
                reportClick(SOURCE_TUIA, data, null, 0, 0,null);
            }

            @Override
            public void onAdExposure() {
                ToastUtil.show(activity, "广告展示");
                reportShow(SOURCE_TUIA, data, adView, null, 0,null);
            }

            @Override
            public void onAdActivityClose(String s) {

            }

            @Override
            public void onError(String s) {
                Log.e(logTag, "onError");
                reportFailure(SOURCE_TUIA, data, 0, s);
            }

            @Override
            public void infoAdSuccess(FoxInfoAd foxInfoAd) {
                Log.e(logTag, "infoAdSuccess");
                if (foxInfoAd == null) return;
                View view = foxInfoAd.getView();
                if (view == null) return;

                if(loadingView != null){
                    loadingView.stopLoading();
                }
                if(loadingView != null){
                    loadingView.stopLoading();
                }
                if(adContainer != null){
                    adContainer.removeAllViews();
                }
                // Appends the wrapper holding the info view to the container and keeps it as the
                // view for show reports.
                adView = wrapInContainer(view);
                if (view != null) {
                    // Height is checked after the next layout pass. A view that lays out with zero
                    // height is treated as a failed load: the head is dropped and the next entry
                    // is loaded. This is done without reportFailure, so no failure event is logged
                    // and the container is not cleared.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view.getHeight() <= 0) {
                                if (adQueue.size() > 0) {
                                    adQueue.remove(0);
                                    loadCurrent();
                                    failCount++;
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a Fox streamer view sized from the screen width minus a margin that depends on the
     * style, with height width ÷ 1.78 (or ÷ 1.58 for 105, 106, 110 and 112). It places the view in
     * the container before loading, so the slot is reserved while the ad downloads. For STYLE_100
     * on a 1080 px screen at density 3: 1080 − 72 = 1008, height 566.
     */
    private void loadTuiaStreamer(AdInfo data) {
        int[] screenSize = ScreenUtil.getScreenSize(activity);
        int width=screenSize[0];
        int height = 0;
        int actualWidth = 0;
        switch (layoutMode) {
            case STYLE_100:
            case STYLE_103: {
                actualWidth = width - ScreenUtil.dpToPx(activity, 24);
                height = (int) (actualWidth / 1.78);
                break;
            }
            case STYLE_101:
            case STYLE_102: {
                actualWidth = width - ScreenUtil.dpToPx(activity, 60);
                height = (int) (actualWidth / 1.78);
                break;
            }
            case STYLE_104:
            case STYLE_107: {
                actualWidth = width - ScreenUtil.dpToPx(activity, 118);
                height = (int) (actualWidth / 1.78);
                break;
            }
            case STYLE_105:
            case STYLE_106:
            case STYLE_110:
            case STYLE_112: {
                actualWidth = width - ScreenUtil.dpToPx(activity, 96);
                height = (int) (actualWidth / 1.58);
                break;
            }
            case STYLE_108:
            case STYLE_109: {
                actualWidth = width - ScreenUtil.dpToPx(activity, 50);
                height = (int) (actualWidth / 1.78);
                break;
            }
            case STYLE_111: {
                actualWidth = width - ScreenUtil.dpToPx(activity, 100);
                height = (int) (actualWidth / 1.78);
                break;
            }
            // Unlisted styles keep width and height at 0, so the SDK is asked for a 0x0 ad.
            default: {
                height = 0;
                break;
            }
        }
        // The third argument joins the computed size, e.g. "1008x566as" for the STYLE_100 example
        // above.
        FoxSize foxSize = new FoxSize(actualWidth, height, actualWidth + "x" + height + "as");
        FoxStreamerView foxStreamerView = new FoxStreamerView(activity, foxSize);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        foxStreamerView.setLayoutParams(layoutParams);

        if(loadingView != null){
            loadingView.stopLoading();
        }
        if(loadingView != null){
            loadingView.stopLoading();
        }
        if(adContainer != null){
            adContainer.removeAllViews();
        }
        View wrapped = wrapInContainer(foxStreamerView);
        // The listener is attached before loadAd so that no callback is missed. Both failure
        // callbacks go through reportFailure, which drops this entry and loads the next one.
        foxStreamerView.setAdListener(new FoxListener() {
            @Override
            public void onReceiveAd() {
                recordSource(data, SOURCE_TUIA);
                Log.d("========", "onReceiveAd");
            }

            @Override
            public void onFailedToReceiveAd() {
                Log.d("========", "onFailedToReceiveAd");
                reportFailure(SOURCE_TUIA, data, 0, null);
            }

            @Override
            public void onLoadFailed() {
                Log.d("========", "onLoadFailed");
                reportFailure(SOURCE_TUIA, data, 0, null);
            }

            @Override
            public void onCloseClick() {
                Log.d("========", "onCloseClick");
            }

            @Override
            public void onAdClick() {
                Log.d("========", "onAdClick");
                reportClick(SOURCE_TUIA, data, null, 0, 0,null);
            }

            @Override
            public void onAdExposure() {
                Log.d("========", "onExposure");
                reportShow(SOURCE_TUIA, data, wrapped, null, 0,null);
            }

            @Override
            public void onAdActivityClose(String s) {
                Log.d("========", "onAdActivityClose" + s);
            }
        });
        // Same numeric code id requirement as loadTuiaInfo.
        foxStreamerView.loadAd(Integer.parseInt(data.getCodeId()), "BuildConfig.TUI_A_USER_ID");
    }

    /**
     * Logs the request event unless reporting is disabled. Loaders call it after stamping
     * requestStartTime, so the event carries the new time.
     */
    private void reportRequest(String source, AdInfo data) {
        if (!reportDisabled) {
            StatLogger.getInstance().logAdEvent("view", "outside_ad", "request_ad", source, data.getTaskCode(), data.getUuId(),
                    "" + data.getSpaceId(), "" + data.getAdId(), data.getShowType(), null, null,
                    "" + requestStartTime, String.valueOf(createTime), null, null);
        }
    }

    /**
     * Shared failure path: it clears the container only when the failing entry is the last one,
     * logs the failure unless reporting is disabled, then drops the head and loads the next entry.
     * Because loadCurrent can fail synchronously and call back in here, a chain of failures nests,
     * and failCount grows as the calls unwind.
     */
    private void reportFailure(String source, AdInfo data, int errCode, String errMsg) {
        if(adContainer != null && adQueue.size() < 2){
            if(loadingView != null){
                loadingView.stopLoading();
            }
            adContainer.removeAllViews();
        }
        if (!reportDisabled) {
            StatLogger.getInstance().logAdEvent("state", "outside_ad", "request_ad_failed", source, data.getTaskCode(), data.getUuId(),
                    "" + data.getSpaceId(), "" + data.getAdId(), data.getShowType(), null, "" + errCode,
                    "" + requestStartTime, String.valueOf(createTime), errMsg, null);
        }
        if(adQueue.size()>0){
            adQueue.remove(0);
            loadCurrent();
            failCount++;
        }
    }

    /**
     * Logs click_ad unless reporting is disabled, then always notifies the host. The interaction
     * type, creative type and title arguments are not used in the event.
     */
    private void reportClick(String source, AdInfo data, String duration, int interactionType, int creativeType, String title) {
        if (!reportDisabled) {
            StatLogger.getInstance().logAdEvent("click", "outside_ad", "click_ad", source, data.getTaskCode(), data.getUuId(),
                    "" + data.getSpaceId(), "" + data.getAdId(), data.getShowType(), null, null,
                    "" + requestStartTime, String.valueOf(createTime), duration, null);
        }
        if (eventListener != null) {
            eventListener.onAdClick();
        }
    }

    /**
     * Reports at most one show per load: the first call logs show_ad, clears awaitingShow and
     * notifies the host, and later calls return at the guard. The host callback fires even when
     * reporting is disabled.
     */
    private void reportShow(String source, AdInfo data, View view, String duration, int interactionType, String title) {
        if (!awaitingShow) return;
        if (!reportDisabled) {
            StatLogger.getInstance().logAdEvent("view", "outside_ad", "show_ad", source, data.getTaskCode(), data.getUuId(),
                    "" + data.getSpaceId(), "" + data.getAdId(), data.getShowType(), null, null,
                    "" + requestStartTime, String.valueOf(createTime), duration, null);
        }
        awaitingShow = false;
        if (eventListener != null) {
            eventListener.onAdShow();
        }
    }

    private void recordSource(AdInfo data, String source) {

    }

    private void recordBoundAd(AdInfo data, Object ad) {

    }

    /**
     * Forwards resume to the NativeExpressAD object when one is held. If a TT click set clicked,
     * it logs finish_ad once for the head entry and clears the flag. The source is chosen as MANIS
     * to SOURCE_CHUANSHANJIA, GDT to SOURCE_GUANGDIANTONG, and any other come id to SOURCE_HOME.
     * An empty queue skips everything after the resume call.
     */
    public void onResume() {
        if (gdtAd != null) gdtAd.resume();
        if (adQueue.size() == 0) return;
        AdInfo data = adQueue.get(0);
        if (clicked) {
            clicked = false;
            // The flag is cleared before this check, so a click made while reporting is disabled
            // is dropped rather than reported on a later resume.
            if(reportDisabled)return;
            StatLogger.getInstance().logAdEvent("click", "outside_ad", "finish_ad",
                    "MANIS".equals(data.getComeId()) ? SOURCE_CHUANSHANJIA : "GDT".equals(data.getComeId()) ? SOURCE_GUANGDIANTONG : SOURCE_HOME,
                    data.getTaskCode(), data.getUuId(), "" + data.getSpaceId(), "" + data.getAdId(), data.getShowType(), data.getTitle(), null,
                    "" + requestStartTime, String.valueOf(createTime), null, null);
        }
    }

    /**
     * Releases the NativeExpressAD object when one is held; the views in the container are left in
     * place.
     */
    public void onDestroy() {
        if (gdtAd != null) gdtAd.destroy();
    }

}
