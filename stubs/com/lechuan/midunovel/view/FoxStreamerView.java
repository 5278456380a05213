package com.lechuan.midunovel.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.PlaceholderAd;

/**
 * Stand-in for the Tuia SDK's banner view (the SDK is not served): loadAd fills it with a
 * placeholder of its size, or reports no ad when the run made "tuia" fail (PlaceholderAd.noFill);
 * once on screen it reports the exposure, and a tap reports a click.
 */
public class FoxStreamerView extends FrameLayout {

    private final FoxSize size;
    private FoxListener listener;

    public FoxStreamerView(Context context, FoxSize size) {
        super(context);
        this.size = size;
    }

    public void setAdListener(FoxListener listener) {
        this.listener = listener;
    }

    /**
     * slotId is ignored here, while the Tuia SDK loads the ad for that slot.
     */
    public void loadAd(int slotId, String userId) {
        post(() -> {
            if (PlaceholderAd.noFill("tuia")) {
                listener.onFailedToReceiveAd();
                return;
            }
            View ad = PlaceholderAd.view(getContext(), "Tuia banner ad", 0xFFE65100);
            ad.setOnClickListener(v -> listener.onAdClick());
            addView(ad, new LayoutParams(Math.max(size.width, 1), Math.max(size.height, 1)));
            listener.onReceiveAd();
            if (isAttachedToWindow()) {
                listener.onAdExposure();
                return;
            }
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    removeOnAttachStateChangeListener(this);
                    listener.onAdExposure();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        });
    }
}
