/*
 * Drives WeChat login and share from a page, and the binding check that offers login to accounts
 * without a binding. WeChat's replies are fed in through TestSupport.wechatAnswers. The server's
 * answers are set per path before the calls that reach them.
 */
package com.fenlara.commentui.share;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.fenlara.commentui.R;
import com.fenlara.commentui.activity.GameWechatLoginDialog;
import com.fenlara.commentui.iwebview.ContentX5WebViewActivity;
import com.fenlara.commentui.iwebview.WebPages;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.umeng.socialize.ShareAction;
import com.valrevik.base.ServerRule;
import com.valrevik.base.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WechatPageTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aPageLogsInAndSharesThroughWechat() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The WeChat package is installed with a signature into the screen's package manager
        // before any WeChat call is made.
        wechat.signatures = new Signature[]{new Signature("0123")};
        ActivityController<ContentX5WebViewActivity> controller = WebPages.open("{\"htmlUrl\":\"" + server.server.url() + "page\"}");
        ContentX5WebViewActivity screen = controller.get();
        shadowOf(screen.getPackageManager()).installPackage(wechat);
        // The binding request that follows the login gets an empty JSON object.
        server.answer("cash-app/user/wechat/binding", "{}");

        WebPages.call(() -> WebPages.platform(screen).gotoWechatLogin("onLogin"));
        // The bind dialog is found under the empty tag; clicking its WeChat login row sends the
        // auth request.
        DialogFragment bind = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("");
        bind.getDialog().findViewById(R.id.ll_wechat_login).performClick();
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "page-code";
        // The auth reply carries a code. Once it is handled, the page gets onLogin(true).
        TestSupport.wechatAnswers(controller, login);
        TestSupport.await(() -> "javascript:onLogin(true)".equals(WebPages.lastJs(screen)));

        WebPages.call(() -> WebPages.platform(screen).gotoWechatShare("{\"shareLink\":\"http://h/s\",\"shareTitle\":\"来玩\",\"shareChannel\":\"WECHAT_FRIEND\",\"shareCallbackJs\":\"onShare\"}"));
        // The share request is read back from ShareAction.lastRequest to check that the page's
        // link passed through unchanged.
        assertEquals("http://h/s", ((WXWebpageObject) ShareAction.lastRequest.message.mediaObject).webpageUrl);
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        // An ERR_OK reply from WeChat becomes onShare(true) for the page.
        TestSupport.wechatAnswers(controller, shared);
        TestSupport.waitFor(0);
        assertEquals("javascript:onShare(true)", WebPages.lastJs(screen));
    }

    /**
     * hasBind false leads to a GameWechatLoginDialog under the empty tag. hasBind true and a null
     * result both leave each fresh activity with no fragment under that tag.
     */
    @Test
    public void anUnboundAccountIsOfferedTheWechatLogin() throws Exception {
        server.answer("cash-app/user/wechat", "{\"hasBind\":false}");
        AppCompatActivity unbound = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WechatBindChecker.getInstance().checkBinding(unbound);
        TestSupport.await(() -> unbound.getSupportFragmentManager().findFragmentByTag("") instanceof GameWechatLoginDialog);

        for (String answer : new String[]{"{\"hasBind\":true}", "{\"result\":null}"}) {
            server.answer("cash-app/user/wechat", answer);
            AppCompatActivity bound = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // Requests are counted before each check so the wait ends on this round's own request.
            // settle then lets any dialog that would be added appear before the null check.
            int asked = server.received("/user/wechat").size();
            WechatBindChecker.getInstance().checkBinding(bound);
            TestSupport.await(() -> server.received("/user/wechat").size() == asked + 1);
            TestSupport.settle();
            assertNull(bound.getSupportFragmentManager().findFragmentByTag(""));
        }
        // Index 1 is the first bound round's request, the one after the unbound check; its JSON
        // body carries phead.
        assertTrue(server.received("/user/wechat").get(1).json().has("phead"));
    }
}
