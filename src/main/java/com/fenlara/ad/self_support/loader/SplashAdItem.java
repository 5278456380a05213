/*
 * AdItem for a splash ad, backed by one AdInfo. The constructor builds the whole view tree: a
 * SplashAdView with an EmptyView child, the image, a countdown of 3, and the show, click and skip
 * handlers. Each handler reads the listener field when it fires, so setListener can be called
 * after construction.
 */
package com.fenlara.ad.self_support.loader;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenlara.ad.self_support.a.AdItem;
import com.fenlara.ad.self_support.b.AdInfo;
import com.fenlara.ad.self_support.c.JumpClickListener;
import com.fenlara.ad.self_support.view.EmptyView;
import com.fenlara.ad.self_support.view.SplashAdView;
import com.fenlara.ad.self_support.view.SplashCountdownView;

/**
 * Splash 广告的item
 */
public class SplashAdItem implements AdItem {
    private SplashAdView splashView;
    private Context context;
    private AdInfo info;
    private ItemListener listener;
    /**
     * Set once a click is forwarded and never cleared. While true it suppresses
     * onCountdownFinished, so a clicked ad does not also report the countdown ending.
     */
    private boolean clicked;

    public SplashAdItem(Context context, AdInfo info) {
        this.info = info;
        this.context = context;

        initView();
    }

    private void initView() {
        splashView = new SplashAdView(context);
        EmptyView emptyView = new EmptyView(context, splashView);
        splashView.addView(emptyView);
        splashView.setImageUrl(info.getImageUrl());

        // The countdown length is fixed at 3 here; getDuration still returns the AdInfo value.
        setCountdown(3);
        emptyView.setCallback(new EmptyView.ShowCallback() {
            @Override
            public void onShown(View view) {
                // The countdown listener is attached and the countdown started only inside the
                // show callback, not at construction. A null countdown view skips straight to
                // onShown.
                SplashCountdownView countDownView = splashView.getCountDownView();
                if (countDownView != null) {
                    countDownView.setCountdownListener(new SplashCountdownView.CountdownListener() {
                        @Override
                        public void onFinished() {
                            if (listener != null && !clicked) {
                                listener.onCountdownFinished();
                            }
                        }

                        @Override
                        public void onStart() {

                        }
                    });
                    countDownView.start();
                }

                if (listener != null) {
                    listener.onShown(SplashAdItem.this);
                }
            }
        });


        // 设置监听, 初始化相关监听事件
        JumpClickListener clickListener = new JumpClickListener(context, this);
        clickListener.setCallback(new JumpClickListener.JumpCallback() {
            @Override
            public void onItemClick(View view) {
                if (listener != null) {
                    clicked = true;
                    listener.onItemClick(view, SplashAdItem.this);
                }
            }
        });
        // The whole splash view takes clicks. JumpClickListener opens the jump before this
        // callback runs.
        splashView.setOnClickListener(clickListener);

        // Called after the show callback is registered, so the callback exists before show
        // checking starts.
        emptyView.setNeedCheckingShow(true);

        // A skip click only notifies the listener; this code does not stop the countdown.
        splashView.setSkipListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSkip();
                }
            }
        });
    }

    private void setCountdown(int countdown) {
        if (splashView != null) {
            splashView.setCountDownTime(countdown);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return splashView;
    }

    @Override
    public int getDuration() {
        return info.getDuration();
    }

    @Override
    public String getJumpType() {
        return info.getJumpType();
    }

    @Override
    public String getTitle() {
        return info.getTitle();
    }

    @Override
    public String getImageUrl() {
        return info.getImageUrl();
    }

    @Override
    public String getJumpUrl() {
        return info.getJumpUrl();
    }

    @Override
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}
