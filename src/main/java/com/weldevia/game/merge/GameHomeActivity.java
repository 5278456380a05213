/*
 * The game's entry activity, built on the cocos2d-x AppActivity. On create it lays a splash view
 * over the game content, registers itself with ClientBridgeHelper and starts UpdateManager.
 * dismissSplash may be called from any thread and hides the splash on the UI thread. UpdateManager
 * is released on every resume and its timer is cancelled on destroy. Exiting takes two back
 * presses within two seconds.
 */
package com.weldevia.game.merge;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.weldevia.game.boss.R;
import com.weldevia.game.merge.update.UpdateManager;
import com.weldevia.game.merge.client.ClientBridgeHelper;
import com.valrevik.base.util.ScreenUtil;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameHomeActivity extends AppActivity {
    private static final String TAG = "GameHomeActivity";

    private ImageView titleImage;
    /**
     * Time in milliseconds of the back press that last showed the toast. It starts at 0, so the
     * first press always shows the toast.
     */
    private long lastBackPressTime;
    private View splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addContentView adds a view after whatever super.onCreate set as content, so the splash
        // draws over the game.
        showSplash();
        ClientBridgeHelper.setGameActivity(this);
        UpdateManager.getInstance().init(this);
    }


    private void showSplash() {
        splashView = LayoutInflater.from(this).inflate(R.layout.game_splash, null);
        ImageView titleImage = splashView.findViewById(R.id.iv_title);
        ViewGroup.MarginLayoutParams paramsTop = (ViewGroup.MarginLayoutParams) titleImage.getLayoutParams();
        int screenHeight = ScreenUtil.getScreenSize(this)[1];
        // Screen width is divided by 400 and multiplied by 900, then converted as dp. For example,
        // a width of 1080 gives 2430, which goes to dp2px.
        paramsTop.height = ScreenUtil.dp2px(this, (int) (ScreenUtil.getScreenSize(this)[0] / 400.0F * 900.0F));
        // 350dp is scaled by screenHeight / 1624. Multiplying before the integer division keeps
        // precision: at 1050px and a height of 2436, 1050 * 2436 / 1624 = 1575.
        paramsTop.topMargin = ScreenUtil.dp2px(this, 350.0F) * screenHeight / 1624;
        titleImage.setLayoutParams(paramsTop);
        addContentView(splashView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));

    }

    public void dismissSplash() {
        // View changes must happen on the UI thread, so work from other threads is posted there.
        this.runOnUiThread(() -> hideSplashView());
    }

    private void hideSplashView() {
        // The null check makes repeated calls harmless. The view stays in the hierarchy as GONE;
        // only the reference is dropped.
        if (splashView != null) {
            splashView.setVisibility(View.GONE);
            splashView = null;
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        return super.onCreateView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Runs on every resume, including the first one after onCreate called init.
        UpdateManager.getInstance().release();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UpdateManager.getInstance().cancelTimer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart");
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is counted, so the up event of the same press does not count a second
        // time.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // More than 2000 ms since the recorded press shows the toast and records a new time; a
            // press within that window finishes. A press at t followed by one at t+1500 finishes;
            // one at t+2500 shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                // The toast asks the player to press back once more to exit the game.
                Toast.makeText(this, "再点击一次退出游戏", Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
        }
        // The event is always forwarded to super, whether a toast was shown or finish was called.
        return super.dispatchKeyEvent(event);
    }


}
