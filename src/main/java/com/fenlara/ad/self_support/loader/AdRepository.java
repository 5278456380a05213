/*
 * AdLoader for both ad formats. Each load passes the config's ad id to CashApi.getOwnAd, and the
 * callback turns the JSON object into an AdResponse with Gson. Native loads wrap every AdInfo in a
 * NativeAdItem, and splash loads build a SplashAdItem from the first item only. A failure reports
 * CODE_FAILURE with the API message, a null or empty JSON object reports CODE_EMPTY, and a Gson
 * parse error reports CODE_PARSE_ERROR.
 */
package com.fenlara.ad.self_support.loader;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.fenlara.ad.cash.CashApi;
import com.fenlara.ad.self_support.AdConfig;
import com.fenlara.ad.self_support.a.AdLoader;
import com.fenlara.ad.self_support.a.AdResults;
import com.fenlara.ad.self_support.a.NativeAd;
import com.fenlara.ad.self_support.b.AdInfo;
import com.fenlara.ad.self_support.b.AdResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 具体的加载类
 */
public class AdRepository implements AdLoader {

    /**
     * Passed to every NativeAdItem and SplashAdItem this repository creates; they use it to build
     * views and launch jumps.
     */
    private Context context;

    public AdRepository(Context context) {
        this.context = context;
    }


    @Override
    public void loadNativeAds(final AdConfig adConfig, @NonNull final NativeListener listener) {
        // Only the config's ad id is used here; its context and position are not read.
        String adId = adConfig.getAdId();
        CashApi.getInstance().getOwnAd(adId, new CashApi.ApiCallback() {
            @Override
            public void onSuccess(JSONObject obj) {
                Gson gson = new Gson();
                AdResponse response = null;
                // A null object goes to the CODE_EMPTY branch below; otherwise its text is parsed.
                if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                    try {
                        response = gson.fromJson(obj.toString(), AdResponse.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }

                    if (response == null) {
                        if (listener != null) {
                            listener.onError(AdResults.ResultCodes.CODE_PARSE_ERROR,
                                    AdResults.ResultMessages.parseErrorMessage);
                        }
                        // Returning here means no onAdsLoaded follows a parse error.
                        return;
                    }

                    List<AdInfo> items = response.getData().getItems();
                    // One NativeAdItem per AdInfo, in server order; an empty or missing items list
                    // still reaches onAdsLoaded with an empty list rather than CODE_EMPTY.
                    List<NativeAd> nativeItems = new ArrayList<>();
                    if (items != null) {
                        for (AdInfo item : items) {
                            NativeAdItem nativeAdItem = new NativeAdItem(context, item);
                            nativeItems.add(nativeAdItem);
                        }
                    }

                    if (listener != null) {
                        listener.onAdsLoaded(nativeItems);
                    }
                } else {
                    // Reached only when the JSON object is null or its text is empty.
                    if (listener != null) {
                        listener.onError(AdResults.ResultCodes.CODE_EMPTY,
                                AdResults.ResultMessages.emptyResultMessage);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    // CODE_FAILURE (-1) carries the message from CashApi unchanged.
                    listener.onError(AdResults.ResultCodes.CODE_FAILURE, message);
                }
            }
        });
    }

    @Override
    public void loadSplashAd(AdConfig adConfig, @NonNull final SplashListener listener) {
        String adId = adConfig.getAdId();
        CashApi.getInstance().getOwnAd(adId, new CashApi.ApiCallback() {
            @Override
            public void onSuccess(JSONObject obj) {
                Gson gson = new Gson();
                AdResponse response = null;
                if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                    try {
                        response = gson.fromJson(obj.toString(), AdResponse.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }

                    if (response == null) {
                        if (listener != null) {
                            listener.onError(AdResults.ResultCodes.CODE_PARSE_ERROR,
                                    AdResults.ResultMessages.parseErrorMessage);
                        }
                        return;
                    }

                    List<AdInfo> items = response.getData().getItems();
                    // Unlike the native path, an empty or missing items list is an error here: it
                    // reports CODE_EMPTY instead of calling back with no ad. With three items,
                    // only items.get(0) becomes the splash ad and the other two are dropped.
                    if (items != null && !items.isEmpty()) {
                        AdInfo item = items.get(0);
                        // SplashAdItem builds its views in its constructor, so they are created on
                        // whatever thread calls onSuccess.
                        SplashAdItem splashItem = new SplashAdItem(context, item);
                        if (listener != null) {
                            listener.onAdLoaded(splashItem);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(AdResults.ResultCodes.CODE_EMPTY,
                                    AdResults.ResultMessages.emptyResultMessage);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(AdResults.ResultCodes.CODE_EMPTY,
                                AdResults.ResultMessages.emptyResultMessage);
                    }
                }

            }

            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    listener.onError(AdResults.ResultCodes.CODE_FAILURE, message);
                }
            }
        });
    }


}
