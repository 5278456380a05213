package com.weldevia.game.merge;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenlara.commentui.versionupdate.GameUpdateDailogActivity;

import com.valrevik.base.ServerRule;
import com.valrevik.base.TestSupport;
import com.valrevik.base.util.ScreenUtil;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameHomeActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        // Without this reset, a swapped scheduler would stay in place for later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void theGameRemovesTheSplashAndASecondBackPressLeaves() throws Exception {
        GameHomeActivity game = Robolectric.buildActivity(GameHomeActivity.class).setup().get();
        // The overlay is taken as the title image's parent, and it starts out visible.
        View overlay = (View) game.findViewById(R.id.iv_title).getParent();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The title is 900 high for each 400 of the screen's width: 720 on the 320 wide test screen.
        assertEquals(ScreenUtil.dp2px(game, 720), game.findViewById(R.id.iv_title).getLayoutParams().height);
        assertTrue(((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);

        // dismissSplash is static, and the hide it causes runs only once waitFor(0) drains the
        // looper.
        ClientBridgeHelper.dismissSplash();
        TestSupport.waitFor(0);
        assertEquals(View.GONE, overlay.getVisibility());

        // Both presses happen at the same looper time. The first shows a toast and keeps the game
        // open, and the second finishes it.
        pressBack(game);
        assertEquals("再点击一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
        pressBack(game);
        assertTrue(game.isFinishing());
    }

    /** A whole press of the back key: down, then up. */
    private static void pressBack(Activity game) {
        // Both the down and up events are sent, as in a real key press.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static Intent updateDialog(Activity game) {
        // Every started intent before the update dialog is taken off the queue and dropped. The
        // method returns null when none matches.
        for (Intent next = shadowOf(game).getNextStartedActivity(); next != null; next = shadowOf(game).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(GameUpdateDailogActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aForcedUpdateOpensTheDialogWithoutCloseAndWithBackBlocked() throws Exception {
        server.answer("cash-app/version/check-update", "{\"forceUpdate\":true,\"description\":\"更快了\",\"downloadUrl\":\"http://h/boss.apk\"}");
        GameHomeActivity game = Robolectric.buildActivity(GameHomeActivity.class).setup().get();
        Intent[] started = new Intent[1];
        // The lambda stores the found intent in the array, because a lambda can only capture an
        // effectively final variable.
        TestSupport.await(() -> (started[0] = updateDialog(game)) != null);
        // A forced update starts the dialog with the strong-update extra set to true.
        assertTrue(started[0].getBooleanExtra(GameUpdateDailogActivity.EXTRA_STRONG_UPDATE, false));

        // The dialog is built from the very intent that was started, so its extras reach it.
        GameUpdateDailogActivity dialog = Robolectric.buildActivity(GameUpdateDailogActivity.class, started[0]).setup().get();
        assertEquals("更快了", ((TextView) dialog.findViewById(com.fenlara.commentui.R.id.update_content_tv)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(com.fenlara.commentui.R.id.update_close_iv).getVisibility());
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void aWishedUpdateOpensOnceADayAndNoAnswerOpensNothing() throws Exception {
        server.answer("cash-app/version/check-update", "{\"needUpdate\":true,\"downloadUrl\":\"http://h/boss.apk\"}");
        ActivityController<GameHomeActivity> first = Robolectric.buildActivity(GameHomeActivity.class).setup();
        Intent[] started = new Intent[1];
        TestSupport.await(() -> (started[0] = updateDialog(first.get())) != null);
        // The default passed here is true, so a missing extra would also fail this assertion. The
        // extra must be present and false.
        assertFalse(started[0].getBooleanExtra(GameUpdateDailogActivity.EXTRA_STRONG_UPDATE, true));
        first.pause().stop().destroy();

        ActivityController<GameHomeActivity> second = Robolectric.buildActivity(GameHomeActivity.class).setup();
        GameHomeActivity again = second.get();
        // The second launch on the same day still sends the check, as the request count of 2
        // shows. settle lets the reply be handled before the test asserts that no dialog was
        // started.
        TestSupport.await(() -> server.received("/version/check-update").size() == 2);
        TestSupport.settle();
        assertNull(updateDialog(again));

        second.pause().stop().destroy();
        server.answer("cash-app/version/check-update", "{\"needUpdate\":false}");
        // Clearing these preferences removes the record of an earlier showing, so a missing dialog
        // on the third launch can come only from needUpdate being false.
        again.getSharedPreferences("update_app_sp_name", 0).edit().clear().commit();
        GameHomeActivity third = Robolectric.buildActivity(GameHomeActivity.class).setup().get();
        TestSupport.await(() -> server.received("/version/check-update").size() == 3);
        TestSupport.settle();
        assertNull(updateDialog(third));
    }

    @Test
    public void incomeIsCalculatedEveryFiveMinutesUntilTheGameCloses() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer now waits for advanceTimeBy instead of real time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        ActivityController<GameHomeActivity> game = Robolectric.buildActivity(GameHomeActivity.class).setup();

        // After 299 seconds nothing has been sent. One more second makes 300 seconds, five
        // minutes, and exactly one GET follows.
        clock.advanceTimeBy(299, TimeUnit.SECONDS);
        TestSupport.waitFor(0);
        assertTrue(server.received("/composite/calculate-income").isEmpty());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        TestSupport.await(() -> server.received("/composite/calculate-income").size() == 1);
        assertEquals("GET", server.received("/composite/calculate-income").get(0).method);

        game.pause().stop().destroy();
        // Ten more minutes would cover two more five-minute periods, but after destroy the count
        // stays at 1.
        clock.advanceTimeBy(10, TimeUnit.MINUTES);
        TestSupport.settle();
        assertEquals(1, server.received("/composite/calculate-income").size());
    }
}
