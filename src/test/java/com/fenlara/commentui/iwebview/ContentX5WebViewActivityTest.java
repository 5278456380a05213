/*
 * Tests the web page screen and the link launcher. JumpLauncher.launch reads a launch JSON and
 * starts a screen chosen by its launch value. WebPages opens ContentX5WebViewActivity with launch
 * params and feeds page progress into it. The tests cover the phead header and the post body, the
 * loading and no-data views when offline or timed out, the location prompt, and back handling.
 */
package com.fenlara.commentui.iwebview;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.fenlara.commentui.R;
import com.fenlara.commentui.jump.JumpLauncher;
import com.valrevik.base.ServerRule;
import com.valrevik.base.TestSupport;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentX5WebViewActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aLinkOpensTheScreenItsTargetNames() {
        Application app = RuntimeEnvironment.getApplication();
        // launch_vc_webView maps each launchParams field to an intent extra. registerMessage is a
        // JSON array held in a string and is passed on as a string list.
        JumpLauncher.launch(app, "{\"launch\":\"launch_vc_webView\",\"launchParams\":{\"title\":\"福利\",\"htmlUrl\":\"http://h/p\",\"usePost\":true,\"registerMessage\":\"[\\\"m\\\"]\"}}");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(ContentX5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h/p", web.getStringExtra(ContentX5WebViewActivity.KEY_URL));
        assertEquals("福利", web.getStringExtra(ContentX5WebViewActivity.KEY_TITLE));
        assertTrue(web.getBooleanExtra(ContentX5WebViewActivity.KEY_USE_POST, false));
        assertEquals("m", web.getStringArrayListExtra(ContentX5WebViewActivity.KEY_REGISTER_MESSAGE).get(0));

        JumpLauncher.launch(app, "{\"launch\":\"launch_other_browser\",\"launchParams\":{\"htmlUrl\":\"http://h/q\"}}");
        assertEquals("http://h/q", shadowOf(app).getNextStartedActivity().getDataString());
        // launch_main_tab starts the game app's splash screen by its class name.
        JumpLauncher.launch(app, "{\"launch\":\"launch_main_tab\"}");
        assertEquals("com.weldevia.game.merge.SplashActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // launch_vc_toast starts no activity at all.
        JumpLauncher.launch(app, "{\"launch\":\"launch_vc_toast\"}");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPageLoadsWithThePheadAndATitle() throws Exception {
        // The page url comes from the test server, so loads go to a known host.
        ContentX5WebViewActivity screen = WebPages.open("{\"title\":\"福利\",\"htmlUrl\":\"" + server.server.url() + "page\"}").get();
        assertEquals(server.server.url() + "page", shadowOf(WebPages.page(screen)).getLastLoadedUrl());
        // phead travels as a JSON header on the load, and its channel must be promain.
        JSONObject phead = new JSONObject(shadowOf(WebPages.page(screen)).getLastAdditionalHttpHeaders().get("phead"));
        assertEquals("promain", phead.getString("channel"));
        assertEquals("福利", ((TextView) screen.findViewById(R.id.action_bar_immerse).findViewById(R.id.actionbar_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading_view).getVisibility());
        // Progress 100 counts as loaded and hides the loading view.
        WebPages.progress(screen, 100);
        assertEquals(View.GONE, screen.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void aPostPageSendsItsDataWithThePhead() throws Exception {
        // With usePost, the postData JSON is wrapped: the body holds it under data, with phead
        // added, alongside handle 0.
        ContentX5WebViewActivity screen = WebPages.open("{\"htmlUrl\":\"" + server.server.url() + "form\",\"usePost\":true,\"postData\":\"{\\\"a\\\":1}\"}").get();
        JSONObject posted = new JSONObject(new String(WebPages.x5(screen).getLastPostData(), StandardCharsets.UTF_8));
        assertEquals(1, posted.getJSONObject("data").getInt("a"));
        assertTrue(posted.getJSONObject("data").has("phead"));
        assertEquals(0, posted.getInt("handle"));

        // withHead false keeps phead out of the posted data.
        screen = WebPages.open("{\"htmlUrl\":\"" + server.server.url() + "form\",\"usePost\":true,\"withHead\":false,\"postData\":\"{\\\"a\\\":2}\"}").get();
        posted = new JSONObject(new String(WebPages.x5(screen).getLastPostData(), StandardCharsets.UTF_8));
        assertEquals(2, posted.getJSONObject("data").getInt("a"));
        assertFalse(posted.getJSONObject("data").has("phead"));
    }

    @Test
    public void offlineShowsTheNoDataViewAndRetryLoadsAgain() throws Exception {
        ContentX5WebViewActivity screen = WebPages.open("{\"htmlUrl\":\"" + server.server.url() + "page\"}").get();
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a finished load must show the no-data view instead of the page.
        shadowOf(network).setActiveNetworkInfo(null);
        WebPages.progress(screen, 40);
        WebPages.progress(screen, 100);
        View noData = screen.findViewById(R.id.no_data_view);
        assertEquals(View.VISIBLE, noData.getVisibility());

        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ((android.view.ViewGroup) noData).getChildAt(1).performClick();
        // After a click on the retry button at child index 1, the no-data view hides at once and
        // loading shows until the page reports 100.
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading_view).getVisibility());
        WebPages.progress(screen, 100);
        assertEquals(View.GONE, noData.getVisibility());
        // The page itself is visible again once the retried load ends.
        assertEquals(View.VISIBLE, WebPages.x5(screen).getVisibility());
    }

    @Test
    public void aTimedOutPageLoadsOnRetry() throws Exception {
        ContentX5WebViewActivity screen = WebPages.open("{\"htmlUrl\":\"" + server.server.url() + "page\"}").get();
        // Thirty seconds without finishing counts as a timeout and shows the no-data view.
        TestSupport.waitFor(30000);
        View noData = screen.findViewById(R.id.no_data_view);
        assertEquals(View.VISIBLE, noData.getVisibility());

        ((android.view.ViewGroup) noData).getChildAt(1).performClick();
        WebPages.progress(screen, 100);
        assertEquals(View.GONE, screen.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.VISIBLE, WebPages.x5(screen).getVisibility());
        // Another 30 seconds after the retried page has finished must not bring the no-data view
        // back.
        TestSupport.waitFor(30000);
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void aPageGetsTheLocationOnlyWhenTheUserAllowsIt() throws Exception {
        ContentX5WebViewActivity screen = WebPages.open("{\"htmlUrl\":\"" + server.server.url() + "page\"}").get();
        List<String> answers = new ArrayList<>();
        shadowOf(WebPages.page(screen)).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://h",
                (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
        // Nothing is answered while the dialog waits; only its positive button grants access,
        // without retaining it.
        assertTrue(answers.isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(0);
        assertEquals(Arrays.asList("http://h true false"), answers);
    }

    @Test
    public void backGoesThroughTheHistoryThenClosesAndLaunchesTheBackLink() throws Exception {
        ContentX5WebViewActivity screen = WebPages.open("{\"htmlUrl\":\"" + server.server.url() + "page\",\"showToolbar\":true,"
                + "\"backLaunchParams\":\"{\\\"launch\\\":\\\"launch_other_browser\\\",\\\"launchParams\\\":{\\\"htmlUrl\\\":\\\"http://h/back\\\"}}\"}").get();
        // While the page can go back, back steps through its history and the screen stays open.
        shadowOf(WebPages.page(screen)).setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, shadowOf(WebPages.page(screen)).getGoBackInvocations());
        assertFalse(screen.isFinishing());

        shadowOf(WebPages.page(screen)).setCanGoBack(false);
        // With no history left, back finishes the screen and starts the link in backLaunchParams.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals("http://h/back", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
