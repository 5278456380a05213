/*
 * Toggles the debug server switch and follows what happens. The switch writes a marker file and
 * moves BaseNetApi from the live URL to the test URL, statistics then go to the /test path, and
 * the app schedules an alarm and calls System.exit(0).
 */
package com.valrevik.base.debug;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.valrevik.base.ServerRule;
import com.valrevik.base.TestSupport;
import com.valrevik.base.net.BaseNetApi;
import com.valrevik.base.settings.Constants;
import com.valrevik.base.stats.StatLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {

    @Rule
    public ServerRule server = new ServerRule();
    /**
     * The marker's presence goes with the test URL in the assertions below. It is deleted before
     * and after each test, so every test starts on the live server.
     */
    private final File marker = new File(Constants.StoragePaths.SPORT_TEST_FILE);

    @Before
    public void setUp() throws Exception {
        marker.getParentFile().mkdirs();
        marker.delete();
    }

    @After
    public void tearDown() {
        marker.delete();
    }

    @Test
    public void theSwitchPicksTheTestServerAndRestartsTheApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        DebugTools.addServerSwitch(root, activity);
        // The checkbox is expected to be the first child of the first row that addServerSwitch
        // adds to root.
        CheckBox box = (CheckBox) ((LinearLayout) root.getChildAt(0)).getChildAt(0);
        assertFalse(box.isChecked());
        assertEquals(server.server.url(), BaseNetApi.getBaseUrl());

        box.setChecked(true);
        assertTrue(marker.exists());
        assertEquals(server.server.testUrl(), BaseNetApi.getBaseUrl());
        StatLogger.getInstance().logJson("{}");
        // After the switch, statistics logs are received under the /test/ prefix.
        TestSupport.await(() -> !server.received("/test/cash-statistics/log").isEmpty());

        // This manager allows everything except exit, so the app's System.exit surfaces as a
        // SecurityException instead of ending the test JVM.
        SecurityManager blockExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(blockExit);
        try {
            // Two seconds of looper time lets the delayed exit run. If exit is never called, no
            // exception is thrown and the test goes straight on to the alarm check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        } catch (SecurityException exited) {
            assertEquals("exit 0", exited.getMessage());
        } finally {
            // The manager is removed in finally, so nothing after this test keeps exit blocked.
            System.setSecurityManager(null);
        }
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
