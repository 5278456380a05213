/*
 * Exposes native features to page JavaScript: each @JavascriptInterface method takes string or
 * JSON arguments, does its UI work on the main thread through runInMainThread, and reports results
 * by loading a script built by JsMessageUtils.buildJs into the held WebView. The activity, web
 * view, pull-to-refresh view, callback handler and container are all held through weak references
 * set by the constructors and setters, so every call re-reads them and quietly does nothing once
 * they are gone. UI actions such as loading indicators, reload, message registration and
 * action-bar menus go to whichever of the activity or container implements the matching interface.
 * Public fields and intercept flags carry state that the hosting screen reads back, and destory
 * drops the references so later calls return early.
 */
package com.fenlara.commentui.iwebview;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.fenlara.commentui.R;
import com.fenlara.ad.banner.AdDisplayHelper;
import com.fenlara.ad.info.AdInfo;
import com.fenlara.ad.video.RewardAdManager;
import com.fenlara.commentui.activity.GameWechatLoginDialog;
import com.fenlara.commentui.base.ActionBarView;
import com.fenlara.commentui.base.BaseView;
import com.fenlara.commentui.base.PageLoadingView;
import com.fenlara.commentui.base.TitleBarStyleHost;
import com.fenlara.commentui.jump.JumpLauncher;
import com.fenlara.commentui.share.ShareHelper;
import com.fenlara.commentui.share.WechatAuthHelper;
import com.fenlara.commentui.share.model.ShareInfo;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.valrevik.base.net.BaseNetApi;
import com.valrevik.base.settings.AppSettings;
import com.valrevik.base.util.AppContextHolder;
import com.valrevik.base.util.ClipboardUtils;
import com.valrevik.base.util.ImageCompressUtils;
import com.valrevik.base.util.JsMessageUtils;
import com.valrevik.base.util.LocationPermissionHelper;
import com.valrevik.base.util.PermissionHelper;
import com.valrevik.base.util.RsaUtils;
import com.valrevik.base.util.ScreenshotUtils;
import com.valrevik.base.util.VersionUtils;
import com.valrevik.base.widget.SwipeRefreshX5WebView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：define the javascript interface.
 */
public class WebAppInterface {
    public static final String NAME_WEBAPPINTERFACE = "Platform";
    /**
     * Value of Message.what sent as an empty message to the callback handler when the page calls
     * loadFinish.
     */
    public static final int CALLBACK_MESSAGE_LOAD_FINISH = -1;
    private Handler handler;
    /**
     * Only set when the constructor receives an Activity; stays null for a plain context, so every
     * getActivity caller must handle null.
     */
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * Last share request built by gotoWechatShare; openShare reads it back, and its fields carry
     * the JSON values in the slots described there.
     */
    public ShareInfo mShareBean;
    private WeakReference<WebView> mWebViewReference;
    private WeakReference<Handler> mCallBackHandlerReference;
    private WeakReference<SwipeRefreshX5WebView> mPullToRefreshWebViewReference;
    private Context mContext;
    /**
     * Cleared and set to null by destory.
     */
    private HashSet<Handler> mHandlers = new HashSet<>();
    private boolean mIsDestory = false;
    private DownloadManager mDownloadManager;
    /**
     * Set by page script through interceptBackPress and read by the host through
     * isInterceptBackPress; false until the page asks.
     */
    private boolean mInterceptBackPress = false;
    /**
     * Set by page script through interceptClose and read by the host through isInterceptClose;
     * false until the page asks.
     */
    private boolean mInterceptClose = false;
    /**
     * Object set by setContainer; callers test it against PageLoadingView, BaseView, ActionBarView
     * or AppCompatActivity before using it.
     */
    private WeakReference<Object> mContainerReference;
    /**
     * Copied from the hasReward key of the last gotoWechatShare request; missing or non-boolean
     * values give false.
     */
    public boolean hasReward = false;
    /**
     * Script name from the last gotoWechatShare request, kept for code outside this class to call
     * when sharing ends.
     */
    public String shareCallbackJs = "";
    /**
     * Script name stored by gotoWechatLogin before the login dialog opens, kept for code outside
     * this class to report the login result.
     */
    public String callbackJs = "";

    private String htmlUrl;

    private String path;

    /**
     * Last non-empty string the page passed to getStatisticsData.
     */
    private String statisticsData;

    /**
     * Keeps the application context for system services, so it outlives the activity, which is
     * held only weakly.
     */
    public WebAppInterface(Activity activity) {
        mActivityWeakReference = new WeakReference<>(activity);
        mContext = activity.getApplicationContext();
    }

