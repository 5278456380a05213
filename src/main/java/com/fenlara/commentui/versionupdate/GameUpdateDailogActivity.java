/*
 * Shows an update prompt, downloads the new APK through DownLoadService and lets the user start
 * installing it. Intent extras supply the link, the text and whether the update is mandatory. A
 * mandatory update hides the close button, ignores Back and stays open after a storage-permission
 * refusal. Tapping update checks WRITE_EXTERNAL_STORAGE, swaps the button for a progress bar and
 * binds the service, whose onBind starts the download; progress arrives through a listener set
 * once connected. At 100% the activity unbinds and turns the progress text into a button that
 * installs the downloaded file.
 */
package com.fenlara.commentui.versionupdate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.fenlara.commentui.R;
import com.valrevik.base.settings.Constants;
import com.valrevik.base.stats.StatLogger;
import com.valrevik.base.util.VersionUtils;

import java.io.File;
import java.util.List;

public class GameUpdateDailogActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EXTRA_STRONG_UPDATE = "strong_update";
    public static final String EXTRA_DOWN_LINK = "down_link";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_VERSION_CODE = "version_code";

    private TextView updateNowView;
    private TextView contentView;
    private TextView progressTextView;
    private TextView closeView;
    private ProgressBar progressBar;
    private FrameLayout progressContainer;
    private ServiceConnection serviceConnection;

    private boolean strongUpdate;
    private String downloadLink;
    private String content;
    private String versionCode;
    private String apkName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        setContentView(R.layout.activity_game_update_dailog);
        readIntent();
        initViews();
    }

    private void readIntent() {
        Intent intent = getIntent();
        strongUpdate = intent.getBooleanExtra(EXTRA_STRONG_UPDATE, false);
        downloadLink = intent.getStringExtra(EXTRA_DOWN_LINK);
        content = intent.getStringExtra(EXTRA_CONTENT);
        versionCode = intent.getStringExtra(EXTRA_VERSION_CODE);
        if (!TextUtils.isEmpty(downloadLink)) {
            int lastIndex = downloadLink.lastIndexOf("/");
             apkName = downloadLink.substring(lastIndex + 1);
        }
    }

    private void initViews() {
        // The fourth argument is 1 for a mandatory update and 2 otherwise; the update click below
        // uses the same encoding.
        StatLogger.getInstance().logEvent("view", "update_pop", "update_pop", strongUpdate ? 1 + "" : 2 + "", null, null, null, null, null, null);
        updateNowView = findViewById(R.id.update_now_tv);
        contentView = findViewById(R.id.update_content_tv);
        progressTextView = findViewById(R.id.update_progress_tv);
        progressBar = findViewById(R.id.update_progressbar);
        progressContainer = findViewById(R.id.update_pgb_fl);
        closeView = findViewById(R.id.update_close_iv);
        closeView.setVisibility(strongUpdate ? View.GONE : View.VISIBLE);
        updateNowView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        contentView.setText(content);
        //当有较长的文本换行时支持滚动
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void bindDownloadService() {
        // Callbacks arrive from the service's main-thread handler, so views are updated directly.
        // Progress sent before onServiceConnected sets the listener is dropped.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                DownLoadService.LocalBinder binder = (DownLoadService.LocalBinder) iBinder;
                DownLoadService service = binder.getService();
                service.setListener(new DownLoadService.ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                        // Truncates to a whole percent; for example, 0.257 becomes 25.
                        int result = (int) (progress * 100);
                        if (progressBar != null) {
                            progressBar.setProgress(result);
                        }
                        if (progressTextView != null) {
                            progressTextView.setText("正在更新" + " " + result + "%");
                        }
                        // Exact equality holds only when the bytes downloaded equal the total.
                        if (1 == progress) {
                            // Polling stops and the listener is detached before unbinding.
                            // Clearing serviceConnection keeps onDestroy from unbinding a second
                            // time.
                            service.cancelDownload();
                            service.setListener(null);
                            progressTextView.setText("下载完成");
                            // From now on, tapping the progress text runs the install branch of
                            // onClick.
                            progressTextView.setOnClickListener(GameUpdateDailogActivity.this);
                            unbindService(serviceConnection);
                            serviceConnection = null;
                        }
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        Intent intent = new Intent(this, DownLoadService.class);
        intent.putExtra(DownLoadService.EXTRA_DOWNLOAD_URL, downloadLink);
        // onBind reads these extras and passes them to AppDownloader.download.
        intent.putExtra(DownLoadService.EXTRA_APP_NAME, apkName);
        this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update_now_tv) {//立即更新
            StatLogger.getInstance().logEvent("click", "update_pop", "to_update", strongUpdate?1+"":2+"", null, null, null, null, null,null);
            // If the permission is already granted, the download starts at once; otherwise the
            // request callback decides.
            if (XXPermissions.isHasPermission(getApplicationContext(),
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                startDownload();
            } else {
                XXPermissions.with(GameUpdateDailogActivity.this)
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                startDownload();
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                Toast.makeText(GameUpdateDailogActivity.this,
                                        "您拒绝了存储权限，手动打开即可完成更新", Toast.LENGTH_LONG).show();
                                // A mandatory update stays open so the user can tap update again.
                                if (!strongUpdate) {
                                    finish();
                                }
                            }
                        });
            }
        } else if (id == R.id.update_close_iv) {
            StatLogger.getInstance().logEvent("click", "update_pop", "to_close", null, null, null, null, null, null,null);
            finish();
        } else if (id == R.id.update_progress_tv) {
            // Rebuilds the file path from apkName, adding .apk only when it is missing, the same
            // rule enqueueDownload uses; for example, game becomes DOWNLOAD_DIR/game.apk.
            String path = new File(Constants.StoragePaths.DOWNLOAD_DIR + "/" + apkName + (apkName.endsWith(".apk") ? "" : ".apk")).getAbsolutePath();
            if (!TextUtils.isEmpty(path)) {
                VersionUtils.installApk(path, this);
            }
        }
    }

    private void startDownload() {
        // INVISIBLE keeps the layout in place, and an invisible view receives no clicks, so the
        // download cannot be started twice from this button.
        updateNowView.setVisibility(View.INVISIBLE);
        progressContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressTextView.setVisibility(View.VISIBLE);
        bindDownloadService();
    }

    @Override
    public void onBackPressed() {
        //强制更新时不允许返回关闭
        if (!strongUpdate) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection is null before update is tapped, and after the completed download has
        // already unbound.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }
}
