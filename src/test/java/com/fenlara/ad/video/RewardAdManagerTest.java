/*
 * Runs one RewardAdManager through four rounds. A failing first source gives way to the next; a
 * full-screen video closed early counts as skipped; an entry with no code id is passed over; and a
 * list where every source fails ends in onNoAd. The callback records events as strings so each
 * round can compare the whole sequence.
 */
package com.fenlara.ad.video;

import android.app.Dialog;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlara.ad.info.AdInfo;
import com.valrevik.base.ServerRule;
import com.valrevik.base.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RewardAdManagerTest {

    @Rule
    public ServerRule server = new ServerRule();
    private final List<String> events = new ArrayList<>();
    /**
     * Requests, clicks and skips are not recorded, so each round's list holds only errors, shows,
     * completes, closes and no-ad.
     */
    private final RewardAdManager.AdCallback callback = new RewardAdManager.AdCallback() {
        @Override
        public void onAdLoaded(Object object) {
            events.add("loaded");
        }

        @Override
        public void onAdRequest(String comeId, int curIndex) {
        }

        @Override
        public void onAdError(String comeId, int index, String errMsg) {
            events.add("error " + comeId + " " + index);
        }

        @Override
        public void onAdShow(String type, int index) {
            events.add("show " + type + " " + index);
        }

        @Override
        public void onAdClick(String type, int index) {
        }

        @Override
        public void onAdClose(String comeId, int index, boolean skip) {
            events.add("close " + comeId + " " + skip);
        }

        @Override
        public void onVideoComplete() {
            events.add("complete");
        }

        @Override
        public void onAdSkipped(int currentIndex) {
        }

        @Override
        public void onNoAd() {
            events.add("no ad");
        }
    };

    /**
     * Every entry gets a code id; the third round clears it on purpose.
     */
    private static AdInfo ad(String comeId, String showType) {
        AdInfo info = new AdInfo();
        info.setComeId(comeId);
        info.setShowType(showType);
        info.setCodeId("9");
        return info;
    }

    /**
     * Closes the latest player dialog by clicking the second child of the first view inside its
     * content root.
     */
    private static void closeThePlayer() {
        Dialog player = ShadowDialog.getLatestDialog();
        ViewGroup placeholder = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        placeholder.getChildAt(1).performClick();
    }

    @Test
    public void aFailingSourceGivesWayAndTheVideoIsWatchedThenClosed() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        System.setProperty("standin.ads.nofill", "pangle");
        RewardAdManager manager = RewardAdManager.create(activity);
        // Turned on so the rounds post to the statistics log, which the last check reads.
        manager.setReportEnabled(true);
        manager.loadAdList(Arrays.asList(ad("MANIS", "REWARD_VIDEO"), ad("GDT", "REWARD_VIDEO")), true, callback);
        TestSupport.waitFor(0);
        // Five seconds lets the reward video play through, so complete comes before close and the
        // close reports skip false.
        TestSupport.waitFor(5000);
        closeThePlayer();
        assertEquals(Arrays.asList("error chuanshanjia 0", "show guangdiantong 1", "complete", "close guangdiantong false"), events);

        events.clear();
        System.clearProperty("standin.ads.nofill");
        // No source fails now. Closed after one second, the full-screen video never completes, so
        // the close reports skip true.
        manager.loadAdList(Arrays.asList(ad("MANIS", "FULL_SCREEN_VIDEO")), true, callback);
        TestSupport.waitFor(1000);
        closeThePlayer();
        assertEquals(Arrays.asList("show chuanshanjia 0", "close chuanshanjia true"), events);

        // An entry without a code id gives way, and the skip of the video before is not carried on.
        events.clear();
        AdInfo noCode = ad("MANIS", "REWARD_VIDEO");
        noCode.setCodeId("");
        // The entry at index 0 has no code id and is passed over with no error event, so the show
        // reports index 1.
        manager.loadAdList(Arrays.asList(noCode, ad("MANIS", "REWARD_VIDEO")), true, callback);
        TestSupport.waitFor(0);
        TestSupport.waitFor(5000);
        closeThePlayer();
        assertEquals(Arrays.asList("show chuanshanjia 1", "complete", "close chuanshanjia false"), events);

        events.clear();
        // Both sources fail: each reports an error with its index, and then onNoAd ends the round.
        System.setProperty("standin.ads.nofill", "pangle,gdt");
        manager.loadAdList(Arrays.asList(ad("MANIS", "REWARD_VIDEO"), ad("GDT", "REWARD_VIDEO")), true, callback);
        TestSupport.waitFor(0);
        assertEquals(Arrays.asList("error chuanshanjia 0", "error guangdiantong 1", "no ad"), events);
        // Across all rounds, the statistics log must hold every kind of step: request, failure,
        // show and finish.
        TestSupport.await(() -> server.received("/cash-statistics/log").stream().map(r -> r.json().get("ck_module").getAsString())
                .collect(Collectors.toSet()).containsAll(Arrays.asList("request_ad", "request_ad_failed", "show_ad", "finish_ad")));
    }
}