    /**
     * A non-Activity context leaves the activity reference null, so activity-based features such
     * as launch and finishSelf do nothing.
     */
    public WebAppInterface(Context context) {
        mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            mActivityWeakReference = new WeakReference<>((Activity) context);
        }
    }

    /**
     * Same as the context constructor, plus the web view that callback scripts are loaded into.
     */
    public WebAppInterface(Context context, WebView webView) {
        this(context);
        mWebViewReference = new WeakReference<>(webView);
    }

    /**
     * 使用js启动activity
     *
     * @param url
     */
    @JavascriptInterface
    public void launch(String url) {
        // Without a live activity there is nothing to launch from, so the URL is dropped.
        if (getActivity() == null) {
            return; // do nothing.
        }
        JumpLauncher.launch(getActivity(), url);
    }

    /**
     * 页加载完成
     */
    @JavascriptInterface
    public void loadFinish() {
        // The handler is held weakly; if the host never set one or it has been collected, the
        // signal is dropped.
        Handler handler = getCallBackHandler();
        if (handler != null) {
            handler.sendEmptyMessage(CALLBACK_MESSAGE_LOAD_FINISH);
        }
    }

    /**
     * 获取json头
     */
    @JavascriptInterface
    public void getPheadJsonString(final String callBackJs) {
        // Builds the common request parameters on the main thread and hands them to the named
        // callback as a JSON string, or as null when buildCommonParams returns null.
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = BaseNetApi.buildCommonParams();
                String s ;
                if(jsonObject == null){
                    s = null;
                }else {
                    s = jsonObject.toString();
                }


                // Checked after the parameters are built, so an empty callback name still costs
                // one build but sends nothing.
                if (callBackJs == null || TextUtils.isEmpty(callBackJs.trim())) {
                    return;
                }
                WebView webView = getWebView();
                if (webView != null) {
                    String js = JsMessageUtils.buildJs(callBackJs, s);
                    webView.loadUrl(js);
                }
            }
        });
    }

    /**
     * Synchronous variant: runs on the JavaScript bridge thread and returns the JSON text straight
     * to the page, or null when no parameters are built.
     */
    @JavascriptInterface
    public String getPheadJsonString() {
        JSONObject jsonObject = BaseNetApi.buildCommonParams();
        String s ;
        if(jsonObject == null){
            s = null;
        }else {
            s = jsonObject.toString();
        }
        return s;
    }

    /**
     * 页面loading
     */
    @JavascriptInterface
    public void showPageLoading() {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                // The activity is tried first; the container is used only when the activity is
                // missing or does not implement PageLoadingView.
                Activity activity = getActivity();
                if (activity != null && activity instanceof PageLoadingView) {
                    ((PageLoadingView) activity).showPageLoading();
                } else {
                    Object container = getContainer();
                    if (container != null && container instanceof PageLoadingView) {
                        ((PageLoadingView) container).showPageLoading();
                    }
                }
            }
        });
    }

    /**
     * 隐藏页面loading
     */
    @JavascriptInterface
    public void hidePageLoading() {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Same lookup order as showPageLoading, so hide reaches the same object that
                // showed the indicator.
                Activity activity = getActivity();
                if (activity != null && activity instanceof PageLoadingView) {
                    ((PageLoadingView) activity).hidePageLoading();
                } else {
                    Object container = getContainer();
                    if (container != null && container instanceof PageLoadingView) {
                        ((PageLoadingView) container).hidePageLoading();
                    }
                }
            }
        });
    }

    /**
     * 关闭
     */
    @JavascriptInterface
    public void finishSelf() {
        // Runs directly on the bridge thread rather than through runInMainThread.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 查看app是否安装
     */
    @JavascriptInterface
    public void isAppInstall(final String pkg, final String callBackJs) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from the lookup leaves install false, so the page sees "not
                // installed" rather than no answer.
                boolean install = false;
                try {
                    install = VersionUtils.isAppInstalled(mContext, pkg);
                } catch (Exception e) {
                }

                if (callBackJs == null || TextUtils.isEmpty(callBackJs.trim())) {
                    return;
                }
                WebView webView = getWebView();
                if (webView != null) {
                    // The page receives 1 or 0, not a boolean.
                    String js = JsMessageUtils.buildJs(callBackJs, install ? 1 : 0);
                    webView.loadUrl(js);
                }
            }
        });
    }

    /**
     * 查看App安装
     */
    @JavascriptInterface
    public boolean isAppInstallForAndroid(String pkg) {
        // Synchronous variant returning the boolean to the page; unlike isAppInstall, exceptions
        // from the lookup are not caught here.
        return VersionUtils.isAppInstalled(mContext, pkg);
    }

    /**
     * 安装
     */
    @JavascriptInterface
    public void installApk(String type, String fileName) {
        // type names a public external-storage directory; the APK is expected directly under it as
        // fileName.
        File apkDir = Environment.getExternalStoragePublicDirectory(type);
        String apk_path = apkDir.getPath();
        String path = apk_path + File.separator + fileName;
        // Both checks use canonical paths: the public directory must sit under external storage
        // and the file under that directory. For example fileName "../../x.apk" resolves outside
        // apkDir, so nothing is installed.
        if (!isInsideDirectory(apkDir, Environment.getExternalStorageDirectory())
                || !isInsideDirectory(new File(path), apkDir)) {
            return;
        }
        VersionUtils.installApk(path, mContext);
    }

    /**
     * Tells whether file is dir itself or lies beneath it after resolving "..", "." and links; any
     * IOException during resolution counts as outside.
     */
    private static boolean isInsideDirectory(File file, File dir) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator keeps siblings out: with base "/sdcard/Download",
            // "/sdcard/Download2/a.apk" fails the prefix test while "/sdcard/Download/a.apk"
            // passes.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @JavascriptInterface
    public void launchApp(String pkg) {
        // Called directly on the bridge thread with no null check on the package name here.
        VersionUtils.openApp(mContext, pkg);
    }


    /**
     * 拷贝到剪贴板
     */
    @JavascriptInterface
    public void copyToClipboard(final String content) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                // mContext is null after destory, so the copy is skipped.
                if (mContext == null) {
                    return;
                }

                ClipboardManager cm = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(content);
            }
        });
    }

    /**
     * 重新所有
     */
    @JavascriptInterface
    public void reloadAll() {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null && activity instanceof BaseView) {
                    ((BaseView) activity).reloadAll();
                } else {
                    Object container = getContainer();
                    if (container != null && container instanceof BaseView) {
                        ((BaseView) container).reloadAll();
                    }
                }
            }
        });
    }


    /**
     * 发送消息
     */
    @JavascriptInterface
    public void sendMessage(final String aciton, final String content) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                // An empty or blank action is ignored and no message is built.
                if (aciton == null || TextUtils.isEmpty(aciton.trim())) {
                    return;
                }
                Message msg = new Message();
                // The action string is mapped to a numeric id by JsMessageUtils and the content
                // travels as msg.obj; WebCallBackManager dispatches it by that id rather than
                // through a Handler.
                msg.what = JsMessageUtils.getMessageId(aciton);
                msg.obj = content;
                WebCallBackManager.getInstance().notifyCallBack(msg.what, msg);
            }
        });
    }

    /**
     * 注册消息
     */
    @JavascriptInterface
    public void registerMessage(final String action) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                if (action == null || TextUtils.isEmpty(action.trim())) {
                    return;
                }
                // Lookup order is the reverse of the loading and reload methods: the container is
                // tried first and the activity only as a fallback.
                Object container = getContainer();
                if (container != null && container instanceof BaseView) {
                    ((BaseView) container).registerMessage(action);
                } else {
                    Activity activity = getActivity();
                    if (activity != null && activity instanceof BaseView) {
                        ((BaseView) activity).registerMessage(action);
                    }
                }
            }
        });
    }

    /**
     * 设置ActionBar
     *
     * @param menu
     */
    @JavascriptInterface
    public void setActionButtons(String menu) {
        // The target is resolved on the calling thread; the activity wins over the container when
        // both implement ActionBarView.
        ActionBarView finalMenuContainer = null;
        final String menuJson = menu;
        if (getActivity() != null && getActivity() instanceof ActionBarView) {
            finalMenuContainer = (ActionBarView) getActivity();
        } else if (getContainer() != null && getContainer() instanceof ActionBarView) {
            finalMenuContainer = (ActionBarView) getContainer();
        }
        if (finalMenuContainer != null) {
            // The old menu is cleared before parsing, so input that is not a JSON array leaves the
            // bar empty and the catch below skips showActionBar.
            finalMenuContainer.clearMenu();
            //填充menuList
            try {
                JSONArray array = new JSONArray(menuJson);
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject jsonObject = array.optJSONObject(i);
                    // Entries that are not JSON objects are skipped without stopping the loop.
                    if (jsonObject != null) {
                        // Copied into a final local so the per-item task can capture it.
                        final ActionBarView finalMenuContainer2 = finalMenuContainer;
                        // Each menu view is built and added in its own main-thread task; when this
                        // method runs on the bridge thread those tasks are queued and run after
                        // showActionBar below.
                        runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Activity activity = getActivity();
                                // Falls back to the application context when the activity has been
                                // collected.
                                Context context = activity == null ? mContext : activity;
                                View webViewMenu = WebViewMenuCreater.createWebViewMenu(context, jsonObject);
                                if (webViewMenu != null) {
                                    finalMenuContainer2.addActionBarMenu(webViewMenu);
                                }
                            }
                        });
                    }
                }
                finalMenuContainer.showActionBar();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void statisticAppClickAction(String clickApp) {
        // Blank names are not reported; otherwise one "appoffer" event is sent with the name under
        // the key "clickApp".
        if (clickApp == null || TextUtils.isEmpty(clickApp.trim())) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("clickApp", clickApp);
        MobclickAgent.onEvent(mContext, "appoffer", map);
    }

    @JavascriptInterface
    public void toast(String content) {
        // Called straight from the bridge thread with the application context.
        Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Queues an APK download through the system DownloadManager and returns its id, or 0 when any
     * step throws.
     */
    private long nativeDownloadFile(String fileName, String downloadPath) {
        // The DownloadManager is fetched once and reused; destory sets it back to null.
        if (mDownloadManager == null) {
            mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        long downloadId = 0;
        try {
            Uri uri = Uri.parse(downloadPath);
            // 创建下载请求
            DownloadManager.Request request = new DownloadManager.Request(uri);
            if (fileName == null) {
                fileName = downloadPath.substring(downloadPath.lastIndexOf("/") + 1);
            }
            // 设置下载路径和文件名
            request.setDestinationInExternalPublicDir("download", fileName);
            request.setDescription(fileName + "新版本下载");
            // 下载中及完成后显示通知
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            request.allowScanningByMediaScanner();
            // 显示在下载界面
            request.setVisibleInDownloadsUi(true);


            downloadId = mDownloadManager.enqueue(request);
        } catch (Exception e) {
        }

        return downloadId;
    }

    /**
     * Umeng统计
     *
     * @param msg
     */
    @JavascriptInterface
    public void umengStatistics(String msg, String array) {
        // No context after destory or no event name means nothing is reported.
        if (mContext == null || msg == null) {
            return;
        }
        // Without attributes only the bare event is sent; JSON that fails to parse falls back to
        // the same bare event below.
        if (array == null) {
            MobclickAgent.onEvent(mContext, msg);
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(array);
            } catch (Exception e) {

            }
            if (jsonObject == null) {
                MobclickAgent.onEvent(mContext, msg);
            } else {
                HashMap<String, String> hashMap = new HashMap<>();
                Iterator<String> iterator = jsonObject.keys();
                // Every value is turned into a string with optString, so {"page":2,"ok":true}
                // becomes page="2" and ok="true".
                while (iterator != null && iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.optString(key);
                    hashMap.put(key, value);
                }
                MobclickAgent.onEvent(mContext, msg, hashMap);
            }
        }
    }


    /**
     * 是否启动下拉刷新
     */
    @JavascriptInterface
    public void enablePullToRefresh(final int enable) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                SwipeRefreshX5WebView pullToRefreshWebView = getPullToRefreshWebView();
                if (pullToRefreshWebView != null) {
                    // Only 1 enables refresh; 0 or any other number disables it.
                    pullToRefreshWebView.setRefreshEnable(enable == 1);
                }
            }
        });
    }

    /**
     * 是否拦截后退键
     */
    @JavascriptInterface
    public void interceptBackPress(final boolean enable) {
        // A plain field write from the bridge thread; the host picks the value up the next time it
        // calls isInterceptBackPress.
        mInterceptBackPress = enable;
    }

    /**
     * 是否拦截后退键
     */
    public boolean isInterceptBackPress() {
        return mInterceptBackPress;
    }


    /**
     * 是否拦截关闭按键按键
     */
    @JavascriptInterface
    public void interceptClose(final boolean enable) {
        // Works like interceptBackPress, for the close button.
        mInterceptClose = enable;
    }

    /**
     * 是否拦截关闭按键按键
     */
    public boolean isInterceptClose() {
        return mInterceptClose;
    }

    /**
     * Returns null when no container was set or it has been collected.
     */
    private Object getContainer() {
        if (mContainerReference != null) {
            return mContainerReference.get();
        }
        return null;
    }

    @JavascriptInterface
    public void chooseImage(String jsonStr) {
        // Expects {"max_count":n,"edit_type":n,"selected_paths":[{"path":"..."}]}; missing numeric
        // keys read as 0.
        if (mContext == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int max_count = jsonObject.optInt("max_count");
            int edit_type = jsonObject.optInt("edit_type");
            ArrayList<String> selectedPaths = null;

            JSONArray jsonArray = jsonObject.optJSONArray("selected_paths");
            if (jsonArray != null) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // getJSONObject and getString throw when an entry is not an object or lacks
                    // "path"; the catch below then ends the call before anything is launched.
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String path = obj.getString("path");
                    if (!TextUtils.isEmpty(path)) {
                        if (selectedPaths == null) {
                            selectedPaths = new ArrayList<>();
                        }
                        selectedPaths.add(path);
                    }
                }
            }
            // 由页面所在的界面选图或拍照，结果以 imageChoosed 回调给页面
            runInMainThread(() -> {
                Activity activity = getActivity();
                // Only a ContentX5WebViewActivity host handles the request, and it receives
                // edit_type.
                if (activity instanceof ContentX5WebViewActivity) {
                    ((ContentX5WebViewActivity) activity).chooseImage(edit_type);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setTitleBarStyle(String jsonStr) {
        // Null or empty input changes nothing.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // style defaults to 1 when absent; each optString below yields "" for a missing key,
            // and the host receives those values as they are.
            final int style = jsonObject.optInt("style", 1);
            final String tintString = jsonObject.optString("new_actionbar_tint");
            final String titleColorString = jsonObject.optString("new_actionbar_title_color");
            final String backgroundString = jsonObject.optString("new_actionbar_background");
            final String leftIconString = jsonObject.optString("new_actionbar_left_icon");
            final String endTintString = jsonObject.optString("end_actionbar_tint");

            runInMainThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    // Hosts that do not implement TitleBarStyleHost ignore the request; the
                    // current web view is passed along with the style.
                    if (activity instanceof TitleBarStyleHost) {
                        ((TitleBarStyleHost) activity).setTitleBarStyle(style, tintString, titleColorString, backgroundString, leftIconString, endTintString, getWebView());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getMainColor(final String callBackJs) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                if (callBackJs == null || TextUtils.isEmpty(callBackJs.trim())) {
                    return;
                }
                WebView webView = getWebView();
                if (webView != null) {
                    // The tint colour resource is read as a string and passed as the callback
                    // argument.
                    String color = webView.getResources().getString(R.color.tintColor + 0);
                    String js = JsMessageUtils.buildJs(callBackJs, color);
                    webView.loadUrl(js);
                }
            }
        });
    }

    @JavascriptInterface
    public void checkPermission(final int permissionType, final String callBackJs) {
        // Checks the context before queueing so a destroyed bridge posts no task.
        if (mContext == null) {
            return;
        }

        runInMainThread(new Runnable() {
            @Override
            public void run() {
                // permissionType is handed to PermissionHelper unchanged; the page gets true or
                // false.
                boolean granted = PermissionHelper.hasPermissionGroup(mContext, permissionType);
                if (callBackJs == null || TextUtils.isEmpty(callBackJs.trim())) {
                    return;
                }
                WebView webView = getWebView();
                if (webView != null) {
                    String js = JsMessageUtils.buildJs(callBackJs, granted);
                    webView.loadUrl(js);
                }
            }
        });
    }

    @JavascriptInterface
    public void applyLoacationPermission(String jsonStr) {
        // Expects {"callbackJs":"..."}; bad JSON leaves the name null, the permission request
        // still runs, and the result is dropped by the empty check in the handler.
        String callBackJs = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            callBackJs = jsonObject.optString("callbackJs");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalCallBackJs = callBackJs;
        // The handler runs on the main looper, so the callback script is loaded on the main thread
        // whenever LocationPermissionHelper reports back.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only the location-permission message is handled; any other what value is
                // ignored.
                if (msg.what != LocationPermissionHelper.MSG_LOCATION_PERMISSION) {
                    return;
                }

                // msg.obj is unboxed to boolean, so LocationPermissionHelper must put a Boolean
                // there.
                boolean isYes = (boolean) msg.obj;
                if (TextUtils.isEmpty(finalCallBackJs)) {
                    return;
                }
                WebView webView = getWebView();
                if (webView != null) {
                    // The page receives the permission result and then the city stored in
                    // AppSettings.
                    webView.loadUrl(JsMessageUtils.buildJs(finalCallBackJs, isYes, AppSettings.getInstance(AppContextHolder.getInstance().getContext()).getCity()));
                }
            }
        };

        runInMainThread(() -> {
            Activity activity = getActivity();
            // The activity may be null here; it is passed to the helper unchanged.
            LocationPermissionHelper.requestLocationPermission(handler, activity);
        });
    }

    @JavascriptInterface
    public void checkAppNotify(final String callBackJs) {
        if (mContext == null) {
            return;
        }
        // The notification setting is read on the calling thread; only the callback is moved to
        // the main thread.
        final boolean enable = NotificationManagerCompat.from(mContext).areNotificationsEnabled();

        runInMainThread(new Runnable() {
            @Override
            public void run() {
                callbackResult(callBackJs, enable);
            }
        });
    }

    /**
     * Shared reply path: loads the callback script with one argument into the web view, and does
     * nothing for a blank name or a missing view. Every caller here reaches it on the main thread.
     */
    public void callbackResult(String callBackJs, Object params) {
        if (callBackJs == null || TextUtils.isEmpty(callBackJs.trim())) {
            return;
        }
        WebView webView = getWebView();
        if (webView != null) {
            webView.loadUrl(JsMessageUtils.buildJs(callBackJs, params));
        }
    }

    @JavascriptInterface
    public void gotoAppNotifyPage() {
        if (mContext == null) {
            return;
        }
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                // The first intent carries the package and uid under several extra keys; if
                // starting it throws, the general app-details screen opens instead.
                try {
                    Intent localIntent = new Intent();
                    localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    localIntent.putExtra("android.provider.extra.APP_PACKAGE", mContext.getPackageName());
                    localIntent.putExtra("android.provider.extra.CHANNEL_ID", mContext.getApplicationInfo().uid);
                    localIntent.putExtra("app_package", mContext.getPackageName());
                    localIntent.putExtra("app_uid", mContext.getApplicationInfo().uid);
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an activity.
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(localIntent);
                } catch (Exception e) {
                    e.printStackTrace();

                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @JavascriptInterface
    public void gotoWechatLogin(String callBackJs) {
        if (mContext == null) {
            return;
        }

        // The script name is stored before the dialog opens so it is still set when the login
        // finishes elsewhere.
        callbackJs = callBackJs;
        runInMainThread(() -> {
            Object container = getContainer();
            // The dialog needs a FragmentManager, so it opens only when the container is an
            // AppCompatActivity.
            if (!(container instanceof AppCompatActivity)) {
                return;
            }
            GameWechatLoginDialog loginDialog = new GameWechatLoginDialog();
            loginDialog.show(((AppCompatActivity) container).getSupportFragmentManager(), "");
            // The listener is attached right after show and fires only on user success, which then
            // starts the login request.
            loginDialog.setSuccessListener(new GameWechatLoginDialog.OnLoginSuccessListener() {
                @Override
                public void onSuccess() {
                    new WechatAuthHelper().requestLogin();
                }
            });
        });
    }

    @JavascriptInterface
    public void gotoWechatShare(String jsonStr) {
        if (mContext == null) {
            return;
        }

        if (jsonStr == null || TextUtils.isEmpty(jsonStr.trim())) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            return;
        }

        // Missing keys read as "", so an absent shareBase64 selects the image-URL branch below.
        String shareImage = jsonObject.optString("shareImage");
        String shareContent = jsonObject.optString("shareContent");
        String shareTitle = jsonObject.optString("shareTitle");
        String shareLink = jsonObject.optString("shareLink");
        String shareChannel = jsonObject.optString("shareChannel");
        String shareBase64 = jsonObject.optString("shareBase64");
        hasReward = jsonObject.optBoolean("hasReward");
        shareCallbackJs = jsonObject.optString("shareCallbackJs");
        // ShareInfo fields carry the request in fixed slots that openShare reads back: url holds
        // the content, imageUrl the title, iconUrl the link, content the channel code, title "1"
        // or "0" for the image source, and channel the Base64 data or image URL. Change both
        // methods together.
        ShareInfo bean = new ShareInfo();
        bean.setUrl(shareContent);
        bean.setImageUrl(shareTitle);
        bean.setIconUrl(shareLink);

        // Channels other than the two listed leave the channel code unset.
        if ("WECHAT_FRIEND".equals(shareChannel)) {
            bean.setContent("platWx");
        } else if ("WECHAT_TIMELINE".equals(shareChannel)) {
            bean.setContent("platWxCircle");
        }

        // "1" marks an inline Base64 image and "0" a network image address.
        if (shareBase64 != null && !TextUtils.isEmpty(shareBase64)) { // 本地
            bean.setTitle("1");
            bean.setChannel(shareBase64);
        } else {
            bean.setTitle("0");
            bean.setChannel(shareImage); // 网络地址
        }

        mShareBean = bean;

        openShare();
    }

    /**
     * Shares whatever gotoWechatShare stored last; nothing happens if no share has been built.
     */
    private void openShare() {
        if (mShareBean == null) {
            return;
        }

        if ("1".equals(mShareBean.getTitle())) {
            // Base64.decode throws IllegalArgumentException on malformed input, and nothing here
            // catches it.
            byte[] bytes = Base64.decode(mShareBean.getChannel(), Base64.DEFAULT);
            ShareHelper.shareImage(getActivity(), bytes, mShareBean.getContent());
        } else {
            // Arguments in order: link, title, content, image URL and channel code, taken from the
            // slots set in gotoWechatShare.
            ShareHelper.share(getActivity(), mShareBean.getIconUrl(), mShareBean.getImageUrl(), mShareBean.getUrl(), mShareBean.getChannel(), mShareBean.getContent());
        }
    }

    @JavascriptInterface
    public void takeScreenShot(String jsonStr) {
        if (mContext == null) {
            return;
        }

        if (jsonStr == null || TextUtils.isEmpty(jsonStr.trim())) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            return;
        }

        // Missing coordinates or sizes read as 0.
        int startX = jsonObject.optInt("startX");
        int startY = jsonObject.optInt("startY");
        int screenshot_width = jsonObject.optInt("screenshot_width");
        int screenshot_height = jsonObject.optInt("screenshot_height");
        String callbackJs = jsonObject.optString("base64_callback_js");
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                Object container = getContainer();
                // Capture needs the container to be an AppCompatActivity; otherwise the page gets
                // no reply.
                if (!(container instanceof AppCompatActivity)) {
                    return;
                }
                Bitmap capture = ScreenshotUtils.capture((AppCompatActivity) container, startX, startY, screenshot_width, screenshot_height);
                byte[] compress = ImageCompressUtils.compress(capture);
                // Base64.DEFAULT inserts line breaks into long output, so the page receives a
                // multi-line string.
                String base64 = Base64.encodeToString(compress, Base64.DEFAULT);
                callbackResult(callbackJs, base64);
            }
        });
    }

    @JavascriptInterface
    public void dataEncrypt(String jsonStr) {
        if (mContext == null) {
            return;
        }

        if (jsonStr == null || TextUtils.isEmpty(jsonStr.trim())) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            return;
        }

        // Expects {"data":"...","success_callback_js":"..."}; missing data encrypts the empty
        // string.
        String callBackJs = jsonObject.optString("success_callback_js");
        String data = jsonObject.optString("data");
        String encrypt = null;
        try {
            // The two caught exceptions leave the result null, and so does any empty result, so
            // the page gets no reply rather than an error.
            encrypt = RsaUtils.encrypt(data, RsaUtils.getPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtqrDTEC5tsnkaIDppLeCb6s5YF+Ly6tDZc6XYaySd8rauny/ih3u4b7u3/8BW7ZbajvpVGtlZZQYu3bUloupUPaFjb8n9tcN07fbPpionJ1/8q5OtxpIJHZzQqjKN8RY/8vWSZMjEtnUHwX6xZz/v4yjYnH7I648XKehd8+sVcn6+vuCjm8l1ngV7zSupRBLvog/OK+8htWC8SmEXf6jHx+dke48Z8B92Ry2TpMHUBJQKArbg+VhgzCxKH8CS6oaA4XDS+dgLLz+tBhRJYlRqgxWuM3W/fwB3tJB92S46IUTe/b356OZaL9LW8z9RxD+NflHUszeK95SOCr0EuiP5wIDAQAB"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(encrypt)) {
            return;
        }

        final String finalEncrypt = encrypt;
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                callbackResult(callBackJs, finalEncrypt);
            }
        });
    }

    @JavascriptInterface
    public void dataDecrypt(String jsonStr) {
        if (mContext == null) {
            return;
        }

        if (jsonStr == null || TextUtils.isEmpty(jsonStr.trim())) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            return;
        }

        String callBackJs = jsonObject.optString("success_callback_js");
        String data = jsonObject.optString("data");
        String encrypt = null;
        try {
            // Uses the same key string and reply rules as dataEncrypt, passing the data to
            // RsaUtils.decrypt instead.
            encrypt = RsaUtils.decrypt(data, RsaUtils.getPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtqrDTEC5tsnkaIDppLeCb6s5YF+Ly6tDZc6XYaySd8rauny/ih3u4b7u3/8BW7ZbajvpVGtlZZQYu3bUloupUPaFjb8n9tcN07fbPpionJ1/8q5OtxpIJHZzQqjKN8RY/8vWSZMjEtnUHwX6xZz/v4yjYnH7I648XKehd8+sVcn6+vuCjm8l1ngV7zSupRBLvog/OK+8htWC8SmEXf6jHx+dke48Z8B92Ry2TpMHUBJQKArbg+VhgzCxKH8CS6oaA4XDS+dgLLz+tBhRJYlRqgxWuM3W/fwB3tJB92S46IUTe/b356OZaL9LW8z9RxD+NflHUszeK95SOCr0EuiP5wIDAQAB"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(encrypt)) {
            return;
        }
        final String finalEncrypt = encrypt;
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                callbackResult(callBackJs, finalEncrypt);
            }
        });
    }

    @JavascriptInterface
    public void getStatisticsData(String data) {
        // Null or empty input keeps the previously stored value.
        if (data != null && !TextUtils.isEmpty(data)) {
            statisticsData = data;
        }

    }

    @JavascriptInterface
    public void getClipeBoardContent(String jsonStr) {
        if (mContext == null) {
            return;
        }

        if (jsonStr == null || TextUtils.isEmpty(jsonStr.trim())) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            return;
        }

        // The clipboard is read on the calling thread; an empty clipboard sends no reply at all,
        // so the page must not wait on it.
        String callBackJs = jsonObject.optString("success_callback_js");
        String text = ClipboardUtils.getText(mContext);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final String finalText = text;
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                callbackResult(callBackJs, finalText);
            }
        });
    }

    /**
     * 播放激励视频：jsonStr 为 {"adInfos":[...], "callbackJs":"..."}，依次尝试 adInfos 中的广告源，
     * 关闭时回调 callbackJs(是否看完)，全部失败时回调 callbackJs(false)
     */
    @JavascriptInterface
    public void stepSeekRewardVedio(String jsonStr) {
        // Input that is not a JSON object ends the call with no reply to the page.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        final String callBackJs = jsonObject.optString("callbackJs");
        final List<AdInfo> adInfos = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("adInfos");
        // A missing adInfos array gives an empty list; entries that are not objects are skipped,
        // and missing fields read as "" or 0.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                AdInfo info = new AdInfo();
                info.setComeId(item.optString("comeId"));
                info.setCodeId(item.optString("codeId"));
                info.setShowType(item.optString("showType"));
                info.setSpaceId(item.optInt("spaceId"));
                info.setAdId(item.optLong("adId"));
                adInfos.add(info);
            }
        }
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                // With no live activity nothing is loaded and the page gets no reply.
                if (activity == null) {
                    return;
                }
                // Single-element array so the anonymous callback can change a value captured from
                // this scope.
                final boolean[] completed = {false};
                RewardAdManager.create(activity).loadAdList(adInfos, true, new RewardAdManager.AdCallback() {
                    @Override
                    public void onAdLoaded(Object object) {
                    }

                    @Override
                    public void onAdRequest(String comeId, int curIndex) {
                    }

                    @Override
                    public void onAdError(String comeId, int index, String errMsg) {
                    }

                    @Override
                    public void onAdShow(String type, int index) {
                    }

                    @Override
                    public void onAdClick(String type, int index) {
                    }

                    @Override
                    public void onAdClose(String comeId, int index, boolean skip) {
                        // Reports whether onVideoComplete fired before the close: watching to the
                        // end and then closing gives true, closing early gives false.
                        callbackResult(callBackJs, completed[0]);
                    }

                    @Override
                    public void onVideoComplete() {
                        completed[0] = true;
                    }

                    @Override
                    public void onAdSkipped(int currentIndex) {
                    }

                    @Override
                    public void onNoAd() {
                        // Called when no ad source in the list could be shown; the page receives
                        // false.
                        callbackResult(callBackJs, false);
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void showCommentAdDialog(String jsonStr) {
        // Blank or unparseable input shows nothing.
        if (jsonStr == null || TextUtils.isEmpty(jsonStr.trim())) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            return;
        }

        String htmlUrl = jsonObject.optString("htmlUrl");
        String spaceId = jsonObject.optString("spaceId");
        String dialogKey = jsonObject.optString("dialogKey");
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                // 按 showType 弹出评论广告框或弹窗广告，广告来自 adInfos 或 spaceId
                if (getActivity() instanceof AppCompatActivity) {
                    // The whole original JSON string is handed to AdDisplayHelper, and only an
                    // AppCompatActivity host can show it.
                    AdDisplayHelper.show((AppCompatActivity) getActivity(), jsonStr);
                }
            }
        });
    }

    /**
     * Each call replaces the reference; passing null gives a reference to null, so getContainer
     * returns null.
     */
    public void setContainer(Object container) {
        mContainerReference = new WeakReference<>(container);
    }

    /**
     * Null when built from a non-Activity context, after destory, or once the activity has been
     * collected.
     */
    private Activity getActivity() {
        if (mActivityWeakReference != null) {
            return mActivityWeakReference.get();
        }
        return null;
    }

    private Handler getCallBackHandler() {
        if (mCallBackHandlerReference != null) {
            return mCallBackHandlerReference.get();
        }
        return null;
    }

    /**
     * Passing null removes the handler, so loadFinish then sends nothing.
     */
    public void setCallBackHandler(Handler handler) {
        if (handler == null) {
            mCallBackHandlerReference = null;
        } else {
            mCallBackHandlerReference = new WeakReference<>(handler);
        }
    }

    private WebView getWebView() {
        if (mWebViewReference != null) {
            return mWebViewReference.get();
        }
        return null;
    }

    /**
     * Passing null stops all callbacks, since callbackResult and the other reply paths need this
     * view.
     */
    public void setWebView(WebView webView) {
        if (webView == null) {
            mWebViewReference = null;
        } else {
            mWebViewReference = new WeakReference<>(webView);
        }
    }

    private SwipeRefreshX5WebView getPullToRefreshWebView() {
        SwipeRefreshX5WebView webView = null;
        if (mPullToRefreshWebViewReference != null) {
            webView = mPullToRefreshWebViewReference.get();
        }
        return webView;
    }

    /**
     * Passing null makes enablePullToRefresh do nothing.
     */
    public void setPullToRefreshWebView(SwipeRefreshX5WebView pullToRefreshWebView) {
        if (pullToRefreshWebView == null) {
            mPullToRefreshWebViewReference = null;
        } else {
            mPullToRefreshWebViewReference = new WeakReference<>(pullToRefreshWebView);
        }
    }

    /**
     * Bridge methods arrive off the main thread; the task runs inline when already on the main
     * looper and is otherwise posted, so posted tasks run later in the order they were queued.
     */
    private void runInMainThread(Runnable runnable) {
        if (runnable == null) {
            return; // do nothing.
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * After this, getActivity and getWebView return null and methods that check mContext return
     * early; the container and pull-to-refresh references are left as they were.
     */
    public void destory() {
        mIsDestory = true;

        mActivityWeakReference = null;
        mCallBackHandlerReference = null;
        mWebViewReference = null;
        if (mHandlers != null) {
            mHandlers.clear();
            mHandlers = null;
        }
        mDownloadManager = null;
        mContext = null;
    }

}
