package com.weldevia.game.merge;

import android.view.KeyEvent;
import android.view.View;

import com.valrevik.base.ServerRule;
import com.valrevik.base.TestSupport;
import com.weldevia.game.boss.R;
import com.weldevia.game.merge.client.ClientBridgeHelper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameHomeActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void theGameRemovesTheSplashAndASecondBackPressLeaves() throws Exception {
        GameHomeActivity game = Robolectric.buildActivity(GameHomeActivity.class).setup().get();
        View overlay = (View) game.findViewById(R.id.iv_title).getParent();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);

        ClientBridgeHelper.dismissSplash();
        TestSupport.waitFor(0);
        assertEquals(View.GONE, overlay.getVisibility());

        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再点击一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());
    }

    @Test
    public void incomeIsCalculatedEveryFiveMinutesUntilTheGameCloses() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        ActivityController<GameHomeActivity> game = Robolectric.buildActivity(GameHomeActivity.class).setup();

        clock.advanceTimeBy(299, TimeUnit.SECONDS);
        TestSupport.waitFor(0);
        assertTrue(server.received("/composite/calculate-income").isEmpty());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        TestSupport.await(() -> server.received("/composite/calculate-income").size() == 1);
        assertEquals("GET", server.received("/composite/calculate-income").get(0).method);

        game.pause().stop().destroy();
        clock.advanceTimeBy(10, TimeUnit.MINUTES);
        TestSupport.waitFor(0);
        Thread.sleep(200);
        assertEquals(1, server.received("/composite/calculate-income").size());
    }
}
