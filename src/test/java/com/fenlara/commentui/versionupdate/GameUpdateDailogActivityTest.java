/*
 * Follows an update from the dialog's button to the install. The permission is granted, the
 * download service is started and bound, and it queues one DownloadManager request for the APK.
 * The test then plays the system's part: it fetches the file, reports progress and completion, and
 * checks the progress text and both install intents. SystemDownloads stands in for the
 * DownloadManager shadow so queried columns come back with the types the code reads.
 */
package com.fenlara.commentui.versionupdate;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.widget.TextView;

import com.fenlara.commentui.R;
import com.valrevik.base.ServerRule;
import com.valrevik.base.TestSupport;
import com.valrevik.base.settings.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemDownloads.class)
public class GameUpdateDailogActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The system's download service: fetches what was asked for and saves it where it was asked. */
    private static void download(ShadowDownloadManager.ShadowRequest request, long id, boolean complete) throws Exception {
        File saved = new File(request.getDestination().getPath());
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            // The whole file is copied even for an unfinished step; only the reported byte count
            // differs.
            Files.copy(in, saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        request.setTotalSize(saved.length());
        // For the 4096-byte APK, an unfinished step reports 2048 of 4096, which shows as 50%
        // below.
        request.setBytesSoFar(complete ? saved.length() : saved.length() / 2);
        request.setStatus(complete ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_RUNNING);
        // Sends the change notice on my_downloads on every step, and the completion broadcast with
        // the request's ID only when complete.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        if (complete) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    @Test
    public void theApkIsDownloadedWithProgressAndInstalledFromWhereItWasSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new File(server.server.dataDir(), "files").mkdirs();
        // 4096 zero bytes: only the size is checked at the end, never the content.
        Files.write(new File(server.server.dataDir(), "files/boss.apk").toPath(), new byte[4096]);
        Intent open = new Intent(app, GameUpdateDailogActivity.class)
                .putExtra(GameUpdateDailogActivity.EXTRA_DOWN_LINK, server.server.url() + "files/boss.apk")
                .putExtra(GameUpdateDailogActivity.EXTRA_CONTENT, "新版本");
        GameUpdateDailogActivity dialog = Robolectric.buildActivity(GameUpdateDailogActivity.class, open).setup().get();

        // The system's part of binding: it creates the download service and binds it with the
        // dialog's link; Robolectric hands the binder to the dialog when it binds.
        Intent bind = new Intent(app, DownLoadService.class)
                .putExtra(DownLoadService.EXTRA_DOWNLOAD_URL, server.server.url() + "files/boss.apk")
                .putExtra(DownLoadService.EXTRA_APP_NAME, "boss.apk");
        // onBind is called directly with the same intent, and the binder is registered for the
        // service's component so the dialog's bind receives it.
        IBinder binder = Robolectric.buildService(DownLoadService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadService.class), binder);

        dialog.findViewById(R.id.update_now_tv).performClick();
        TestSupport.answerPermissions(dialog, true);
        TestSupport.waitFor(0);
        // Clicking update asks for permission; granting it starts DownLoadService.
        assertEquals(DownLoadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is queued asynchronously, so the test waits until exactly one exists.
        TestSupport.await(() -> shadowOf(manager).getRequestCount() == 1);
        Cursor asked = manager.query(new DownloadManager.Query());
        asked.moveToFirst();
        // The request's ID is read back through query, which runs through SystemDownloads.
        long id = asked.getLong(asked.getColumnIndex(DownloadManager.COLUMN_ID));
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(manager).getRequest(id));
        // The request saves into DOWNLOAD_DIR under the app name.
        assertEquals(new File(Constants.StoragePaths.DOWNLOAD_DIR, "boss.apk").getPath(), request.getDestination().getPath());
        TextView progress = dialog.findViewById(R.id.update_progress_tv);
        download(request, id, false);
        TestSupport.await(() -> progress.getText().toString().equals("正在更新 50%"));
        download(request, id, true);
        TestSupport.await(() -> progress.getText().toString().equals("下载完成"));
        // The system tells of one more change after the download ended.
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        // settle lets whatever that late notice sets off finish before the started intents are
        // read.
        TestSupport.settle();

        Intent installOnComplete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installOnComplete.getAction());
        // Completion opens the download through the DownloadManager URI for that ID.
        assertEquals(manager.getUriForDownloadedFile(id), installOnComplete.getData());

        // Clicking the finished progress text installs again, this time from the saved path with
        // the APK MIME type; the saved file holds all 4096 bytes.
        progress.performClick();
        Intent install = shadowOf(dialog).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/Download/boss.apk"));
        assertEquals(4096, new File(Constants.StoragePaths.DOWNLOAD_DIR, "boss.apk").length());
    }
}
