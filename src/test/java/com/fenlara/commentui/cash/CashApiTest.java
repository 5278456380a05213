/*
 * Checks the comment UI's CashApi against a test server. bindWechat posts the WeChat code and
 * hands back the server's answer under data, and a failed call reaches the callback's onError.
 */
package com.fenlara.commentui.cash;

import com.valrevik.base.ServerRule;
import com.valrevik.base.TestSupport;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CashApiTest {

    @Rule
    public ServerRule server = new ServerRule();
    private final List<Object> answers = new ArrayList<>();
    /**
     * Every error is recorded as the same string, so the tests check only that an error came, not
     * its text.
     */
    private final CashApi.ResultCallback callback = new CashApi.ResultCallback() {
        @Override
        public void onSuccess(JSONObject response) {
            answers.add(response);
        }

        @Override
        public void onError(String error) {
            answers.add("error");
        }
    };

    @Test
    public void aWechatCodeIsBoundAndTheAnswerHandedOn() throws Exception {
        server.answer("cash-app/user/wechat/binding", "{\"bound\":true}");
        CashApi.getInstance().bindWechat("code-1", callback);
        TestSupport.await(() -> answers.size() == 1);
        assertTrue(((JSONObject) answers.get(0)).getJSONObject("data").getBoolean("bound"));
        assertEquals("code-1", server.received("/user/wechat/binding").get(0).json().get("code").getAsString());
        // The request body carries the code but has no appSecret field.
        assertFalse(server.received("/user/wechat/binding").get(0).json().has("appSecret"));
    }

    @Test
    public void aServerErrorReachesTheCallback() throws Exception {
        // Nothing is queued for this call; the test expects the request that setListener makes to
        // end in onError.
        CashApi.getInstance().setListener(callback);
        TestSupport.await(() -> answers.size() == 1);
        assertEquals("error", answers.get(0));
    }
}
