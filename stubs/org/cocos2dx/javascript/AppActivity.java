package org.cocos2dx.javascript;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Stand-in for the cocos2d-x engine's game activity (the engine is not here): its content is the
 * GL view that onCreateView makes, and work for the GL thread runs on the main thread.
 */
public class AppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable runnable) {
        // In this stub the work runs on the main thread. In cocos2d-x it is queued to the GL
        // render thread.
        runOnUiThread(runnable);
    }
}
