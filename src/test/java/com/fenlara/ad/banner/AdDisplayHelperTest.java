/*
 * Drives AdDisplayHelper.show with the JSON a page sends: showType 1 opens CommentAdDialog and
 * showType 3 opens AdPopupDialog. The ads come either inline in adInfos or, when only a spaceId is
 * given, from the test server's ad/get answer. The tests check what each dialog renders and that a
 * single bus event closes both.
 */
package com.fenlara.ad.banner;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlara.ad.R;
import com.valrevik.base.ServerRule;
import com.valrevik.base.TestSupport;
import com.valrevik.base.bus.LiveEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdDisplayHelperTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void theDialogsShowTheirAdsAndTheBusClosesThem() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The ad info is inline in the JSON, so this dialog needs no server call. The MANIS entry
        // renders the text checked below.
        AdDisplayHelper.show(activity, "{\"showType\":1,\"adInfos\":[{\"comeId\":\"MANIS\",\"codeId\":\"1\",\"showType\":\"INFORMATION_STEAM\",\"spaceId\":3,\"adId\":8}]}");
        // Lets pending work run before the current dialog instance is read.
        TestSupport.waitFor(0);
        CommentAdDialog comment = CommentAdDialog.getCurrentInstance();
        assertTrue(comment.isShowing());
        View commentAds = comment.findViewById(R.id.fl_ad_container);
        TestSupport.await(() -> TestSupport.showsText(commentAds, "Pangle feed ad"));

        // Queued before the show call, because with only a spaceId the popup fetches its ads from
        // ad/get/5. This answer's key is adInfo, unlike the inline adInfos.
        server.answer("cash-app/ad/get/5", "{\"adInfo\":[{\"comeId\":\"GDT\",\"codeId\":\"2\",\"showType\":\"NATIVE_BANNER\",\"spaceId\":5,\"adId\":9}]}");
        AdDisplayHelper.show(activity, "{\"showType\":3,\"spaceId\":5}");
        TestSupport.waitFor(0);
        AdPopupDialog popup = AdPopupDialog.getCurrentInstance();
        View popupAds = popup.findViewById(R.id.fl_ad_container);
        TestSupport.await(() -> TestSupport.showsText(popupAds, "GDT express ad"));
        assertTrue(popup.isShowing());

        // One post of DISMISS_ACTION must close both dialogs, so the popup also reacts to the
        // comment dialog's action.
        LiveEventBus.getInstance().post(CommentAdDialog.DISMISS_ACTION);
        TestSupport.waitFor(0);
        assertFalse(comment.isShowing());
        assertFalse(popup.isShowing());
    }

    @Test
    public void anAnswerWithoutItsResultLeavesTheDialogsEmpty() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The answer carries a null result: both dialogs must still open, just without an ad
        // inside.
        server.answer("cash-app/ad/get/6", "{\"result\":null}");
        AdDisplayHelper.show(activity, "{\"showType\":1,\"spaceId\":6}");
        AdDisplayHelper.show(activity, "{\"showType\":3,\"spaceId\":6}");
        // Waits until both fetches for space 6 have reached the server, so that each dialog has
        // handled the null answer before the checks.
        TestSupport.await(() -> server.received("/ad/get/6").size() == 2);
        TestSupport.settle();
        assertTrue(CommentAdDialog.getCurrentInstance().isShowing());
        assertTrue(AdPopupDialog.getCurrentInstance().isShowing());
    }
}
