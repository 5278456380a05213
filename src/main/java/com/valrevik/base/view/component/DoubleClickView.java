/*
 * A FrameLayout that only passes the three-argument constructor to its parent and adds no behavior
 * of its own.
 */
package com.valrevik.base.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the bars that lay out their own children.
 */
public class DoubleClickView extends FrameLayout {

    public DoubleClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
