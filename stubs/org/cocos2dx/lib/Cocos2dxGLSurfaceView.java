package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;

/**
 * Stand-in for the cocos2d-x engine's GL view (the engine and its renderer are not here): a plain
 * dark green area that says where the game would draw. Like the engine's view, it holds the focus
 * and takes the back key, which the engine hands to the game.
 */
public class Cocos2dxGLSurfaceView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setTextSize(48);
        paint.setTextAlign(Paint.Align.CENTER);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFF1B5E20);
        canvas.drawText("cocos2d-x game", getWidth() / 2f, getHeight() / 2f, paint);
    }
}
