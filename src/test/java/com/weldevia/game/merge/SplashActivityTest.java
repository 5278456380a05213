/*
 * Drives SplashActivity under Robolectric against a server whose replies each test scripts with
 * server.answer before launch, and checks each way the splash can hand over to GameHomeActivity.
 * The paths covered are activation, failed or empty ad config, per-source timeouts, a countdown,
 * skip and close buttons, and a clicked ad. Every test starts the activity from the launcher
 * intent and answers the permission request. It then polls with TestSupport.await until the
 * recorded requests or views reach the expected state. openedGame is the common end check, and
 * logged reads one field from every statistics request the splash sent.
 */
package com.weldevia.game.merge;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrevik.base.ServerRule;
import com.valrevik.base.TestSupport;
import com.valrevik.base.manager.AccountManager;
import com.valrevik.base.util.UserPrefs;
import com.weldevia.game.boss.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * JUnit makes a new instance of the class for every test method, so each test gets its own
     * ServerRule object.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** Starts the app from its launcher icon, as the system does. */
    private ActivityController<SplashActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch intent gives the activity the same intent the home screen would
        // send; setup() then runs create, start, post-create, resume and visible in order.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    /**
     * Scripts the ad config reply as an adInfo array with one entry per comeId, all sharing codeId
     * 7, spaceId 3, adId 9 and showType splash; with no ids the array is empty, for example
     * adList(server, "HOME", "OTHER") answers
     * {"adInfo":[{"comeId":"HOME",...},{"comeId":"OTHER",...}]}.
     */
    private static void adList(ServerRule server, String... comeIds) throws Exception {
        StringBuilder list = new StringBuilder();
        for (String comeId : comeIds) {
            // A comma goes before every entry but the first, decided by whether the builder is
            // still empty.
            list.append(list.length() == 0 ? "" : ",").append("{\"comeId\":\"").append(comeId)
                    .append("\",\"codeId\":\"7\",\"spaceId\":3,\"adId\":9,\"showType\":\"splash\"}");
        }
        server.answer("cash-app/ad/active", "{\"adInfo\":[" + list + "]}");
    }

    /**
     * Walks the started-activity queue and consumes intents for other activities; it returns true
     * only when an intent for GameHomeActivity is found and the splash is also finishing, and peek
     * leaves that intent queued so a later call finds it again.
     */
    private static boolean openedGame(SplashActivity splash) {
        for (Intent next = shadowOf(splash).peekNextStartedActivity(); next != null; next = shadowOf(splash).peekNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(GameHomeActivity.class.getName())) {
                return splash.isFinishing();
            }
            shadowOf(splash).getNextStartedActivity();
        }
        return false;
    }

    /**
     * Maps every request posted to the statistics log path to the string value of one JSON field,
     * in the order received; a body without that field makes get return null and getAsString
     * throw.
     */
    private List<String> logged(String field) {
        return server.received("/cash-statistics/log").stream()
                .map(r -> r.json().get(field).getAsString()).collect(Collectors.toList());
    }

    @Test
    public void aNewDeviceIsActivatedAfterRefusedPermissionsThenAnEmptyAdListOpensTheGame() throws Exception {
        // The activate body carries no token, so the "token-1" checked below is what the server
        // adds to its own activation reply.
        server.answer("cash-app/user/activate", "{\"deviceGlobalNewUser\":true,\"channel_group\":4}");
        adList(server);
        SplashActivity splash = launch().get();
        TestSupport.answerPermissions(splash, false);
        // received(path) matches on the end of the path: "/ad/active" finds "/cash-app/ad/active",
        // and in the next test "/user/activate" does not count the "/user/activate/every" call.
        TestSupport.await(() -> !server.received("/ad/active").isEmpty());

        // server.server exposes every request with its full path, so the order of activation and
        // the two later calls can be compared by index.
        List<String> paths = server.server.received().stream().map(r -> r.path).collect(Collectors.toList());
        // Activation's answer starts the rest; the two calls after it travel side by side.
        assertTrue(paths.indexOf("/cash-app/user/activate") < paths.indexOf("/cash-app/user/activate/every"));
        assertTrue(paths.indexOf("/cash-app/user/activate") < paths.indexOf("/cash-app/ad/active"));
        assertEquals("token-1", AccountManager.getInstance().getToken());
        assertTrue(UserPrefs.isDeviceGlobalNewUser());
        assertEquals(4, UserPrefs.getChannelGroup());
        TestSupport.await(() -> logged("ck_module").contains("app_running"));
        // The first statistics request is the location report; position "0" goes with refused
        // permissions here, while the granted case in the next test expects "1".
        JsonObject location = server.received("/cash-statistics/log").get(0).json();
        assertEquals("turn_on_location", location.get("ck_module").getAsString());
        assertEquals("0", location.get("position").getAsString());

        // Each poll first moves 100 ms of app time, so a handover scheduled after a delay can come
        // due while await keeps checking.
        TestSupport.await(() -> {
            TestSupport.waitFor(100);
            return openedGame(splash);
        });
    }

    @Test
    public void aStoredTokenSkipsActivationAndAFailedConfigOpensTheGame() throws Exception {
        // With a stored token the splash skips /user/activate but still sends /user/activate/every
        // once; ad/active is not scripted, so its request fails and the splash falls through to
        // the game.
        AccountManager.getInstance().setToken("kept");
        SplashActivity splash = launch().get();
        TestSupport.answerPermissions(splash, true);
        TestSupport.await(() -> openedGame(splash));

        assertTrue(server.received("/user/activate").isEmpty());
        assertEquals(1, server.received("/user/activate/every").size());
        assertEquals("1", server.received("/cash-statistics/log").get(0).json().get("position").getAsString());
    }

    @Test
    public void aConfigWithAFailedStatusOrWithoutAnAdListOpensTheGame() throws Exception {
        // Two bodies the splash must treat as no ads: a result.status of 0, and an object with no
        // adInfo at all.
        for (String config : new String[]{"{\"result\":{\"status\":0}}", "{}"}) {
            TestSupport.newProcess();
            server.answer("cash-app/ad/active", config);
            SplashActivity splash = launch().get();
            TestSupport.answerPermissions(splash, false);
            TestSupport.await(() -> openedGame(splash));
        }
    }

    @Test
    public void eachSourceHasItsOwnNineSecondsAndTheTimerComesBackWithTheUser() throws Exception {
        adList(server, "HOME", "OTHER");
        ActivityController<SplashActivity> controller = launch();
        SplashActivity splash = controller.get();
        TestSupport.answerPermissions(splash, true);
        // HOME is fetched through ad/get/own/7, the 7 being the codeId adList gives every entry.
        TestSupport.await(() -> !server.received("/ad/get/own/7").isEmpty());
        Thread.sleep(300);
        // The self-served source fails 5 s after its request; the next one starts no request.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // The second source's nine seconds began when the first failed, and 8 s is still short of
        // them, so the game must not be open yet.
        TestSupport.waitFor(8000);
        assertFalse(openedGame(splash));

        // While the activity is stopped, 9 s pass without a handover, so the timer does not run
        // while the user is away.
        controller.pause().stop();
        TestSupport.waitFor(9000);
        assertFalse(openedGame(splash));
        // After restart another 9 s covers the second source's time whether it resumes or starts
        // over, and the game opens.
        controller.restart().resume();
        TestSupport.waitFor(9000);
        assertTrue(openedGame(splash));
    }

    @Test
    public void aFailingPangleGivesWayToGdtWhoseCountdownOpensTheGame() throws Exception {
        // Setting this property before launch makes the MANIS source get no fill, so the splash
        // logs the failure and moves on to GDT.
        System.setProperty("standin.ads.nofill", "pangle");
        adList(server, "MANIS", "GDT");
        SplashActivity splash = launch().get();
        TestSupport.answerPermissions(splash, true);
        TextView skip = splash.findViewById(R.id.skip_view);
        // The skip label ends in the seconds left, and 5 is the countdown's first value.
        TestSupport.await(() -> skip.getText().toString().equals("点击跳过 5"));

        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_ad_logo).getVisibility());
        TestSupport.await(() -> logged("ck_module").contains("request_ad_failed") && logged("ck_module").contains("show_ad"));
        // 4.5 s into a five-second countdown the game is still closed; one more second passes the
        // end and the handover follows.
        TestSupport.waitFor(4500);
        assertFalse(openedGame(splash));
        TestSupport.waitFor(1000);
        assertTrue(openedGame(splash));
    }

    @Test
    public void pangleAndTuiaOpenTheGameOnSkipAndClose() throws Exception {
        adList(server, "MANIS");
        SplashActivity splash = launch().get();
        TestSupport.answerPermissions(splash, true);
        FrameLayout container = splash.findViewById(R.id.fl_ad_container);
        TestSupport.await(() -> container.getChildCount() == 1);
        // Runs what is already due on the looper without moving the clock, so the logo's
        // visibility is settled before it is read.
        TestSupport.waitFor(0);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_ad_logo).getVisibility());
        TestSupport.await(() -> logged("ck_module").contains("show_ad"));
        FrameLayout ad = (FrameLayout) container.getChildAt(0);
        // The ad view is the container's only child and its second child acts as the skip or close
        // control; the handover comes at once, with no time passing.
        ad.getChildAt(1).performClick();
        assertTrue(openedGame(splash));

        TestSupport.newProcess();
        adList(server, "TUI_A");
        // The second launch answers no permission request, and the ad view still appears.
        SplashActivity second = launch().get();
        FrameLayout secondContainer = second.findViewById(R.id.fl_ad_container);
        TestSupport.await(() -> secondContainer.getChildCount() == 1);
        ((FrameLayout) secondContainer.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(openedGame(second));
    }

    @Test
    public void aClickedSelfServedAdOpensTheGameWhenTheUserComesBack() throws Exception {
        adList(server, "HOME");
        server.answer("cash-app/ad/get/own/7", "{\"items\":[{\"adId\":\"7\",\"title\":\"own\",\"imageUrl\":\"{server}/files/own-ad.png\",\"jumpType\":\"INFORMATION_STEAM\",\"jumpUrl\":\"x\"}]}");
        ActivityController<SplashActivity> controller = launch();
        SplashActivity splash = controller.get();
        TestSupport.answerPermissions(splash, true);
        FrameLayout container = splash.findViewById(R.id.fl_ad_container);
        TestSupport.await(() -> container.getChildCount() == 1);
        TestSupport.waitFor(1000);
        TextView skip = splash.findViewById(com.fenlara.ad.R.id.self_splash_skip_btn);
        // Only the start of the self-served skip text is checked; what follows it is not.
        assertTrue(skip.getText().toString().startsWith("跳过"));

        // Clicking the ad does not hand over by itself; pause().resume() plays the user leaving
        // and coming back, and only then does the game open.
        container.getChildAt(0).performClick();
        controller.pause().resume();
        assertTrue(openedGame(splash));
        controller.pause().stop();
    }
}
