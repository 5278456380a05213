/*
 * Exercises the methods the web screen exposes to its page as the "Platform" JavaScript object.
 * Each method is called the way a page would call it, through WebPages.call. The result is then
 * checked through view state, started intents, toasts, dialogs, or the last JavaScript the screen
 * loaded back into the page. Every test opens a fresh screen against its own ServerRule server, so
 * pages, served images and request logs never carry over between tests. Answers sent back to the
 * page are read with answer, so a number, boolean, string or object can be compared directly.
 */
package com.fenlara.commentui.iwebview;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlara.ad.banner.CommentAdDialog;
import com.fenlara.commentui.R;
import com.umeng.analytics.MobclickAgent;
import com.valrevik.base.ServerRule;
import com.valrevik.base.TestSupport;
import com.valrevik.base.location.LocationHelper;
import com.valrevik.base.settings.AppSettings;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics make Bitmap compress and decode work on real pixels, which the screenshot size,
 * bar background and chosen-picture checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebAppInterfaceTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Returns the already set-up activity, opened with launchParams whose htmlUrl is the server's
     * "page" path.
     */
    private ContentX5WebViewActivity open() {
        return WebPages.open("{\"htmlUrl\":\"" + server.server.url() + "page\"}").get();
    }

    /** The value the page's callback got: cb(value) with value as JSON. */
    private static Object answer(String js) throws Exception {
        // Takes the text between the first "(" and the last ")" and parses it as the value of key
        // v. For example, javascript:cb(1) becomes {"v":1} and gives the Integer 1, and
        // cb("#ffff5722") gives that String. Only one-argument callbacks are read this way; the
        // location test compares its two-argument script whole.
        return new JSONObject("{\"v\":" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "}").get("v");
    }

    /**
     * Checks page-level calls in an order where each step builds on the one before. Progress is
     * first reported as 100 through the chrome client, as the engine would. Loading is then shown
     * and hidden. Back and close interception come next, and finishSelf comes last because it ends
     * the screen.
     */
    @Test
    public void pageAndNavigationCalls() throws Exception {
        ContentX5WebViewActivity screen = open();
        WebAppInterface platform = WebPages.platform(screen);
        WebPages.progress(screen, 100);

        WebPages.call(() -> platform.getPheadJsonString("javascript:onPhead()"));
        // The phead answer is a JSON string passed inside the callback, so it is parsed twice:
        // once by answer, then again to read its channel.
        assertEquals("promain", new JSONObject((String) answer(WebPages.lastJs(screen))).getString("channel"));
        WebPages.call(platform::showPageLoading);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading_view).getVisibility());
        WebPages.call(platform::hidePageLoading);
        assertEquals(View.GONE, screen.findViewById(R.id.loading_view).getVisibility());
        WebPages.call(() -> platform.enablePullToRefresh(1));
        // Pull-to-refresh is checked on the view that holds the X5 web view; the instanceof test
        // keeps the cast from throwing if that parent is not a View.
        assertTrue(WebPages.x5(screen).getParent() instanceof View && ((View) WebPages.x5(screen).getParent()).isEnabled());
        WebPages.call(platform::reloadAll);
        // reloadAll brings the loading view back after hidePageLoading hid it just above.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading_view).getVisibility());

        WebPages.call(() -> platform.interceptBackPress(true));
        // With interception on, the back press is handed to the page as the
        // CALLBACK_JS_ON_BACKPRESSED script.
        screen.onBackPressed();
        assertEquals(ContentX5WebViewActivity.CALLBACK_JS_ON_BACKPRESSED, WebPages.lastJs(screen));
        WebPages.call(() -> platform.interceptClose(true));
        screen.findViewById(R.id.action_bar_immerse).findViewById(R.id.actionbar_close).performClick();
        assertEquals(ContentX5WebViewActivity.CALLBACK_JS_ON_CLOSE, WebPages.lastJs(screen));
        // The close button likewise only runs CALLBACK_JS_ON_CLOSE, and the screen is not
        // finishing afterwards.
        assertFalse(screen.isFinishing());

        WebPages.call(() -> platform.launch("{\"launch\":\"launch_other_browser\",\"launchParams\":{\"htmlUrl\":\"http://h/x\"}}"));
        // launch_other_browser starts an outside activity whose data is exactly the htmlUrl from
        // launchParams.
        assertEquals("http://h/x", shadowOf(screen).getNextStartedActivity().getDataString());
        WebPages.call(platform::loadFinish);
        WebPages.call(platform::finishSelf);
        // finishSelf is the one call here that ends the screen.
        assertTrue(screen.isFinishing());
    }

    /**
     * Covers action buttons, title bar styles and the main colour. The bar image is written under
     * the server's files folder after style 3 has hidden the bar, and the later style-1 call
     * fetches it by URL.
     */
    @Test
    public void titleBarCalls() throws Exception {
        ContentX5WebViewActivity screen = open();
        WebAppInterface platform = WebPages.platform(screen);
        View bar = screen.findViewById(R.id.action_bar_immerse);

        // Three entries go in, but the menu must end up with two children, so the type-3 entry is
        // left out. Type 1 is an image button with a badge, and type 2 is a text button with a
        // number badge.
        WebPages.call(() -> platform.setActionButtons("[{\"type\":3,\"src\":\"x\"},{\"type\":1,\"src\":\"" + server.server.url() + "files/gift.png\",\"badge\":\"0\",\"javascript\":\"javascript:gift()\"},"
                + "{\"type\":2,\"src\":\"规则\",\"badge\":\"3\",\"javascript\":\"javascript:rules()\"}]"));
        ViewGroup menu = bar.findViewById(R.id.actionbar_menu_container);
        assertEquals(2, menu.getChildCount());
        assertTrue(menu.getChildAt(0).findViewById(R.id.icon) instanceof ImageView);
        // A badge of "0" still shows the plain red point on the image button, while the text
        // button below shows its badge as the number "3".
        assertEquals(View.VISIBLE, menu.getChildAt(0).findViewById(R.id.red_point).getVisibility());
        menu.getChildAt(0).performClick();
        assertEquals("javascript:gift()", WebPages.lastJs(screen));
        // Each button's click runs its own javascript entry in the page, checked right after.
        assertEquals("规则", ((TextView) menu.getChildAt(1).findViewById(R.id.text)).getText().toString());
        assertEquals("3", ((TextView) menu.getChildAt(1).findViewById(R.id.red_point_number)).getText().toString());
        menu.getChildAt(1).performClick();
        assertEquals("javascript:rules()", WebPages.lastJs(screen));

        WebPages.call(() -> platform.setTitleBarStyle("{\"style\":3}"));
        // Style 3 hides the whole bar.
        assertEquals(View.GONE, bar.getVisibility());
        new File(server.server.dataDir(), "files").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(server.server.dataDir(), "files/bar.png"))) {
            // A 40×10 PNG is saved where the server serves files/bar.png from, before the style
            // call that asks for it.
            Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The back icon is kept so the check below can show that loading an image background
        // leaves it untouched.
        Object backIcon = ((ImageView) bar.findViewById(R.id.actionbar_up_to_home)).getDrawable();
        WebPages.call(() -> platform.setTitleBarStyle("{\"style\":1,\"new_actionbar_background\":\"" + server.server.url() + "files/bar.png\"}"));
        // The background image arrives asynchronously, so the test waits until the bar's
        // background becomes a BitmapDrawable.
        TestSupport.await(() -> bar.getBackground() instanceof BitmapDrawable);
        assertEquals(backIcon, ((ImageView) bar.findViewById(R.id.actionbar_up_to_home)).getDrawable());
        // new_actionbar_left_icon is itself a JSON string inside the style JSON, hence the doubled
        // escaping. Its callback_js is run at once, and style 1 makes the bar visible again after
        // style 3.
        WebPages.call(() -> platform.setTitleBarStyle("{\"style\":1,\"new_actionbar_background\":\"#FF0000\",\"new_actionbar_left_icon\":\"{\\\"callback_js\\\":\\\"javascript:styled()\\\"}\"}"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("javascript:styled()", WebPages.lastJs(screen));

        WebPages.call(() -> platform.getMainColor("cb"));
        // The main colour comes back as a lower-case #AARRGGBB string.
        assertEquals("#ffff5722", answer(WebPages.lastJs(screen)));
    }

    /**
     * Registers a package in the shadow package manager so the install checks can see one package
     * present and one absent.
     */
    @Test
    public void appAndSystemCalls() throws Exception {
        ContentX5WebViewActivity screen = open();
        WebAppInterface platform = WebPages.platform(screen);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.tencent.mm";
        shadowOf(screen.getPackageManager()).installPackage(installed);

        WebPages.call(() -> platform.isAppInstall("com.tencent.mm", "cb"));
        // isAppInstall answers the page with 1 for a present package, while isAppInstallForAndroid
        // returns its boolean straight to the caller.
        assertEquals(1, answer(WebPages.lastJs(screen)));
        assertFalse(platform.isAppInstallForAndroid("com.other"));
        WebPages.call(() -> platform.installApk(Environment.DIRECTORY_DOWNLOADS, "game.apk"));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // installApk resolves the name inside the given public folder and starts the install on
        // the application with that file's path.
        assertTrue(install.getData().getPath().endsWith("Download/game.apk"));
        WebPages.call(() -> platform.installApk(Environment.DIRECTORY_DOWNLOADS, "../../secret.apk"));
        // A name with ../ parts starts no activity at all.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        WebPages.call(() -> platform.copyToClipboard("邀请码 42"));
        // The copied text is read straight from the system clipboard, then read back through the
        // page call below.
        assertEquals("邀请码 42", ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        WebPages.call(() -> platform.getClipeBoardContent("{\"success_callback_js\":\"cb\"}"));
        assertEquals("邀请码 42", answer(WebPages.lastJs(screen)));
        WebPages.call(() -> platform.checkPermission(0, "cb"));
        // Permission 0 and app notifications are both answered true in this setup.
        assertEquals(true, answer(WebPages.lastJs(screen)));
        WebPages.call(() -> platform.checkAppNotify("cb"));
        assertEquals(true, answer(WebPages.lastJs(screen)));
        WebPages.call(platform::gotoAppNotifyPage);
        // gotoAppNotifyPage opens the system's per-app notification settings.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        WebPages.call(() -> platform.toast("已复制"));
        // toast shows its text unchanged.
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    /**
     * First the permission is denied, so the page gets false together with the city saved in
     * AppSettings. Then the permissions are granted and a GPS fix and geocoder results are faked,
     * so each later round answers true with the geocoded locality.
     */
    @Test
    public void theLocationPermissionIsAskedThenTheCityAnswered() throws Exception {
        ContentX5WebViewActivity screen = open();
        AppSettings.getInstance(screen).setCity("广州");
        WebPages.call(() -> WebPages.platform(screen).applyLoacationPermission("{\"callbackJs\":\"onCity\"}"));
        // The permission request is answered with a denial.
        TestSupport.answerPermissions(screen, false);
        TestSupport.waitFor(0);
        // With the permission denied, the callback gets false and the saved city.
        assertEquals("javascript:onCity(false,\"广州\")", WebPages.lastJs(screen));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Both location permissions are granted and the location manager is given a GPS fix, so a
        // location can be found.
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The geocoder is reached by reflection through LocationHelper's locationClient, so each
        // round can set the address it returns.
        Object client = TestSupport.field(LocationHelper.getInstance(screen), "locationClient");
        // Two rounds with different localities show that every call answers with the newly
        // geocoded city rather than one kept from an earlier answer. The address line also holds
        // the province, but only the locality reaches the page.
        for (String city : new String[]{"广州市", "深圳市"}) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "广东省" + city + "一路");
            address.setLocality(city);
            shadowOf((Geocoder) TestSupport.field(client, "geocoder")).setFromLocation(Collections.singletonList(address));
            WebPages.call(() -> WebPages.platform(screen).applyLoacationPermission("{\"callbackJs\":\"onCity\"}"));
            TestSupport.await(() -> ("javascript:onCity(true,\"" + city + "\")").equals(WebPages.lastJs(screen)));
        }
    }

    /**
     * Two screens are open at once. Only the one that registered coinChanged gets handleMessage,
     * and the sender gets nothing even though it sent the message.
     */
    @Test
    public void aMessageReachesTheOtherPagesThatRegisteredIt() throws Exception {
        ContentX5WebViewActivity listening = open();
        ActivityController<ContentX5WebViewActivity> other = WebPages.open("{\"htmlUrl\":\"" + server.server.url() + "other\"}");
        WebPages.call(() -> WebPages.platform(listening).registerMessage("coinChanged"));
        WebPages.call(() -> WebPages.platform(other.get()).sendMessage("coinChanged", "{\"coin\":5}"));
        // The payload reaches the page as a JSON string literal, so its own quotes are escaped
        // inside the call.
        assertEquals("javascript:handleMessage(\"coinChanged\",\"{\\\"coin\\\":5}\")", WebPages.lastJs(listening));
        assertFalse(WebPages.lastJs(other.get()).startsWith("javascript:handleMessage"));
    }

    /**
     * Covers screenshots, encryption, decryption and analytics events.
     */
    @Test
    public void dataCalls() throws Exception {
        ContentX5WebViewActivity screen = open();
        WebAppInterface platform = WebPages.platform(screen);
        WebPages.call(() -> platform.takeScreenShot("{\"startX\":0,\"startY\":0,\"screenshot_width\":40,\"screenshot_height\":30,\"base64_callback_js\":\"onShot\"}"));
        // Asks for a 40×30 region from the top-left corner. The answer is a base64 PNG, decoded
        // back into a bitmap to check its size.
        byte[] png = Base64.decode((String) answer(WebPages.lastJs(screen)), Base64.DEFAULT);
        Bitmap shot = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(40, shot.getWidth());
        assertEquals(30, shot.getHeight());

        WebPages.call(() -> platform.dataEncrypt("{\"success_callback_js\":\"onData\",\"data\":\"secret\"}"));
        // Encrypting the text gives 256 bytes once base64-decoded.
        assertEquals(256, Base64.decode((String) answer(WebPages.lastJs(screen)), Base64.DEFAULT).length);
        String before = WebPages.lastJs(screen);
        WebPages.call(() -> platform.dataDecrypt("{\"success_callback_js\":\"onData\",\"data\":\"bm90IGVuY3J5cHRlZA==\"}"));
        // Decrypting data that dataEncrypt did not produce sends nothing to the page: the last
        // script is still the one from the encryption.
        assertEquals(before, WebPages.lastJs(screen));

        // MobclickAgent.events records each event as "name {params}". Clearing it first makes
        // indexes 0 and 1 match the two calls below.
        MobclickAgent.events.clear();
        WebPages.call(() -> platform.statisticAppClickAction("shop"));
        WebPages.call(() -> platform.umengStatistics("sign_in", "{\"day\":\"3\"}"));
        // statisticAppClickAction reports under the event name appoffer, with clickApp set to its
        // argument.
        assertEquals("appoffer {clickApp=shop}", MobclickAgent.events.get(0));
        assertEquals("sign_in {day=3}", MobclickAgent.events.get(1));
    }

    /**
     * Shows the ad dialog, then plays a reward video. Clicking the second child of the player
     * dialog's root view makes the page get onReward(true).
     */
    @Test
    public void thePageShowsAnAdDialogAndPlaysARewardVideo() throws Exception {
        ContentX5WebViewActivity screen = open();
        WebPages.call(() -> WebPages.platform(screen).showCommentAdDialog("{\"showType\":1,\"adInfos\":[{\"comeId\":\"MANIS\",\"codeId\":\"1\",\"showType\":\"INFORMATION_STEAM\"}]}"));
        assertTrue(CommentAdDialog.getCurrentInstance().isShowing());

        WebPages.call(() -> WebPages.platform(screen).stepSeekRewardVedio("{\"callbackJs\":\"onReward\",\"adInfos\":[{\"comeId\":\"MANIS\",\"codeId\":\"2\",\"showType\":\"REWARD_VIDEO\"}]}"));
        TestSupport.waitFor(5000);
        // The player is the first child of the latest dialog's content view.
        ViewGroup player = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        player.getChildAt(1).performClick();
        assertEquals("javascript:onReward(true)", WebPages.lastJs(screen));
    }

    /**
     * The first item of the chooser dialog starts an ACTION_PICK. A JPEG from the cache folder is
     * returned as the result, and the page gets imageChoosed with edit_type and the picture's
     * path. The web engine's own file chooser is then driven through the same dialog.
     */
    @Test
    public void aChosenPictureReachesThePage() throws Exception {
        ContentX5WebViewActivity screen = open();
        WebPages.call(() -> WebPages.platform(screen).chooseImage("{\"max_count\":1,\"edit_type\":2}"));
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choose).clickOnItem(0);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(screen.getCacheDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String js = WebPages.lastJs(screen);
        assertTrue(js.startsWith("javascript:imageChoosed("));
        // Strips the javascript:imageChoosed( prefix and the closing ")" so the JSON argument can
        // be parsed.
        JSONObject chosen = new JSONObject(js.substring("javascript:imageChoosed(".length(), js.length() - 1));
        assertEquals(2, chosen.getInt("edit_type"));
        assertEquals(picture.getPath(), chosen.getJSONArray("selected_images").getJSONObject(0).getString("path"));

        // The page's file input is answered even when the chosen picture stays empty.
        List<Uri[]> files = new ArrayList<>();
        // onShowFileChooser is called directly on the page's chrome client, with a callback that
        // stores every Uri array it gets.
        shadowOf(WebPages.page(screen)).getWebChromeClient().onShowFileChooser(WebPages.page(screen), files::add, null);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent again = shadowOf(screen).getNextStartedActivityForResult().intent;
        File empty = new File(screen.getCacheDir(), "empty.jpg");
        // createNewFile makes a zero-byte file. The check counts how many times the callback ran,
        // not what it received.
        assertTrue(empty.createNewFile());
        shadowOf(screen).receiveResult(again, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        assertEquals(1, files.size());
    }
}
