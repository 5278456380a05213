package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.PlaceholderAd;

/**
 * Part of the Pangle stand-in (the SDK is not served): its one feed or native ad, a video ad
 * whose view is a placeholder. Once the app's container is on screen it reports the show; taps
 * on the click views report a click, on the creative views a creative click.
 */
class StandInNativeAd implements TTFeedAd {

    private final View adView;

    StandInNativeAd(Context context, String label) {
        adView = PlaceholderAd.view(context, label, 0xFF1565C0);
    }

    @Override
    public String getTitle() {
        // These texts are fixed in this stub, while Pangle takes the title, description and button
        // text from the served ad.
        return "Pangle";
    }

    @Override
    public String getDescription() {
        return "Pangle feed ad";
    }

    @Override
    public String getButtonText() {
        return "查看详情";
    }

    @Override
    public TTImage getIcon() {
        return null;
    }

    @Override
    public List<TTImage> getImageList() {
        return Collections.emptyList();
    }

    /** 5: a video ad, shown in its own view. */
    @Override
    public int getImageMode() {
        return 5;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public Bitmap getAdLogo() {
        // A blank bitmap in this stub, unlike Pangle, which gives its logo.
        return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    }

    /** 3: the click opens a landing page. */
    @Override
    public int getInteractionType() {
        return 3;
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        if (container.isAttachedToWindow()) {
            listener.onAdShow(this);
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(StandInNativeAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
