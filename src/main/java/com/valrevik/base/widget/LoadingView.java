/*
 * Builds, in code, a vertical centered column: an image with a gray text line below it.
 * startLoading spins the image by attaching an endless rotation, and stopLoading removes it. The
 * setters change the text, color and image at any time, whether or not the animation runs.
 */
package com.valrevik.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A turning image over a line of text, shown while something loads.
 */
public class LoadingView extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        // A platform drawable is shown until setLoadingImgResouce replaces it.
        imageView.setImageResource(android.R.drawable.progress_indeterminate_horizontal);
        addView(imageView);
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        addView(textView);
    }

    public void setLoadText(String text) {
        textView.setText(text);
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for anything else.
     */
    public void setLoadTextColor(String color) {
        textView.setTextColor(Color.parseColor(color));
    }

    public void setLoadingImgResouce(int resId) {
        imageView.setImageResource(resId);
    }

    public void startLoading() {
        // The pivot sits at 0.5 of the view's own width and height, so the image turns about its
        // center. With a linear interpolator and 1000 ms per turn, it spins at a steady 360
        // degrees a second.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        // Each call builds a fresh animation that replaces the running one, so a second call does
        // not stack a second spin.
        imageView.startAnimation(rotate);
    }

    public void stopLoading() {
        imageView.clearAnimation();
    }
}
