package com.valrevik.base.stats;

import com.google.gson.JsonObject;
import com.valrevik.base.ServerRule;
import com.valrevik.base.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatLoggerTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void eachEventReachesLogWithItsFields() throws Exception {
        StatLogger logger = StatLogger.getInstance();
        // The eighth argument, "7", is sent as ad_id. The null position is sent as an empty
        // string.
        logger.logEvent("click", "home", "btn", null, null, null, "5", "7", null, null);
        logger.logAdEvent("show", "splash", "ad", "GDT", null, null, "1", "2", "splash", null, "p0", null, null, null, null);
        logger.logRewardEvent("reward", "game", "video", "cat", 3, 1, null, "MANIS", 10, 20);
        logger.logJson("{\"log_type\":\"raw\"}");
        // The posts are asynchronous, so the test waits until all four have been received before
        // indexing them.
        TestSupport.await(() -> server.received("/cash-statistics/log").size() == 4);

        List<StandInServer.Received> logs = server.received("/cash-statistics/log");
        JsonObject event = logs.get(0).json();
        assertEquals("click", event.get("log_type").getAsString());
        assertEquals("", event.get("position").getAsString());
        assertEquals("7", event.get("ad_id").getAsString());
        assertTrue(event.has("phead"));
        JsonObject ad = logs.get(1).json();
        assertEquals("GDT", ad.get("ad_platform").getAsString());
        assertEquals("p0", ad.get("param0").getAsString());
        JsonObject reward = logs.get(2).json();
        // The reward event has no showType key, and its last argument, 20, is sent as the number
        // adId.
        assertFalse(reward.has("showType"));
        assertEquals(20, reward.get("adId").getAsInt());
        // A raw JSON string keeps its own log_type.
        assertEquals("raw", logs.get(3).json().get("log_type").getAsString());
    }
}
