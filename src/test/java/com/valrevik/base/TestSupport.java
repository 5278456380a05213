package com.valrevik.base;

import android.os.Looper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlara.ad.banner.AdPopupDialog;
import com.fenlara.ad.banner.CommentAdDialog;
import com.fenlara.commentui.share.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.valrevik.base.bus.LiveEventBus;
import com.valrevik.base.database.AppDatabaseHelper;
import com.valrevik.base.location.LocationHelper;
import com.valrevik.base.manager.AccountManager;
import com.valrevik.base.manager.ActivityStack;
import com.valrevik.base.settings.AppSettings;
import com.valrevik.base.settings.Constants;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import com.weldevia.game.merge.client.ClientBridgeHelper;
import com.weldevia.game.merge.update.UpdateManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the tests: a fresh singleton per test, work off the main thread, and waiting while the
 * main looper runs.
 */
public class TestSupport {

    /** Robolectric keeps static fields between tests: the singletons start anew. */
    public static void reset(Class<?> owner, String field) throws Exception {
        // getDeclaredField finds only fields declared on owner itself, not inherited ones, so a
        // renamed field fails with NoSuchFieldException. Passing null as the target works only
        // because the field is static.
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A new process starts with none of the singletons that hold the old application. */
    public static void newProcess() throws Exception {
        // Each name is that class's own static holder field. UpdateManager's holder is named
        // "ins", so a rename there breaks only this line.
        reset(AccountManager.class, "instance");
        reset(AppSettings.class, "instance");
        reset(LocationHelper.class, "instance");
        reset(ActivityStack.class, "instance");
        reset(AppDatabaseHelper.class, "instance");
        reset(UpdateManager.class, "ins");
        reset(CommentAdDialog.class, "instance");
        reset(AdPopupDialog.class, "instance");
        ((Map<?, ?>) field(LiveEventBus.getInstance(), "channels")).clear();
        // The bridge's static callback names and its record of evaluated script are cleared, so
        // each test's assertions see only its own calls.
        ClientBridgeHelper.mCallBackJs = null;
        ClientBridgeHelper.shareCallbackJs = null;
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // A test may set this property, so it is cleared here and does not leak into the next
        // test.
        System.clearProperty("standin.ads.nofill");
        // The storage paths are fixed when Constants is first loaded; Robolectric gives each test
        // a new external storage folder, so the test's folder is pointed back at them.
        File external = new File(Constants.StoragePaths.EXTERNAL_ROOT);
        // mkdirs returns false when the folder already exists, which is harmless here.
        external.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(external.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(external.toPath());
    }

    /** The user answers the permission dialog that the activity showed last. */
    public static void answerPermissions(Activity activity, boolean grant) {
        // If the activity has asked for nothing, this is null and the next line throws a
        // NullPointerException.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // A new int array is all zeros, and PackageManager.PERMISSION_GRANTED is 0, so the grant
        // branch needs no fill.
        int[] results = new int[asked.requestedPermissions.length];
        if (grant) {
            // The grant is also recorded on the application, so later permission checks agree with
            // the answer, as they would on a device.
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /**
     * WeChat's part: the screen under goes behind WeChat, which opens the app's WeChat entry (the
     * manifest's alias) and hands it the answer; the screen under comes back once the entry has
     * closed.
     */
    public static void wechatAnswers(ActivityController<?> under, BaseResp resp) {
        // The screen underneath is paused and stopped first, as happens when another app comes to
        // the front.
        under.pause().stop();
        // The entry is named by a class-name string rather than a class, so resolution goes
        // through the manifest alias.
        Intent fromWechat = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.weldevia.game.boss.wxapi.WXEntryActivity");
        // resolveActivity returns null when the manifest has no such entry, and this line then
        // throws.
        ActivityInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(fromWechat, 0).activityInfo;
        // The activity is built from WXEntryActivity directly. The check that follows confirms
        // that the alias really targets this class.
        ActivityController<WXEntryActivity> activity = Robolectric.buildActivity(WXEntryActivity.class, fromWechat).setup();
        if (!entry.targetActivity.equals(WXEntryActivity.class.getName())) {
            throw new AssertionError("the alias opens " + entry.targetActivity);
        }
        activity.get().onResp(resp);
        // Idling runs whatever onResp posted, including a finish call.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen underneath comes back only if the entry has finished. Otherwise both are left
        // as they are, so the caller can inspect the entry.
        if (activity.get().isFinishing()) {
            activity.pause().stop().destroy();
            under.restart().resume();
        }
    }

    /** Whether the view, or one inside it, shows the text. */
    public static boolean showsText(View view, String text) {
        // contentEquals compares characters, so styled text also matches, but only the whole text
        // matches, never a part of it. The search is depth-first and stops at the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets the answers on their way from the server on this machine arrive and be handled. */
    public static void settle() throws InterruptedException {
        // A fixed 300 ms of real time lets the server's threads reply, and idle then runs what
        // they posted. A reply slower than that is missed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run for the given time, as it would while a person waits. */
    public static void waitFor(long millis) {
        // idleFor moves the looper's fake clock forward and runs the messages that fall due.
        // waitFor(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the stand-in server on a data folder and points the app's live and test hosts at it. */
    public static StandInServer server(File dataDir) throws IOException {
        StandInServer server = StandInServer.start(dataDir, 0);
        // These properties must be set before the code under test reads its base URL.
        System.setProperty("api.base.url", server.url());
        System.setProperty("api.test.base.url", server.testUrl());
        return server;
    }

    /** Writes one answer of the stand-in server: its data folder's PATH.json. */
    public static void answer(StandInServer server, String path, String json) throws IOException {
        // For example, "cash-app/user/login" becomes dataDir/cash-app/user/login.json. Writing
        // again replaces the file, so a test can change an answer midway.
        File file = new File(server.dataDir(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    public static Object field(Object owner, String field) throws Exception {
        // The lookup uses the owner's runtime class, so a field declared in a superclass is not
        // found.
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(owner);
    }

    public static <T> T offMain(Callable<T> work) throws Exception {
        // Waits at most 10 seconds. A failure inside the work arrives wrapped in an
        // ExecutionException, and a timeout throws TimeoutException.
        return Executors.newSingleThreadExecutor().submit(work).get(10, TimeUnit.SECONDS);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time. A condition that is already true returns without
        // running the looper, and an exception from the condition propagates to the caller.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives background threads time to post their work before the next
            // idle.
            Thread.sleep(10);
        }
    }
}
