/*
 * Drives AccountManager's password login and token login against canned server answers. The
 * results arrive as Handler messages on the main looper, registered under keys 1 and 11, and the
 * test checks their what codes, args and objects together with the stored token and user.
 */
package com.valrevik.base.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.VolleyError;
import com.valrevik.base.ServerRule;
import com.valrevik.base.TestSupport;
import com.valrevik.base.bean.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    private static final String USER = "{\"userId\":\"42\",\"petname\":\"boss\"}";

    @Rule
    public ServerRule server = new ServerRule();
    private final List<Message> messages = new ArrayList<>();
    /**
     * Messages reach this handler only while the main looper runs, which await does. Each one is
     * copied, because the Message object may be recycled after handleMessage returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    };
    private AccountManager account;

    @Before
    public void setUp() throws Exception {
        account = AccountManager.getInstance();
        account.addCallback(1, handler);
        account.addCallback(11, handler);
    }

    private Message last(int what) throws Exception {
        // Waits until the newest message has the given what code. Earlier messages stay in the
        // list.
        TestSupport.await(() -> !messages.isEmpty() && messages.get(messages.size() - 1).what == what);
        return messages.get(messages.size() - 1);
    }

    @Test
    public void loginStoresTheTokenAndUserAndTellsTheCallbacks() throws Exception {
        server.answer("cash-app/user/login",
                "{\"login_state\":0,\"access_token\":\"abc\",\"isfirst\":1,\"action\":\"home\",\"userinfo\":" + USER + "}");
        boolean[] loggedIn = {false};
        account.setLoginCallback(() -> loggedIn[0] = true, false);

        account.login("boss", "secret");
        // 11000 comes first, then 11001 on success, with arg2 taken from isfirst and obj from
        // action.
        Message done = last(11001);
        assertEquals(1, done.arg2);
        assertEquals("home", done.obj);
        assertEquals(11000, messages.get(0).what);
        assertTrue(loggedIn[0]);
        assertEquals("abc", account.getToken());
        assertEquals("42", account.getUserInfo().getUserId());
        // The request's JSON body carries the password exactly as it was given.
        assertEquals("secret", server.received("/user/login").get(0).json().get("password").getAsString());
    }

    @Test
    public void anAnswerWithoutATokenKeepsTheStoredOneAndTheLowercaseIdIsRead() throws Exception {
        // The stored token is set first, so an answer without access_token can be seen to leave it
        // unchanged.
        account.setToken("kept");
        server.answer("cash-app/user/login", "{\"login_state\":0,\"userinfo\":" + USER + "}");
        account.login("boss", "secret");
        last(11001);
        assertEquals("kept", account.getToken());
        server.answer("cash-app/user/info", "{\"userinfo\":" + USER + "}");
        account.loginByToken("kept");
        // An info answer with user info but no access_token ends in 11030, and the stored token
        // stays.
        last(11030);
        assertEquals("kept", account.getToken());

        server.answer("cash-app/user/info", "{\"access_token\":\"new\",\"userinfo\":{\"userid\":\"7\"}}");
        account.loginByToken("kept");
        // With both a token and user info the answer ends in 11029, and the lowercase "userid" key
        // is read as the user id.
        assertEquals("7", ((UserInfo) last(11029).obj).getUserId());
    }

    @Test
    public void aRefusedOrFailedLoginIsReported() throws Exception {
        server.answer("cash-app/user/login", "{\"login_state\":2}");
        account.login("boss", "wrong");
        last(11002);

        // The list is cleared so that last() cannot match the earlier 11002 at once.
        messages.clear();
        // This answer carries no login_state. The failure is still reported as 11002, with a
        // VolleyError as obj.
        server.answer("cash-app/user/login", "{\"result\":{\"status\":0}}");
        account.login("boss", "wrong");
        assertTrue(last(11002).obj instanceof VolleyError);
    }

    @Test
    public void loginByTokenNeedsTheUserInfo() throws Exception {
        server.answer("cash-app/user/info", "{\"access_token\":\"def\",\"userinfo\":" + USER + "}");
        account.loginByToken("old");
        UserInfo info = (UserInfo) last(11029).obj;
        assertEquals("boss", info.getPetName());
        assertEquals("def", account.getToken());
        // The token being refreshed is sent in the body as access_token.
        assertEquals("old", server.received("/user/info").get(0).json().get("access_token").getAsString());

        server.answer("cash-app/user/info", "{\"access_token\":\"ghi\"}");
        account.loginByToken("def");
        // An answer with a token but no user info ends in 11030, yet the new token is stored.
        last(11030);
        assertEquals("ghi", account.getToken());
    }
}
