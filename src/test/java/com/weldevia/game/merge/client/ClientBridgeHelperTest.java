/*
 * Checks the Java side of the game bridge for WeChat login and share. The game calls a static
 * ClientBridgeHelper method naming a JavaScript callback, and the test plays WeChat's reply into
 * the running GameHomeActivity. The outcome is read from the scripts handed to
 * Cocos2dxJavascriptJavaBridge, in the form name(true) or name(false). Login also posts the WeChat
 * code to the binding endpoint, and a successful bind is needed for true. setUp builds a
 * GameHomeActivity before each test so the reply has an activity to reach.
 */
package com.weldevia.game.merge.client;

import android.util.Base64;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.umeng.socialize.ShareAction;
import com.valrevik.base.ServerRule;
import com.valrevik.base.TestSupport;
import com.weldevia.game.merge.GameHomeActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ClientBridgeHelperTest {

    @Rule
    public ServerRule server = new ServerRule();
    private ActivityController<GameHomeActivity> game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(GameHomeActivity.class).setup();
    }

    /** WeChat answers the game, and the game has its callback once it is back. */
    private void wechatAnswers(BaseResp resp) throws Exception {
        TestSupport.wechatAnswers(game, resp);
        TestSupport.settle();
    }

    /**
     * Every login reply carries the same code, so the binding request can be checked for
     * "wx-code"; only errCode varies.
     */
    private static SendAuth.Resp login(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "wx-code";
        return resp;
    }

    @Test
    public void theGamesLoginBindsTheCodeAndRunsItsCallback() throws Exception {
        // An empty scripted body is enough for the bind to count as successful.
        server.answer("cash-app/user/wechat/binding", "{}");
        ClientBridgeHelper.wechatLogin("onLogin");
        wechatAnswers(login(BaseResp.ErrCode.ERR_OK));
        TestSupport.await(() -> Cocos2dxJavascriptJavaBridge.evaluated.contains("onLogin(true)"));
        assertEquals("wx-code", server.received("/user/wechat/binding").get(0).json().get("code").getAsString());
        // The stored callback name is null once the script has run, so each login sets it anew.
        assertNull(ClientBridgeHelper.mCallBackJs);

        ClientBridgeHelper.wechatLogin("onLogin");
        // A cancelled reply reports false, as the second script after the first login's
        // onLogin(true).
        wechatAnswers(login(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("onLogin(false)", Cocos2dxJavascriptJavaBridge.evaluated.get(1));
    }

    @Test
    public void aFailedBindFailsTheLogin() throws Exception {
        // No binding answer is scripted, so the bind fails and even an ERR_OK login reports false,
        // with exactly one script evaluated.
        ClientBridgeHelper.wechatLogin("onLogin");
        wechatAnswers(login(BaseResp.ErrCode.ERR_OK));
        TestSupport.await(() -> Cocos2dxJavascriptJavaBridge.evaluated.contains("onLogin(false)"));
        assertEquals(1, Cocos2dxJavascriptJavaBridge.evaluated.size());
    }

    @Test
    public void theGamesShareRunsItsCallbackWithWechatsAnswer() throws Exception {
        // shareLink makes a webpage message, and with no shareChannel the scene is the chat
        // session.
        ClientBridgeHelper.wechatShare("{\"shareLink\":\"http://h/invite\",\"shareTitle\":\"来合成\",\"shareCallbackJs\":\"onShare\"}");
        assertEquals("http://h/invite", ((WXWebpageObject) ShareAction.lastRequest.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, ShareAction.lastRequest.scene);
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        wechatAnswers(shared);
        assertEquals("onShare(true)", Cocos2dxJavascriptJavaBridge.evaluated.get(0));

        // shareBase64 is decoded into the image bytes, three here, and WECHAT_TIMELINE selects the
        // timeline scene.
        ClientBridgeHelper.wechatShare("{\"shareBase64\":\"" + Base64.encodeToString(new byte[]{1, 2, 3}, Base64.DEFAULT)
                + "\",\"shareChannel\":\"WECHAT_TIMELINE\",\"shareCallbackJs\":\"onShare\"}");
        assertEquals(3, ((WXImageObject) ShareAction.lastRequest.message.mediaObject).imageData.length);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ShareAction.lastRequest.scene);
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wechatAnswers(cancelled);
        assertEquals("onShare(false)", Cocos2dxJavascriptJavaBridge.evaluated.get(1));
    }
}
