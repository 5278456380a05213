/*
 * Queues APK downloads through the system DownloadManager, hands each finished file to the
 * installer, and can open the package once the system reports it installed. A lazily created
 * singleton registers both broadcast receivers in its constructor. download() enqueues on a
 * background thread and records the new id against a package name in idToName, pendingNames and,
 * when installation is wanted, installNames. The completion receiver clears pendingNames and the
 * package-added receiver clears installNames. Once both lists are empty, release() unregisters the
 * receivers and drops the singleton, so the next getInstance builds a fresh one.
 */
package com.fenlara.commentui.versionupdate;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.common.log.LogUtil;
import com.valrevik.base.util.VersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AppDownloader {

    /**
     * Id of the most recently enqueued download. Every enqueue overwrites it, so queryProgress()
     * only follows the latest request, and resetDownloadId() sets it to 0.
     */
    private long downloadId;
    private BroadcastReceiver receiver;
    private BroadcastReceiver installReceiver;

    private Context context;
    private DownloadManager downloadManager;

    private List<String> pendingNames;  //下载等待队列
    private List<String> installNames; //等待安装队列
    /**
     * Maps each id enqueued by this instance to its package name. The completion receiver returns
     * early for any id missing from this map.
     */
    private ConcurrentHashMap<Long, String> idToName;
    private static AppDownloader instance;

    /**
     * Either the name passed to download() or the name taken from the URL, kept without the .apk
     * suffix that enqueueDownload may append. On newer SDK levels it is passed along with the
     * content Uri to installApkFromUri.
     */
    private String apkPath;

    private AppDownloader(Context context) {
        this.context = context;
        pendingNames = Collections.synchronizedList(new ArrayList<String>());
        installNames = Collections.synchronizedList(new ArrayList<String>());
        idToName = new ConcurrentHashMap<>();
        registerReceivers();
    }


    /**
     * 获取下载实例
     *
     * @param context 上下文
     * @return AppDownloader实例
     */
    public static AppDownloader getInstance(Context context) {
        // Only the first caller's Context is kept. Later calls return the existing instance,
        // whatever Context they pass, until release() clears it.
        if (instance == null)
            synchronized (AppDownloader.class) {
                if (instance == null)
                    instance = new AppDownloader(context);
            }
        return instance;
    }

    private void registerReceivers() {
        //先注册两个广播接收者，一个是安装完成接收者，一个是下载完成接收者
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent
                        .getAction()
                        .equals(Intent.ACTION_PACKAGE_ADDED)) {
                    // A package-added broadcast carries a Uri of the form package:<name>, so the
                    // scheme-specific part is the bare package name.
                    String packageName = intent.getData().getSchemeSpecificPart();
                    // Only packages enqueued with install set are opened. Each one is removed
                    // after opening, so a repeated broadcast for it does nothing.
                    if (installNames.contains(packageName)) {
                        VersionUtils.openApp(context, packageName);
                        installNames.remove(packageName);
                        finishIfIdle();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(installReceiver, filter);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    Log.i("TAG_DEBUG_UPDATE_APP", "下载完，准备安装..");
                    // Yields -1 when the extra is missing, and -1 is never a key in idToName, so
                    // the check below returns early.
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (!idToName.containsKey(id)) {
                        return;
                    }
                    // Up to SDK M the path is read from the record's local_filename column and
                    // installed by path; later levels install from the content Uri returned for
                    // the id. downloadManager is non-null here because an id only enters idToName
                    // after enqueueDownload has created it.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        //适配7.0之前的版本
                        //查询下载记录获取下载文件的名字
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(id);
                        Cursor cursor = null;
                        String filePath = null;
                        try {
                            cursor = downloadManager.query(query);
                            if (cursor.moveToFirst()) {
                                filePath = cursor.getString(cursor.getColumnIndex("local_filename"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }

                        }
                        // A failed query or an empty cursor leaves filePath null. No install is
                        // attempted then, but the package is still removed from pendingNames
                        // below.
                        if (filePath != null) {
                            VersionUtils.installApk(filePath, AppDownloader.this.context);
                        }
                    } else {
                        Uri uri = downloadManager.getUriForDownloadedFile(id);
                        VersionUtils.installApkFromUri(apkPath, uri, AppDownloader.this.context);
                    }

                    // Installing does not touch installNames; that waits for the package-added
                    // broadcast. A download that requested installation therefore keeps both
                    // receivers registered until its package appears.
                    String packageName = idToName.get(id);
                    pendingNames.remove(packageName);
                    finishIfIdle();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * 执行下载任务
     *
     * @param name        名字
     * @param url         下载链接
     * @param packageName 包名
     * @param install     是否执行安装
     */
    public void download(final String name, final String url,
                         final String packageName, final boolean install) {

        // Each call starts a new thread, so the caller never waits on DownloadManager. Errors come
        // back to the user through the main looper in enqueueDownload.
        new Thread(new Runnable() {

            @Override
            public void run() {
                enqueueDownload(name, url, packageName, install);
            }
        }).start();
    }

    private void enqueueDownload(final String name, String url,
                                 String packageName, boolean install) {
        apkPath = name;
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
        }
        try {
            Uri uri = Uri.parse(url); // 设置下载连接
            DownloadManager.Request request = new DownloadManager.Request(uri);
            String name2 = name;
            if (name == null) {
                // 未指定名字时，用下载链接中的文件名作为更新包的名字
                name2 = url.substring(url.lastIndexOf("/") + 1);
                apkPath = name2;
            }
            if (!name2.endsWith(".apk"))
                name2 += ".apk";
            // 设置下载路径和文件名：系统下载目录（即 DOWNLOAD_DIR），Android 10 起只能存入标准公共目录
            request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, name2);
            // 设置下载显示的信息内容
            request.setDescription(name + "新版本下载");
            // 下载时显示其下载通知
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // 设置下载过程中允许的网络类型
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI);
            // 设置下载文件的类型
            request.setMimeType("application/vnd.android.package-archive");
            // 允许被媒体扫描
            request.allowScanningByMediaScanner();
            // 设置是否通过系统的下载列表显示
            request.setVisibleInDownloadsUi(true);
            //任务入队
            downloadId = downloadManager.enqueue(request);
            LogUtil.e("下载ID" + downloadId);
            // These records are written only after enqueue returns, so a failed enqueue leaves the
            // map and both lists unchanged.
            idToName.put(downloadId, packageName);
            pendingNames.add(packageName); //加入下载列表
            // Without install the package is tracked only in pendingNames, so release can follow
            // straight after its completion broadcast.
            if (install)
                installNames.add(packageName); //加入等待安装列表
        } catch (Exception e) {
            // This runs on the worker thread from download(), so the Toast is posted to the main
            // looper. Any exception while building or enqueuing the request ends here, and nothing
            // is recorded.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, name + "下载出错", Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }
    }

    /**
     * 查询当前下载进度
     */
    public int[] queryProgress() {
        // Result is {bytes downloaded, total bytes, status}. When the query finds no row, the
        // defaults -1, -1 and 0 are returned.
        int[] info = new int[]{-1, -1, 0};
        // The manager is created here as well because polling can begin before any enqueue has
        // run.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
        }
        LogUtil.e("下载ID2" + downloadId);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            // Only the first row is read; filtering by a single id returns at most one row.
            if (c != null && c.moveToFirst()) {
                info[0] = c.getInt(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                info[1] = c.getInt(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                info[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));//状态所在的列索引
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return info;
    }


    /**
     * 查询当前下载进度
     */
    public int[] queryProgress(long downloadId) {
        // Same lookup as queryProgress(), but for a caller-supplied id instead of the shared
        // downloadId field.
        int[] info = new int[]{-1, -1, 0};
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
        }
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                info[0] = c.getInt(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                info[1] = c.getInt(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                info[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));//状态所在的列索引
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return info;
    }

    /**
     * 删除文件
     *
     * @param path apk路径
     */
    public static void deleteFile(String path) {
        // A null path, a missing file and a failed delete all return without any signal to the
        // caller.
        if (path == null)
            return;
        File file = new File(path);
        if (file.exists())
            file.delete();
    }


    /**
     * Runs after each handled completion and each matched install. It releases only when nothing
     * is left waiting to download or install.
     */
    private void finishIfIdle() {
        if (pendingNames.isEmpty() && installNames.isEmpty())
            release();
    }

    private void release() {

        // Once the receivers are unregistered, this object must not be used again. Setting
        // instance to null makes getInstance build a new object that registers its own receivers.
        context.unregisterReceiver(installReceiver);
        context.unregisterReceiver(receiver);
        pendingNames.clear();
        installNames.clear();
        idToName.clear();
        instance = null;

    }

    /**
     * 释放实例
     */
    public static void releaseInstance() {
        // release() nulls instance, so a second call here does nothing instead of unregistering
        // receivers that are already gone.
        if (instance != null)
            instance.release();
    }

    /**
     * Points later queryProgress() calls at id 0 instead of the finished download.
     */
    public void resetDownloadId() {
        downloadId = 0;
    }

}
