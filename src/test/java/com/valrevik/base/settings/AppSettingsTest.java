/*
 * Checks what AppSettings works out from its "config" preferences: first run, upgrade and guide
 * flags from the stored version code, when to ask for a rating, and that stored cities survive a
 * new instance. The preferences are read directly to see what was written.
 */
package com.valrevik.base.settings;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.valrevik.base.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private Context context;
    private SharedPreferences config;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        config = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Acts out a new launch: a new singleton followed by refreshVersion.
     */
    private AppSettings fresh() throws Exception {
        TestSupport.reset(AppSettings.class, "instance");
        AppSettings settings = AppSettings.getInstance(context);
        settings.refreshVersion();
        return settings;
    }

    /**
     * The start count is stored some time after shouldShowRate returns, so the helper waits for
     * the expected stored value before returning the answer.
     */
    private boolean rate(AppSettings settings, int storedCount) throws Exception {
        boolean show = settings.shouldShowRate();
        TestSupport.await(() -> config.getInt("config_start_count", -1) == storedCount);
        return show;
    }

    @Test
    public void firstRunThenTheThirdStartAndEveryFifteenDaysAskForARating() throws Exception {
        AppSettings settings = fresh();
        assertTrue(settings.isFirstRun() && settings.isUpgraded() && settings.needsGuide());
        // On first run the current version code, 52, is written to the preferences.
        TestSupport.await(() -> config.getInt("config_cur_ver_code", -1) == 52);
        // The counter moves on each shouldShowRate call: 1 gives false, 2 gives false, 3 gives
        // true, and then it drops back to 0 with false.
        assertFalse(rate(settings, 1));

        settings = fresh();
        assertFalse(settings.isFirstRun() || settings.isUpgraded() || settings.needsGuide());
        assertFalse(rate(settings, 2));
        assertTrue(rate(settings, 3));
        assertFalse(rate(settings, 0));
        // With the count back at 0 the answer is still true, and it turns false only once
        // recordRateShown has run.
        assertTrue(settings.shouldShowRate());
        settings.recordRateShown();
        assertFalse(settings.shouldShowRate());
        // The last show time is set back to 0, so the false that follows can only come from
        // markRated.
        config.edit().putLong("config_last_show_rate_time", 0).commit();
        settings.markRated();
        assertFalse(settings.shouldShowRate());
    }

    @Test
    public void anOlderStoredVersionIsAnUpgrade() throws Exception {
        // A stored 40 below the current code counts as an upgrade, not a first run. Afterwards 40
        // moves to config_last_ver_code and the current code takes its place.
        config.edit().putInt("config_cur_ver_code", 40).commit();
        AppSettings settings = fresh();
        assertTrue(settings.isUpgraded());
        assertFalse(settings.isFirstRun() || settings.needsGuide());
        TestSupport.await(() -> config.getInt("config_last_ver_code", -1) == 40
                && config.getInt("config_cur_ver_code", -1) == 52);
    }

    @Test
    public void citiesAreStored() throws Exception {
        AppSettings settings = fresh();
        settings.setCity("广州");
        settings.setCityCode("020");
        settings.setGpsCityCode("021");
        // A new instance reads the values back, which shows they were stored and not just held in
        // memory.
        settings = fresh();
        assertEquals("广州", settings.getCity());
        assertEquals("020", settings.getCityCode());
        assertEquals("021", settings.getGpsCityCode());
    }
}
