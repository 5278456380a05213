/*
 * Shows a countdown label on a splash screen and reports when it runs out. start fires onStart,
 * then tick shows the current number, lowers it and re-posts itself every second until it reaches
 * zero, when it fires onFinished. setCountDownTime must come before start, because tick counts
 * down whatever is in seconds.
 */
package com.fenlara.ad.self_support.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The skip button of a self-served splash: it counts the seconds down and tells when it is done.
 */
public class SplashCountdownView extends AppCompatTextView {

    public interface CountdownListener {
        void onStart();

        void onFinished();
    }

    private int seconds;
    private CountdownListener listener;
    /**
     * With 3 seconds, tick shows 3 at once, then 2 and 1 a second apart, and calls onFinished
     * about three seconds after start; with 0 it calls onFinished at once.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (seconds <= 0) {
                if (listener != null) {
                    listener.onFinished();
                }
                return;
            }
            setText("跳过 " + seconds);
            seconds--;
            postDelayed(this, 1000);
        }
    };

    public SplashCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownTime(int seconds) {
        this.seconds = seconds;
        setText("跳过 " + seconds);
    }

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Drops any pending tick, so calling start twice does not run two countdowns at double
        // speed.
        removeCallbacks(tick);
        if (listener != null) {
            listener.onStart();
        }
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the pending tick so a detached view neither keeps posting nor calls onFinished.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
