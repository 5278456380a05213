/*
 * Checks how FeedBannerAdManager works through a list of ad entries for one container. Entries are
 * tried in order until one fills, each attempt is logged to the statistics endpoint, and the host
 * listener hears one show and one click. The test server records every statistics post, so the
 * tests can read the logged fields in order. A system property names the sources that give no
 * fill.
 */
package com.fenlara.ad.banner;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlara.ad.R;
import com.fenlara.ad.info.AdInfo;
import com.valrevik.base.ServerRule;
import com.valrevik.base.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBannerAdManagerTest {

    @Rule
    public ServerRule server = new ServerRule();
    private AppCompatActivity activity;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();
    /**
     * Records only show and click; onAdShowView stays empty so that the list holds just the events
     * the tests compare.
     */
    private final FeedBannerAdManager.AdEventListener listener = new FeedBannerAdManager.AdEventListener() {
        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdShowView(View v) {
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * The space and ad ids are fixed because these tests vary only the source, the type and the
     * code id.
     */
    private static AdInfo ad(String comeId, String showType, String codeId) {
        AdInfo info = new AdInfo();
        info.setComeId(comeId);
        info.setShowType(showType);
        info.setCodeId(codeId);
        info.setSpaceId(3);
        info.setAdId(10);
        return info;
    }

    /**
     * Returns one field from every statistics post, in the order the server received them, for
     * example ad_platform or ck_module.
     */
    private List<String> logged(String field) {
        return server.received("/cash-statistics/log").stream().map(r -> r.json().get(field).getAsString()).collect(Collectors.toList());
    }

    @Test
    public void aFailingSourceGivesWayToTheNext() throws Exception {
        // The two named sources give no fill, so the MANIS and TUI_A entries fail and the GDT
        // entry is the one shown.
        System.setProperty("standin.ads.nofill", "pangle,tuia");
        FeedBannerAdManager.create(activity).start(Arrays.asList(ad("MANIS", "NATIVE_BANNER", "1"),
                ad("TUI_A", "NATIVE_BANNER", "2"), ad("GDT", "NATIVE_BANNER", "3")), 110, container, listener);
        TestSupport.await(() -> TestSupport.showsText(container, "GDT express ad") && events.contains("show"));

        // Six posts in all: a request and a failure for each of the two failing entries, then a
        // request and a show for the third.
        TestSupport.await(() -> logged("ck_module").size() >= 6);
        // The logged platform names differ from the comeIds: MANIS logs chuanshanjia, TUI_A logs
        // tuia and GDT logs guangdiantong.
        assertEquals(Arrays.asList("chuanshanjia", "chuanshanjia", "tuia", "tuia", "guangdiantong", "guangdiantong"), logged("ad_platform"));
        assertEquals(Arrays.asList("request_ad", "request_ad_failed", "request_ad", "request_ad_failed", "request_ad", "show_ad"), logged("ck_module"));
    }

    @Test
    public void pangleAdsTellTheHostOfOneShowAndOneClick() throws Exception {
        // Both show types from the same source must each report exactly once. The events and views
        // are cleared so the earlier round does not count.
        for (String showType : new String[]{"NATIVE_BANNER", "INFORMATION_STEAM"}) {
            events.clear();
            container.removeAllViews();
            FeedBannerAdManager.create(activity).start(Arrays.asList(ad("MANIS", showType, "1")), 110, container, listener);
            TestSupport.await(() -> container.findViewById(R.id.tv_ad_detail) != null);
            // Lets the show report arrive before the click, so the expected order is show, then
            // click.
            TestSupport.waitFor(0);
            container.findViewById(R.id.tv_ad_detail).performClick();
            // Exactly one show and one click, with no repeats.
            assertEquals(Arrays.asList("show", "click"), events);
        }
    }

    @Test
    public void aSelfServedAdReportsItsExposureAndAClickOpensItsLink() throws Exception {
        // Own ad 41 gets an empty answer, so the entry must show nothing and tell the listener
        // nothing.
        server.answer("cash-app/ad/get/own/41", "{}");
        FeedBannerAdManager.create(activity).start(Arrays.asList(ad("HOME", "NATIVE_BANNER", "41")), 110, container, listener);
        TestSupport.await(() -> !server.received("/ad/get/own/41").isEmpty());
        TestSupport.settle();
        assertTrue(events.isEmpty());

        // One item with adType 7 and adId 42. Its jumpUrl is itself a JSON string that names an
        // outside browser and the link to open.
        server.answer("cash-app/ad/get/own/42", "{\"items\":[{\"adId\":\"42\",\"adType\":7,\"title\":\"自营\",\"imageUrl\":\"\","
                + "\"jumpUrl\":\"{\\\"launch\\\":\\\"launch_other_browser\\\",\\\"launchParams\\\":{\\\"htmlUrl\\\":\\\"http://h/own\\\"}}\"}]}");
        FeedBannerAdManager.create(activity).start(Arrays.asList(ad("HOME", "NATIVE_BANNER", "42")), 110, container, listener);
        TestSupport.await(() -> TestSupport.showsText(container, "查看详情"));
        // Time passes after the ad appears before show_ad is expected in the log.
        TestSupport.waitFor(1000);
        TestSupport.await(() -> logged("ck_module").contains("show_ad"));
        assertEquals(Arrays.asList("show"), events);

        container.findViewById(R.id.tv_ad_detail).performClick();
        // A click calls ad/click/{adType}/{adId}, here 7 and 42, with a GET, and then opens the
        // jumpUrl's htmlUrl in a browser.
        TestSupport.await(() -> !server.received("/ad/click/7/42").isEmpty());
        assertEquals("GET", server.received("/ad/click/7/42").get(0).method);
        assertEquals("http://h/own", shadowOf(activity).getNextStartedActivity().getDataString());
        TestSupport.await(() -> logged("ck_module").contains("click_ad"));
        assertTrue(events.contains("click"));
    }
}
