/*
 * Checks what the application sets up when Robolectric creates it before the test. The static
 * instance and the context holder must point at the same Application, the ad SDK manager must
 * exist and the analytics key must be set. An OAID of 36 characters must end up saved.
 */
package com.weldevia.game.merge;

import com.fenlara.ad.config.TTAdInitializer;
import com.umeng.commonsdk.UMConfigure;
import com.valrevik.base.TestSupport;
import com.valrevik.base.util.AppContextHolder;
import com.valrevik.base.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class StarbabaApplicationTest {

    @Test
    public void theAppStartsItsSdksAndSavesTheOaid() throws Exception {
        assertSame(StarbabaApplication.getInstance(), RuntimeEnvironment.getApplication());
        assertSame(RuntimeEnvironment.getApplication(), AppContextHolder.getInstance().getContext());
        assertNotNull(TTAdInitializer.getAdManager());
        assertEquals("YOUR_UMENG_APP_KEY", UMConfigure.getAppKey());
        // Awaited rather than asserted, since the OAID may be saved after the application's
        // startup has returned.
        TestSupport.await(() -> UserPrefs.getOaid().length() == 36);
    }
}
