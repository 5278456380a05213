/*
 * A bound service that starts a self-update download on first bind and reports its progress to one
 * listener on the main thread. onBind calls AppDownloader.download with this app's package name
 * and install set. A ContentObserver on the downloads provider starts a 500 ms poll on a
 * single-thread scheduler; each poll reads AppDownloader.queryProgress() and posts the numbers to
 * handler. The handler turns those numbers into a 0 to 1 fraction for the listener. cancelDownload
 * stops the scheduler, drops queued messages and resets the tracked download id.
 */
package com.fenlara.commentui.versionupdate;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import com.common.log.LogUtil;
import com.valrevik.base.AppConfig;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DownLoadService extends Service {

    public static final String EXTRA_DOWNLOAD_URL = "download_url";
    public static final String EXTRA_APP_NAME = "app_name";

    public static final float PROGRESS_SCALE = 2;
    /**
     * 消息标识
     */
    public static final int MSG_PROGRESS = 1;

    private LocalBinder binder;
    /**
     * 进度监听回调
     */
    private ProgressListener listener;
    /**
     * 进度更新匹配线程
     */
    private ScheduledExecutorService scheduler;
    /**
     * 文件观察者
     */
    private DownloadObserver observer;

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new LocalBinder();
        registerObserver();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Both values come from the binding Intent. A null app name makes AppDownloader take the
        // file name from the URL.
        String downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
        String appName = intent.getStringExtra(EXTRA_APP_NAME);
        int configMode = AppConfig.mode;
        AppDownloader.getInstance(getApplicationContext())
                .download(appName, downloadUrl, getApplicationContext().getPackageName(), true);
        return binder;
    }

    /**
     * 注册文件变化监听
     */
    private void registerObserver() {
        observer = new DownloadObserver();
        getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), false, observer);
    }

    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            pollProgress();
        }
    };

    private void pollProgress() {
        int[] progress = AppDownloader.getInstance(getApplicationContext()).queryProgress();
        int error = progress[0];
        int total = progress[1];
        LogUtil.e("Static", "已下载：" + error);
        LogUtil.e("Static", "总数：" + total);
        // arg1 carries bytes downloaded, arg2 carries total bytes, and obj carries the status
        // boxed as an Integer.
        handler.sendMessage(
                handler.obtainMessage(MSG_PROGRESS, progress[0], progress[1], progress[2]));
    }

    /**
     * This field initializer runs when the service object is constructed, before onCreate passes
     * the handler to the observer. The Handler binds to the looper of the thread that creates the
     * service.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips missing rows (arg1 of -1) and zero or negative totals, so the division never
            // divides by zero. Example: 512 of 2048 bytes gives 0.25.
            if (MSG_PROGRESS == msg.what && msg.arg1 >= 0 && msg.arg2 > 0 && listener != null) {
                listener.onProgress((float) msg.arg1 / msg.arg2);
            }
        }
    };


    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * 停止进度轮询，清除待处理消息并重置下载ID
     */
    public void cancelDownload() {
        if (scheduler != null && !scheduler.isShutdown()) {
            // After shutdown, onChange no longer schedules, so no further polls start for the rest
            // of this service's life.
            scheduler.shutdown();
        }
        if (handler != null) {
            // A null token removes every pending progress message, so no stale update reaches the
            // listener after cancelling.
            handler.removeCallbacksAndMessages(null);
        }
        AppDownloader.getInstance(getApplicationContext()).resetDownloadId();
    }


    /**
     * 更新进度回调
     */
    public interface ProgressListener {
        /**
         * progress: 进度比例（0~1）
         */
        void onProgress(float progress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
        cancelDownload();
    }

    /**
     * 自定义一个本地Binder对象
     */
    public class LocalBinder extends Binder {
        /**
         * Gives a client in the same process the service object itself; the activity casts the
         * IBinder to this type.
         */
        DownLoadService getService() {
            return DownLoadService.this;
        }
    }

    /**
     * 文件下载变化内容观察者
     */
    private class DownloadObserver extends ContentObserver {
        DownloadObserver() {
            // content observer 绑定到handler上
            super(handler);
            // Created once, together with the observer that onCreate builds.
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            /**
             * 定时任务，延迟0秒执行，每500毫秒执行一次
             */
            if (!scheduler.isShutdown()) {
                // Each change notification adds another fixed-rate task to the same scheduler. All
                // of them keep running until cancelDownload shuts it down.
                scheduler.scheduleAtFixedRate(pollTask, 0, 500, TimeUnit.MILLISECONDS);
            }
        }
    }

}
