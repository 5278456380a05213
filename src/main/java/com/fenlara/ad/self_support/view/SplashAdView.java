/*
 * Full-screen splash ad view that inflates its layout into itself and exposes an image and a
 * countdown skip button. Callers load the picture with setImageUrl and set the countdown time, its
 * visibility and its click listener through the setters. Each setter does nothing if the layout
 * has no countdown view.
 */
package com.fenlara.ad.self_support.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.fenlara.ad.R;

/**
 * 开屏广告view
 */

public class SplashAdView extends FrameLayout {

    private Context context;
    private ImageView gifView;
    private SplashCountdownView countdownView;

    public SplashAdView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflating with this as parent attaches the layout, so root is this view itself and the
        // lookups search its new children.
        View root = inflate(context, R.layout.self_splash_ad_layout, this);
        gifView = root.findViewById(R.id.self_splash_ad_gif);
        countdownView = root.findViewById(R.id.self_splash_skip_btn);
    }

    public void setImageUrl(String imageUrl) {
        // Glide loads the URL asynchronously into gifView; a null or empty URL leaves the image
        // unchanged.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl).into(gifView);
        }
    }

    public void setCountDownTime(int millis) {
        if (countdownView != null) {
            countdownView.setCountDownTime(millis);
        }
    }

    public SplashCountdownView getCountDownView() {
        return countdownView;
    }

    public void setSkipIconVisibility(int visibility) {
        if (countdownView != null) {
            countdownView.setVisibility(visibility);
        }
    }

    public void setSkipListener(View.OnClickListener listener) {
        if (countdownView != null) {
            countdownView.setOnClickListener(listener);
        }
    }
}
