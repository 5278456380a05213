/*
 * Builds, in code, a centered white column with a gray message line over a retry button. The host
 * only wires the button's click, through setRefrshBtClickListner.
 */
package com.valrevik.base.view.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown when a page could not load: a line that says so and a button to try again.
 */
public class CarNoDataView extends LinearLayout {

    /**
     * Kept so a listener can be set after construction. It is added second, so it sits at child
     * index 1, after the text.
     */
    private final Button refreshButton;

    public CarNoDataView(Context context) {
        this(context, null);
    }

    public CarNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setText("网络不给力，加载失败");
        text.setTextColor(Color.DKGRAY);
        addView(text);
        refreshButton = new Button(context);
        refreshButton.setText("重新加载");
        addView(refreshButton);
    }

    /**
     * Replaces any earlier listener on the button. The message line never gets one.
     */
    public void setRefrshBtClickListner(OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }
}
