/*
 * NativeAd backed by one AdInfo, with its getters delegating to it. bindView works on a parent
 * view group: it reuses an EmptyView child if one is there or adds a new one, gives the clickable
 * views a NativeClickListener, and routes click and shown events back to the NativeAdListener
 * along with this item.
 */
package com.fenlara.ad.self_support.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.fenlara.ad.self_support.a.NativeAd;
import com.fenlara.ad.self_support.b.AdInfo;
import com.fenlara.ad.self_support.c.NativeClickListener;
import com.fenlara.ad.self_support.view.EmptyView;

import java.util.List;

/**
 * 原生广告的item
 *
 */
public class NativeAdItem implements NativeAd {
    private Context context;
    private AdInfo info;

    NativeAdItem(Context context, AdInfo mAd) {
        this.info = mAd;
        this.context = context;
    }

    @Override
    public int getDuration() {
        return info.getDuration();
    }

    @Override
    public String getAdId() {
        return info.getAdId();
    }

    @Override
    public int getAdType() {
        return info.getAdType();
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
    public void bindView(@NonNull ViewGroup parentView, @NonNull List<View> clickableViews, final NativeAdListener listener) {
        // Reusing an existing EmptyView means binding the same parent again, such as a recycled
        // list row, does not stack extra EmptyViews. The reused view gets the new click listener
        // and show callback.
        EmptyView emptyView = findEmptyView(parentView);
        if (emptyView == null) {
            emptyView = new EmptyView(context, parentView);
            parentView.addView(emptyView);
        }

        // 设置监听, 初始化相关监听事件
        NativeClickListener clickListener = new NativeClickListener(context, this);
        clickListener.setCallback(new NativeClickListener.NativeClickCallback() {
            @Override
            public void onItemClick(View view) {
                // The NativeAdListener may be null. Without it, clicks are still reported and
                // jumps still opened, but not forwarded.
                if (listener != null) {
                    listener.onItemClick(view, NativeAdItem.this);
                }
            }
        });

        emptyView.setClickListeners(clickableViews, clickListener);
        emptyView.setCallback(new EmptyView.ShowCallback() {
            @Override
            public void onShown(View view) {
                if (listener != null) {
                    listener.onShown(NativeAdItem.this);
                }
            }
        });

        // Called after setClickListeners and setCallback, so both are attached when show checking
        // is switched on.
        emptyView.setNeedCheckingShow(true);
    }


    private EmptyView findEmptyView(ViewGroup parentView) {
        // Returns the first EmptyView among the direct children only; nested views are not
        // searched.
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View childAt = parentView.getChildAt(i);
            if (childAt instanceof EmptyView) {
                return (EmptyView) childAt;
            }
        }
        return null;
    }


}
