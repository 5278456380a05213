/*
 * Shows one process-wide comment-page ad dialog: a borderless, non-modal window placed low on the
 * screen that hosts a FeedBannerAdManager. getInstance builds it once from an activity context.
 * showAds takes a ready list, while showAdsFromJson parses a list from JSON or, given a nonzero
 * spaceId, fetches one through CashApi and renders it on the UI thread in style 112. On each gain
 * of focus after an ad has shown, it resumes and refreshes the manager. When the window detaches,
 * the instance is cleared and the dismiss event its constructor listens to is posted.
 */
package com.fenlara.ad.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.fenlara.ad.R;
import com.fenlara.ad.cash.CashApi;
import com.fenlara.ad.info.AdInfo;
import com.valrevik.base.bus.LiveEventBus;
import com.valrevik.base.util.KeyboardBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdDialog extends Dialog {
    /**
     * Lives until onDetachedFromWindow clears it.
     */
    @SuppressLint("StaticFieldLeak")
    private static CommentAdDialog instance;
    private final Window window;
    private FrameLayout adContainer;
    private boolean adShown;
    private Context context;
    private BroadcastReceiver receiver;

    private FeedBannerAdManager adManager;

    /**
     * Takes no type, unlike AdPopupDialog. The first caller's context is kept until the window
     * detaches, so a later call from another activity gets a dialog bound to the first one.
     */
    public static CommentAdDialog getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (CommentAdDialog.class) {
            if (instance == null) {
                instance = new CommentAdDialog(context);
            }
            return instance;
        }

    }

    public static CommentAdDialog getCurrentInstance() {
        return instance;
    }

    private CommentAdDialog(@NonNull Context context) {
        this(context, R.style.TransDialog);
    }

    /**
     * The context must be an AppCompatActivity, because it is cast to LifecycleOwner here and to
     * Activity and AppCompatActivity when ads are rendered.
     */
    private CommentAdDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
        window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, KeyboardBarUtils.getNavigationBarHeight(context));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // verticalMargin is a fraction of the screen height; with TOP gravity, 0.65 places the top
        // about 1560 px down on a 2400 px screen.
        wlp.verticalMargin = 0.65f;
        wlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        window.setDimAmount(0f);

        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(wlp);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // A single layout, which must contain fl_ad_container, or no show path renders anything.
        View contentView = LayoutInflater.from(context).inflate(R.layout.coco_comment_ad, null);
        setContentView(contentView);

        adContainer = contentView.findViewById(R.id.fl_ad_container);

        // The listener is tied to the activity's lifecycle and dismisses only while showing, so
        // the event this dialog posts on detach does nothing to it.
        LiveEventBus.getInstance().with(DISMISS_ACTION).observe((LifecycleOwner) context, o -> onDismissEvent(o));

    }

    private void onDismissEvent(Object o) {
        if (isShowing()) {
            dismiss();
        }
    }


    /**
     * adInfos must not be null, because isEmpty is called before any check. An empty list or a
     * missing container shows nothing.
     */
    public void showAds(ArrayList<AdInfo> adInfos) {
        if (adInfos.isEmpty()) {
            return;
        }

        if (adContainer != null) {
            // Caller-supplied lists use layout style 110, while server-fetched ads use 112.
            showAdsInContainer(adInfos, adContainer, FeedBannerAdManager.STYLE_110);
        }

    }

    /**
     * Expects input like {"spaceId":0,"adInfos":[{"codeId":"...","adId":7}]}. Parsing this string
     * never shows the dialog; AdDisplayHelper calls show() after it.
     */
    public void showAdsFromJson(String adInfo) {
        if (adInfo == null || TextUtils.isEmpty(adInfo.trim())) {
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(adInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json == null) {
            return;
        }

        int spaceId = 0;
        JSONArray jsonArray = null;
        try {
            // A missing spaceId reads as 0, which leads to the inline list below.
            spaceId = json.optInt("spaceId");
            jsonArray = json.optJSONArray("adInfos");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A space id means the ads are fetched from the server instead of the given list
        if (spaceId != 0) {
            requestAds(spaceId);
            return;
        }

        if (jsonArray == null) {
            return;
        }

        List<AdInfo> adInfos = new ArrayList<>();

        AdInfo info;
        JSONObject json2;
        // Items that are not JSON objects are skipped with a stack trace, and the rest are kept in
        // order.
        for (int i = 0; i < jsonArray.length(); i++) {
            info = new AdInfo();
            try {
                json2 = jsonArray.getJSONObject(i);

                info.setShowType(json2.optString("showType"));
                info.setCodeId(json2.optString("codeId"));
                info.setAdId(json2.optLong("adId"));
                info.setSpaceId(json2.optInt("spaceId"));
                info.setComeId(json2.optString("comeId"));
                info.setTaskCode(json2.optString("taskCode"));
                info.setUuId(json2.optString("uuId"));

                adInfos.add(info);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (adInfos.isEmpty() || adContainer == null) {
            return;
        }

        showAdsInContainer(adInfos, adContainer, FeedBannerAdManager.STYLE_110);

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("TAGG", "onStop");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("TAGG", "onstart");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e("TAGG", "onWindowFocusChanged");

        if (hasFocus && window != null) {
            invalidateOptionsMenu();
        }
        // Besides resuming, this also calls refresh, on every gain of focus once an ad has shown;
        // AdPopupDialog only resumes.
        if (hasFocus && adManager != null && adShown) {
            adManager.onResume();
            adManager.refresh();
        }
    }

    /**
     * The request uses spaceId as a decimal string. Only a response with result.status equal to 1
     * and a data.adInfo array yields items, which carry image size and render type rather than
     * task code and uuid.
     */
    private void requestAds(int spaceId) {
        CashApi.getInstance().getAd(String.valueOf(spaceId), new CashApi.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject jsonObject = result.optJSONObject("result");
                if (jsonObject == null) {
                    return;
                }
                int status = jsonObject.optInt("status");
                if (status == 1) {
                    JSONObject json = result.optJSONObject("data");
                    if (json == null) {
                        return;
                    }
                    JSONArray adInfoArray = json.optJSONArray("adInfo");
                    ArrayList<AdInfo> adInfoList = new ArrayList<>();
                    if (adInfoArray == null) {
                        return;
                    }

                    for (int i = 0; i < adInfoArray.length(); i++) {
                        AdInfo info = new AdInfo();
                        try {
                            JSONObject json2 = adInfoArray.getJSONObject(i);

                            info.setShowType(json2.optString("showType"));
                            info.setCodeId(json2.optString("codeId"));
                            info.setAdId(json2.optLong("adId"));
                            info.setSpaceId(json2.optInt("spaceId"));
                            info.setComeId(json2.optString("comeId"));
                            info.setImageSizeX(json2.optInt("imageSizeX"));
                            info.setImageSizeY(json2.optInt("imageSizeY"));
                            info.setRenderType(json2.optString("renderType"));

                            adInfoList.add(info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The callback's thread is not assumed, so rendering is posted to the
                    // activity's UI thread; nothing is posted when there is no container.
                    if (adContainer != null && context != null) {
                        ((AppCompatActivity) context).runOnUiThread(() -> showAdList(adInfoList));
                    }

                }
            }

            private void showAdList(ArrayList<AdInfo> adInfoList) {
                showAdsInContainer(adInfoList, adContainer, FeedBannerAdManager.STYLE_112);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }


    /**
     * Creates a new manager on every call and keeps only the latest for focus handling. Only
     * onAdShow has an effect, setting adShown.
     */
    private void showAdsInContainer(List<AdInfo> adInfos, ViewGroup container, int layoutMode) {
        if (adInfos == null || adInfos.isEmpty()) {
            return;
        }
        adManager = FeedBannerAdManager.create((Activity) context);
        adManager.start(adInfos, layoutMode, container, new FeedBannerAdManager.AdEventListener() {
            @Override
            public void onAdShow() {
                adShown = true;
            }

            @Override
            public void onAdShowView(View adView) {

            }

            @Override
            public void onAdClick() {
            }
        });
    }

    /**
     * GONE removes the container from layout, rather than leaving blank space as INVISIBLE would.
     */
    public void setContainerVisible(boolean visible) {
        if (adContainer != null) {
            adContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same string value as AdPopupDialog.DISMISS_ACTION.
     */
    public static final String DISMISS_ACTION = "action.fragment.dimiss";

    /**
     * Clearing instance lets the next getInstance build a new dialog for the current activity, and
     * the post asks subscribers on this key to dismiss.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("TAGG", "onDetachedFromWindow");
        instance = null;
        LiveEventBus.getInstance().post(DISMISS_ACTION);
    }
}
