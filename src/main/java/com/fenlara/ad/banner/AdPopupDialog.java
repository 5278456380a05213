/*
 * Shows a borderless, non-modal ad dialog that is kept as one static instance until its window
 * detaches. getInstance records the requested type and builds the dialog once; the type picks
 * between two layouts. showAdsFromJson either reads an ad list from the JSON or, when a nonzero
 * spaceId is present, fetches one through CashApi and hands it to the UI thread. Both paths end in
 * showAdsInContainer, which starts a FeedBannerAdManager in the layout's container. When the
 * window detaches, the instance is cleared and a dismiss event is posted on the bus key the
 * constructor listens to.
 */
package com.fenlara.ad.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import com.valrevik.base.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPopupDialog extends Dialog {
    public static final int TYPE_COMMENT = 1;
    //无钱账户
    public static final int TYPE_NO_MONEY = 2;
    //智能助手页
    public static final int TYPE_ASSISTANT = 3;


    /**
     * Set by getInstance and cleared in onDetachedFromWindow, so the first getInstance after the
     * window goes builds a fresh dialog bound to that caller's context.
     */
    @SuppressLint("StaticFieldLeak")
    private static AdPopupDialog instance;
    private Window window;
    private FrameLayout adContainer;
    private boolean adShown;
    private Context context;

    private FeedBannerAdManager adManager;
    /**
     * Static and written by every getInstance call, even one that returns the cached dialog. Only
     * the constructor reads it, so changing it later never alters the layout of an instance that
     * already exists.
     */
    private static int adType;

    /**
     * Double-checked creation: the unlocked fast path returns an existing dialog, and the
     * synchronized block stops two threads from each building one. The context must be an
     * AppCompatActivity, or the casts in the constructor and later methods throw
     * ClassCastException.
     */
    public static AdPopupDialog getInstance(Context context, int type) {
        adType = type;
        if (instance != null) {
            return instance;
        }
        synchronized (AdPopupDialog.class) {
            if (instance == null) {
                instance = new AdPopupDialog(context);
            }
            return instance;
        }
    }

    public static AdPopupDialog getCurrentInstance() {
        return instance;
    }

    private AdPopupDialog(@NonNull Context context) {
        this(context, R.style.TransDialog);
    }

    private AdPopupDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
        window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, KeyboardBarUtils.getNavigationBarHeight(context));
        WindowManager.LayoutParams wlp = window.getAttributes();
        int[] screenSize = ScreenUtil.getScreenSize((AppCompatActivity) this.context);
        // With TOP gravity, y is an offset from the top, so the dialog starts halfway down; a
        // screenSize[1] of 2400 gives y = (int)(2400 * 0.5) = 1200.
        wlp.y = (int) (screenSize[1] * 0.5);

        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // A dim amount of 0 keeps the background undimmed despite FLAG_DIM_BEHIND, and
        // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog to the windows behind it.
        window.setDimAmount(0f);

        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(wlp);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        View contentView = null;
        // Reads the static adType that getInstance set just before construction: TYPE_ASSISTANT
        // gets its own layout, and every other type gets the no-money layout.
        if (adType == TYPE_ASSISTANT) {
            contentView = LayoutInflater.from(context).inflate(R.layout.coco_assistant_ad, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.coco_no_money_ad, null);
        }
        setContentView(contentView);

        // Both layouts need fl_ad_container; without it adContainer is null, and every show path
        // returns without rendering.
        adContainer = contentView.findViewById(R.id.fl_ad_container);

        // The subscription follows the activity's lifecycle. The isShowing check makes the event
        // do nothing for a hidden dialog, including the event this dialog posts when it detaches.
        LiveEventBus.getInstance().with(DISMISS_ACTION).observe((LifecycleOwner) context, o -> onDismissEvent(o));

    }

    private void onDismissEvent(Object o) {
        if (isShowing()) {
            dismiss();
        }
    }


    /**
     * Does not show the dialog itself; AdDisplayHelper calls show() afterwards. Blank or
     * unparsable input, no spaceId with no adInfos array, or a list in which every item fails to
     * parse all leave the container empty.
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
        // An element that is not a JSON object throws in getJSONObject and is skipped. Missing
        // fields fall back to the opt defaults: an empty string, or 0.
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
        // Only a gain of focus with a manager whose ad has already shown resumes it; adShown stays
        // true for the life of this instance.
        if (hasFocus && adManager != null && adShown) {
            adManager.onResume();
        }
    }

    /**
     * Sends spaceId as its decimal string, for example 5 as "5". AdInfo items are built only when
     * the response looks like {"result":{"status":1},"data":{"adInfo":[...]}}; any other status, a
     * missing part or a failure shows nothing. These items take image size and render type instead
     * of task code and uuid.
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

                    if (adContainer != null && context != null) {
                        ((AppCompatActivity) context).runOnUiThread(() -> showAdList(adInfoList));
                    }

                }
            }

            private void showAdList(ArrayList<AdInfo> adInfoList) {
                // Server-fetched ads here use layout style 110, the same as a caller-supplied
                // list, unlike the 112 used by CommentAdDialog.
                showAdsInContainer(adInfoList, adContainer, FeedBannerAdManager.STYLE_110);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }


    /**
     * Each call creates a new manager and replaces the reference that focus handling uses. The
     * listener only records the first shown ad; view and click callbacks do nothing.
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
     * GONE rather than INVISIBLE, so the hidden container takes no layout space.
     */
    public void setContainerVisible(boolean visible) {
        if (adContainer != null) {
            adContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static final String DISMISS_ACTION = "action.fragment.dimiss";

    /**
     * Clearing instance here lets the next getInstance build a fresh dialog and read adType again.
     * The posted event asks any subscriber on this key to dismiss.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("TAGG", "onDetachedFromWindow");
        instance = null;
        LiveEventBus.getInstance().post(DISMISS_ACTION);
    }
}
