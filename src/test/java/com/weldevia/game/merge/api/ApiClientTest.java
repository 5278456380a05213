/*
 * Calls ApiClient directly and records each callback in answers: a JSONObject on success, the
 * string "failed" on failure. Tests then wait on the list's size. One test checks what activation
 * stores, and the other shows an unscripted path ending in onFailure and a scripted one reaching
 * onSuccess.
 */
package com.weldevia.game.merge.api;

import com.valrevik.base.ServerRule;
import com.valrevik.base.TestSupport;
import com.valrevik.base.manager.AccountManager;
import com.valrevik.base.util.UserPrefs;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Filled in arrival order by both callbacks, so a test can await a count and then index into
     * it.
     */
    private final List<Object> answers = new ArrayList<>();
    private final ApiClient.ResultCallback callback = new ApiClient.ResultCallback() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            answers.add(jsonObject);
        }

        @Override
        public void onFailure(String errorMsg) {
            answers.add("failed");
        }
    };

    @Test
    public void activationStoresTheTokenAndTheUserFlags() throws Exception {
        // ad_id in the body becomes UserPrefs.getAdId() and channel_group the channel group; the
        // token comes from the server's own reply.
        server.answer("cash-app/user/activate", "{\"deviceGlobalNewUser\":true,\"channel_group\":3,\"ad_id\":9}");
        ApiClient.getInstance().activate(callback);
        TestSupport.await(() -> answers.size() == 1);

        assertEquals("token-1", AccountManager.getInstance().getToken());
        assertTrue(UserPrefs.isDeviceGlobalNewUser());
        assertEquals(3, UserPrefs.getChannelGroup());
        assertEquals(9, UserPrefs.getAdId());
        // The callback receives the whole reply, with the token under data.accessToken even though
        // the scripted body does not carry it.
        assertEquals("token-1", ((JSONObject) answers.get(0)).getJSONObject("data").getString("accessToken"));
    }

    @Test
    public void anUpdateCheckHandsOnItsDataOrItsFailure() throws Exception {
        // Nothing is answered for check-update yet, so the first call must end in onFailure.
        ApiClient.getInstance().checkUpdate(callback);
        TestSupport.await(() -> answers.size() == 1);
        assertEquals("failed", answers.get(0));

        server.answer("cash-app/version/check-update", "{\"needUpdate\":true}");
        ApiClient.getInstance().checkUpdate(callback);
        TestSupport.await(() -> answers.size() == 2);
        assertTrue(((JSONObject) answers.get(1)).getBoolean("needUpdate"));
    }
}
