/*
 * Checks the ad module's CashApi against a test server. The bonus request sends its payload
 * encrypted and decrypts the answer, reporting the text "decrypt failed" when it cannot. getAd
 * posts the space id and hands back the server's answer wrapped under data.
 */
package com.fenlara.ad.cash;

import android.util.Base64;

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

@RunWith(RobolectricTestRunner.class)
public class CashApiTest {

    @Rule
    public ServerRule server = new ServerRule();
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void aBonusIsAskedForWithAnEncryptedBody() throws Exception {
        // The answer is a plain JSON string that the client cannot decrypt, so the callback must
        // receive the error text.
        server.answer("cash-app/bonus", "\"not encrypted by the server's key\"");
        CashApi.DecryptedCallback callback = new CashApi.DecryptedCallback() {
            @Override
            public void onSuccess(String response) {
                answers.add(response);
            }

            @Override
            public void onError(String error) {
                answers.add(error);
            }
        };
        CashApi.getInstance().requestBonus("b1", "slot", callback);
        TestSupport.await(() -> server.received("/cash-app/bonus").size() == 1);

        String sent = server.received("/cash-app/bonus").get(0).json().get("data").getAsString();
        // The sent data field must decode from Base64 to exactly 256 bytes.
        assertEquals(256, Base64.decode(sent, Base64.DEFAULT).length);
        TestSupport.await(() -> answers.size() == 1);
        assertEquals("decrypt failed", answers.get(0));

        // This answer is an object rather than an encrypted string, and the callback receives its
        // result.msg as the success value.
        server.answer("cash-app/bonus", "{\"result\":{\"status\":0,\"msg\":\"已领取\"}}");
        CashApi.getInstance().requestBonus("b1", "slot", callback);
        TestSupport.await(() -> answers.size() == 2);
        assertEquals("已领取", answers.get(1));
    }

    @Test
    public void anAdSpaceAnswersItsCallback() throws Exception {
        server.answer("cash-app/ad/get/12", "{\"ads\":[]}");
        CashApi.getInstance().getAd("12", new CashApi.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                answers.add(response);
            }

            @Override
            public void onFailure(String error) {
                answers.add(error);
            }
        });
        TestSupport.await(() -> answers.size() == 1);
        // The server's body comes back nested under data, so ads is read from data, not from the
        // top level.
        assertEquals(0, ((JSONObject) answers.get(0)).getJSONObject("data").getJSONArray("ads").length());
        // The space id travels in the JSON body as the string "12".
        assertEquals("12", server.received("/ad/get/12").get(0).json().get("spaceId").getAsString());
    }
}
