/*
 * Gives every screen of the library a flag that is set once destruction begins.
 */
package com.fenlara.commentui.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the library's screens: mIsDestory tells work that arrives late that the screen is gone.
 */
public class BaseActivity extends AppCompatActivity {

    protected boolean mIsDestory;

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so anything that runs during the rest of destruction already
        // sees true.
        mIsDestory = true;
        super.onDestroy();
    }
}
