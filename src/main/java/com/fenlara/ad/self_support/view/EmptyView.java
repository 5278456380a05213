/*
 * Watches whether a target view is really visible on screen and reports each appearance once
 * through ShowCallback. This invisible, zero-size view polls once a second on the main looper
 * after setNeedCheckingShow(true). Message 1 checks visibility until the target shows and then
 * fires onShown. Message 2 keeps polling until the target leaves view, and then message 1 starts
 * again. Detaching from the window stops the first phase and blocks that restart.
 */
package com.fenlara.ad.self_support.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.fenlara.ad.self_support.WeakHandler;
import com.fenlara.ad.self_support.ViewVisibility;
import com.fenlara.ad.self_support.c.ClickListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 显示监测
 */

public class EmptyView extends View implements WeakHandler.MessageListener {

    public interface ShowCallback {
        void onShown(View view); //广告被用户真实看到
    }

    /**
     * Handler on the main looper that hands its messages back to onMessage; both polling phases
     * share it.
     */
    private final Handler handler = new WeakHandler(Looper.getMainLooper(), this);
    private final AtomicBoolean firstLoad = new AtomicBoolean(true);

    private boolean needCheckingShow;
    private boolean checking;
    private ShowCallback callback;
    private boolean detached;

    private View targetView;

    public EmptyView(Context context, View targetView) {
        super(context);
        this.targetView = targetView;
        // Zero width and height, so adding this view to a parent takes no space.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Does nothing unless setNeedCheckingShow(true) was called first; in that case polling
        // resumes whenever the view is reattached.
        startChecking();
        detached = false;
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopChecking();
        detached = true;
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

    /**
     * Turning the flag on starts polling at once, even before attachment; turning it off cancels a
     * running first-phase check.
     */
    public void setNeedCheckingShow(boolean needCheckingShow) {
        this.needCheckingShow = needCheckingShow;
        if (!this.needCheckingShow && checking) {
            stopChecking();
        } else if (this.needCheckingShow && !checking) {
            startChecking();
        }
    }

    public void setCallback(ShowCallback callback) {
        this.callback = callback;
    }

    public void setClickListeners(List<View> clickView, ClickListener listener) {
        if (null != clickView && !clickView.isEmpty()) {
            for (final View v : clickView) {
                v.setOnClickListener(listener);
            }
        }
    }

    private void startChecking() {
        if (needCheckingShow && !checking) {
            checking = true;
            handler.sendEmptyMessage(1);
        }
    }

    private void stopChecking() {
        if (checking) {
            // Passing null removes every pending message of this handler, message 2 included.
            handler.removeCallbacksAndMessages(null);
            checking = false;
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (!checking)
                    return;
                if (ViewVisibility.isViewVisible(targetView, 20, 0)) {
                    // stopChecking must run before message 2 is queued, because it clears the
                    // whole queue; in the other order message 2 would be dropped.
                    stopChecking();
                    this.handler.sendEmptyMessageDelayed(2, 1000);
                    if (null != callback) {
                        callback.onShown(targetView);
                    }
                } else {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
                break;
            case 2:
                // Once the target leaves view, checking restarts so its next appearance calls
                // onShown again; after detachment it stays off.
                if (!ViewVisibility.isViewVisible(targetView, 20, 0)) {
                    if (!detached)
                        setNeedCheckingShow(true);
                } else {
                    handler.sendEmptyMessageDelayed(2, 1000L);
                }
                break;
        }
    }
}
