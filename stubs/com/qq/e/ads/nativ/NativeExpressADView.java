package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.PlaceholderAd;

/**
 * Stand-in for a GDT express ad's view (the SDK is not served): a placeholder. render() reports
 * the render; once on screen it reports the exposure, and a tap reports a click.
 */
public class NativeExpressADView extends FrameLayout {

    /** The kind of the ad's creative. */
    public static class AdData {
        public int getAdPatternType() {
            return 1;
        }
    }

    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        addView(PlaceholderAd.view(context, "GDT express ad", 0xFF6A1B9A), new LayoutParams(LayoutParams.MATCH_PARENT, 400));
        setOnClickListener(v -> listener.onADClicked(this));
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onADExposure(NativeExpressADView.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public AdData getBoundData() {
        return new AdData();
    }

    public void render() {
        // Rendering always succeeds in this stub, and onRenderFail is never called.
        post(() -> listener.onRenderSuccess(this));
    }
}
