/*
 * A WebView screen built on the X5 WebView SDK that loads a URL given through Intent extras and
 * shows a loading view, an error view or the page, with a 30-second timeout. loadUrl resets the
 * load flags mHasError, mLoadSuccess and mTimeout and arms the timeout; the chrome client's
 * progress callback and the timeout runnable then decide which view to show. The page talks to the
 * activity through WebAppInterface, registered as "Platform". The activity answers back by running
 * "javascript:" URLs for messages routed by mHandler, lifecycle and back or close events, share
 * and auth bus events, and image picks. File-chooser callbacks and the chooseImage flow share the
 * image dialog, with mCurIconPath, mUploadMsg, mUploadMsg5Plus and mChooseEditType carrying state
 * across to onActivityResult.
 */
package com.fenlara.commentui.iwebview;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.log.LogUtil;
import com.fenlara.commentui.R;
import com.fenlara.commentui.statusbar.StatusBarUtils;
import com.fenlara.commentui.base.BaseActivity;
import com.fenlara.commentui.base.ActionBarView;
import com.fenlara.commentui.base.TitleBarStyleHost;
import com.fenlara.commentui.jump.JumpLauncher;
import com.fenlara.commentui.view.WebActionBar;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.valrevik.base.bus.LiveEventBus;
import com.valrevik.base.debug.DebugTools;
import com.valrevik.base.net.BaseNetApi;
import com.valrevik.base.settings.Constants;
import com.valrevik.base.util.AppContextHolder;
import com.valrevik.base.util.ImageCompressUtils;
import com.valrevik.base.util.JsMessageUtils;
import com.valrevik.base.util.network.NetworkUtils;
import com.valrevik.base.util.uri.UriPathUtils;
import com.valrevik.base.view.component.CarNoDataView;
import com.valrevik.base.widget.LoadingView;
import com.valrevik.base.widget.SwipeRefreshX5WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the ActionBarView and TitleBarStyleHost that WebAppInterface and the title-bar
 * code call into, and receives the file-chooser requests raised by X5WebChromeClientExt.
 */
public class ContentX5WebViewActivity extends BaseActivity implements ActionBarView, TitleBarStyleHost, X5WebChromeClientExt.OpenFileChooserCallBack {

    private final boolean DEBUG = false;
    private final String TAG = "X5WebViewActivity";

    /**
     * Intent extra keys, all read once in initData; boolean keys fall back to the defaults given
     * there, and string keys fall back to null.
     */
    public static final String KEY_URL = "key_url";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_WITH_HEAD = "key_with_head";
    public static final String KEY_SHOW_TOOLBAR = "key_show_toolbar";
    public static final String KEY_USE_POST = "key_use_post";
    // key_use_post==true才有效
    public static final String KEY_POST_DATA = "key_post_data";
    // 针对加载的url中有图片视图，是否可以阻止显示网络图片
    public static final String KEY_CAN_BLOCK_NETWORK_IMG = "key_can_block_network_img";
    public static final String KEY_RELOAD_WHEN_LOGIN = "key_reload_when_login";
    public static final String KEY_BACK_LAUNCHPARAMS = "key_back_launchparams";
    public static final String KEY_TAKEOVER_BACKPRESS = "key_takeover_backpress";
    public static final String KEY_TAKEOVER_ISMYICONWHITE = "key_is_my_icon_white";
    public static final String KEY_CALLBACK_WHEN_RESUME_AND_PAUSE = "key_callback_when_resume_and_pause";
    public static final String KEY_SHOW_TITLE = "key_show_title";
    public static final String KEY_REGISTER_MESSAGE = "key_register_message";
    public static final String KEY_INJECT_CSS = "key_inject_css";
    public static final String KEY_FROM = "key_from";
    public static final String KEY_INJECT_JS = "key_inject_js";
    public static final String KEY_IMMERSE_MODE = "key_immerse_mode";

    /**
     * JavaScript URLs passed to callBackJsMethod; each calls a global function the page is
     * expected to define, and if the page lacks it nothing on the native side notices.
     */
    public static final String CALLBACK_JS_HANDLE_MESSAGE = "javascript:handleMessage()";
    public static final String CALLBACK_JS_ON_RESUME = "javascript:onResume()";
    public static final String CALLBACK_JS_ON_PAUSE = "javascript:onPause()";
    public static final String CALLBACK_JS_ON_BACKPRESSED = "javascript:onBackPressed()";
    public static final String CALLBACK_JS_ON_CLOSE = "javascript:onClose()";
    /**
     * Run on pull-to-refresh instead of reloading the URL, so the page itself decides what to
     * refresh.
     */
    private static final String JS_RELOAD_METHOD_NAME = "javascript:reloadXML()";

    private WebActionBar mActionBar;
    private LoadingView mLoadingView;
    private WebView mContentWebView;
    /**
     * Pending file-chooser answer for the single-Uri callback; it is always answered once and then
     * set to null, so a later result can't answer it twice.
     */
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    /**
     * Path of the image being picked: set before the camera starts so onActivityResult knows where
     * the photo was written, or filled from the gallery Uri on return.
     */
    private String mCurIconPath;
    private CarNoDataView mCarNoDataView;
    private SwipeRefreshX5WebView mPullRefreshWebView;
    private String mTitle;
    private String mUrl;
    private WebAppInterface mWebAppInterface;
    /**
     * Runs on the main looper; it is registered with WebCallBackManager for each message id the
     * page asks for, and it also runs the load timeout.
     */
    private Handler mHandler;
    // TODO 对于postdata，是否也要缓存？
    private HashMap<String, String> mDatas = new HashMap<>();


    /**
     * 1000 * 30 = 30000 ms; loadUrl posts mTimeoutRunnable with this delay, and the runnable is
     * removed when progress reaches 100 or in onDestroy.
     */
    private final long LOAD_TIME_OUT = 1000 * 30;//超时时间，加载超过这个时间，就直接隐藏loadingview显示无数据页面 单位毫秒
    private Runnable mTimeoutRunnable;
    /**
     * Per-load state reset by loadUrl: mHasError is set by WebView errors, by a lost network or by
     * the timeout; mLoadSuccess is set only when progress reaches 100 without error; mTimeout
     * tells the progress callback that the timeout has already shown the error view.
     */
    private boolean mHasError = false;
    private boolean mLoadSuccess = false;
    private boolean mTimeout = false;

    private boolean mWithHead = true;
    private boolean mUsePost = false;
    private String mPostData = null;
    private boolean mShowToolbar = false;
    private boolean mCanBlockNetworkImg = true;
    private boolean mReloadWhenLogin = true;
    private String mBackLaunchParams;
    private boolean mTakeOverBackPressed = false;
    private boolean mCallbackWhenResumAndPause = false;
    private boolean mShowTitle = true;
    private ArrayList<String> mRegisterMessages = null;
    private boolean mInjectCss = false;
    private String mTargetUrl;
    private String mFrom;
    private String mInjectJS;
    private boolean mImmerseMode = true;//标题是沉浸式效果
    private String mSlideEndColor;
    /**
     * Colours saved by setTitleBarStyle and used by the scroll listener for the immersive title
     * fade; they are null until the page sets a style.
     */
    private String startTintColor;
    private String endTintColor;
    // 页面 chooseImage 等待图片时的编辑类型，-1 表示没有在等
    private int mChooseEditType = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init order matters: initData fills mRegisterMessages before initHandler registers
        // them, mHandler must exist before initView hands it to WebAppInterface, and loadUrl does
        // nothing unless initView has set mContentWebView and mWebAppInterface.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_webview_activity_layout);

        initData();
        initHandler();
        initTimeoutRunable();
        initView();
        loadUrl(mUrl);
        initObserver();
    }

    /**
     * 微信授权登录及分享回调
     */
    private void initObserver() {
        // Each observer answers the JavaScript callback name the page last stored on
        // WebAppInterface, passing true or false; when no callback name is stored, the event is
        // ignored.
        LiveEventBus.getInstance().with("sdhWxAuthSuccess").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebAppInterface != null && !TextUtils.isEmpty(mWebAppInterface.callbackJs)) {
                            mWebAppInterface.callbackResult(mWebAppInterface.callbackJs, true);
                        }
                    }
                });
            }
        });
        LiveEventBus.getInstance().with("sdhWxAuthFail").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                if (mWebAppInterface != null && !TextUtils.isEmpty(mWebAppInterface.callbackJs)) {
                    mWebAppInterface.callbackResult(mWebAppInterface.callbackJs, false);
                }
            }
        });
        LiveEventBus.getInstance().with("sdhWxShareSuccess").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (mWebAppInterface != null && !TextUtils.isEmpty(mWebAppInterface.shareCallbackJs)) {
                    mWebAppInterface.callbackResult(mWebAppInterface.shareCallbackJs, true);
                }
            }
        });
        LiveEventBus.getInstance().with("sdhWxShareFailed").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                if (mWebAppInterface != null && !TextUtils.isEmpty(mWebAppInterface.shareCallbackJs)) {
                    mWebAppInterface.callbackResult(mWebAppInterface.shareCallbackJs, false);
                }
            }
        });
    }

    private void initHandler() {
        // Besides the fixed cases, every message is also checked against the registered names, so
        // a registered message is passed on to the page even when a case above has already handled
        // it.
        mHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // mIsDestory comes from BaseActivity; once it is set, late messages are dropped so
                // nothing touches views being torn down.
                if (mIsDestory) return;

                int msgId = msg.what;
                switch (msgId) {
                    case 11001: {
                        // Message 11001 reloads the start URL only when the KEY_RELOAD_WHEN_LOGIN
                        // extra allowed it (default true); 11010 reloads it unconditionally.
                        if (mReloadWhenLogin) {
                            loadUrl(mUrl);
                        }
                        break;
                    }
                    case 11010:
                        loadUrl(mUrl);
                        break;
                    case WebAppInterface.CALLBACK_MESSAGE_LOAD_FINISH: {
                        if (mPullRefreshWebView != null) {
                            mPullRefreshWebView.finishRefresh();
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }

                // A name's id comes from JsMessageUtils.getMessageId, and the message object is
                // passed into the handleMessage call; a name listed twice produces two calls to
                // the page.
                if (mRegisterMessages != null && !mRegisterMessages.isEmpty()) {
                    for (String messageName : mRegisterMessages) {
                        if (messageName != null && !TextUtils.isEmpty(messageName.trim())) {
                            int key = JsMessageUtils.getMessageId(messageName);
                            if (msgId == key) {
                                callBackJsMethod(JsMessageUtils.buildHandleMessageJs(CALLBACK_JS_HANDLE_MESSAGE, messageName, msg.obj));
                            }
                        }
                    }
                }
            }
        };

        // Registers the handler for the names passed in the Intent; names added later by the page
        // go through registerMessage instead.
        if (mRegisterMessages != null && !mRegisterMessages.isEmpty()) {
            WebCallBackManager webCallBackManager = WebCallBackManager.getInstance();
            for (String messageName : mRegisterMessages) {
                if (messageName != null && !TextUtils.isEmpty(messageName.trim())) {
                    int key = JsMessageUtils.getMessageId(messageName);
                    webCallBackManager.addCallBack(key, mHandler);
                }
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra(KEY_TITLE);
            mUrl = intent.getStringExtra(KEY_URL);
            // mTargetUrl starts as the launch URL and then follows each navigation, so
            // shouldShowLoadingStatus can judge the page currently being loaded.
            mTargetUrl = mUrl;
            mWithHead = intent.getBooleanExtra(KEY_WITH_HEAD, true);
            mShowToolbar = intent.getBooleanExtra(KEY_SHOW_TOOLBAR, false);
            mUsePost = intent.getBooleanExtra(KEY_USE_POST, false);
            mPostData = intent.getStringExtra(KEY_POST_DATA);
            mCanBlockNetworkImg = intent.getBooleanExtra(KEY_CAN_BLOCK_NETWORK_IMG, true);
            mReloadWhenLogin = intent.getBooleanExtra(KEY_RELOAD_WHEN_LOGIN, true);
            mBackLaunchParams = intent.getStringExtra(KEY_BACK_LAUNCHPARAMS);
            mTakeOverBackPressed = intent.getBooleanExtra(KEY_TAKEOVER_BACKPRESS, false);
            mCallbackWhenResumAndPause = intent.getBooleanExtra(KEY_CALLBACK_WHEN_RESUME_AND_PAUSE, false);
            mShowTitle = intent.getBooleanExtra(KEY_SHOW_TITLE, true);
            mRegisterMessages = intent.getStringArrayListExtra(KEY_REGISTER_MESSAGE);
            mInjectCss = intent.getBooleanExtra(KEY_INJECT_CSS, false);
            mFrom = intent.getStringExtra(KEY_FROM);
            mInjectJS = intent.getStringExtra(KEY_INJECT_JS);
            mImmerseMode = intent.getBooleanExtra(KEY_IMMERSE_MODE, true);
        }
    }

    private void initView() {
        // The immersive title bar needs API 21 or higher; below that, or with KEY_IMMERSE_MODE
        // false, the plain action bar and a white status bar are used.
        if (mImmerseMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActionBar = findViewById(R.id.action_bar_immerse);
            StatusBarUtils.applyTransparentTitleBarNoDivider(mActionBar, getWindow());
        } else {
            mActionBar = findViewById(R.id.action_bar);
            StatusBarUtils.setStatusBarColor(getWindow(), Color.WHITE);
        }
        mActionBar.setTitle(mTitle);
        mActionBar.setMenuItemDrawable(0);
        mActionBar.setUpToHomeClickOnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up first walks back through the WebView history when back handling is allowed;
                // only when there is no history does it fall through to onBackPressed, with its
                // page takeover and exit logic.
                if (canHandleBack() && mContentWebView.canGoBack()) {
                    mContentWebView.goBack();
                    checkShowCloseBt();
                } else {
                    onBackPressed();
                }
            }
        });

        mActionBar.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClosePressed();
            }
        });
        // The bar is shown if either the title or the toolbar was requested; hidden bars can be
        // shown again later through showActionBar.
        if (mShowTitle || mShowToolbar) {
            showTitle();
        } else {
            hideTitle();
        }

        mCarNoDataView = findViewById(R.id.no_data_view);
        mCarNoDataView.setRefrshBtClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(mUrl);
            }
        });

        mLoadingView = findViewById(R.id.loading_view);
        mPullRefreshWebView = findViewById(R.id.X5_webView);
        mContentWebView = mPullRefreshWebView.getmWebView();
        mPullRefreshWebView.setVisibility(View.VISIBLE);
        // Pull-to-refresh is off at first; whatever enables it goes through the WebAppInterface,
        // which is handed this view below.
        mPullRefreshWebView.setRefreshEnable(false);
        mPullRefreshWebView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mContentWebView != null) {
                    mContentWebView.loadUrl(JS_RELOAD_METHOD_NAME);
                }
            }
        });

        mPullRefreshWebView.setOnScrollListener(new com.handmark.pulltorefresh.library.d() {
            @Override
            public void onScroll(int l) {
                // The scroll offset drives the title bar's alpha and tint only in immersive mode,
                // using the colours the page last gave to setTitleBarStyle.
                if (mImmerseMode) {
                    StatusBarUtils.applyScrollAlpha(l, mActionBar, mSlideEndColor, startTintColor, endTintColor);
                }

            }
        });
        mWebAppInterface = new WebAppInterface(this);
        mWebAppInterface.setCallBackHandler(mHandler);
        mWebAppInterface.setPullToRefreshWebView(mPullRefreshWebView);
        mWebAppInterface.setWebView(mContentWebView);
        mWebAppInterface.setContainer(this);
        // The page reaches WebAppInterface as window.Platform; its handler, WebView and container
        // must be set first so calls from the page can route back here.
        mContentWebView.addJavascriptInterface(mWebAppInterface, "Platform");
        WebViewInterfaceUtils.setFullFunctionForWebView(getApplicationContext(), mContentWebView);

        X5WebChromeClientExt mWebChromeClient = new X5WebChromeClientExt(this) {

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                if (mActionBar != null) {
                    mActionBar.setProgressBar(progress);
                }
                // Progress 100 ends the load: a timeout that has already fired wins and only
                // clears its flag; otherwise success shows the page, and an error shows the
                // no-data view only for pages that shouldShowLoadingStatus accepts.
                if (progress >= 100) {
                    if (mPullRefreshWebView != null) {
                        mPullRefreshWebView.finishRefresh();
                    }
                    if (mActionBar != null) {
                        mActionBar.hideProgressBar();
                    }

                    // The timeout has already switched to the error view, so it is kept and
                    // mTimeout is reset for the next load.
                    if (mTimeout) {
                        mTimeout = false;
                        return;
                    }
                    if (!mHasError) {
                        mLoadSuccess = true;
                        hidePageLoading();
                        hideNoDataView();
                        showRefreshWebView();

                        // After success the close button is enabled only if the WebView has
                        // history, and only when back handling is active.
                        if (canHandleBack()) {
                            checkShowCloseBt();
                        }
                        showContentView();
                        if (mInjectCss) {
                            injectXmilesCss();
                        }
                    } else {
                        if (shouldShowLoadingStatus()) {
                            showNoDataView();
                            hidePageLoading();
                            hideContentView();
                            hideRefreshWebView();
                        }
                    }
                    // The load has ended either way, so the pending timeout is cancelled; without
                    // this it would still fire and replace the page with the error view.
                    if (mHandler != null && mTimeoutRunnable != null) {
                        mHandler.removeCallbacks(mTimeoutRunnable);
                    }
                } else {
                    // 额外检查下网络
                    if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) { // 网络不通也和加载失败是一样的
                        mHasError = true;
                    }
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // 这个是相应的定位的回调函数：用户同意后才给这个页面定位，且不记住
                new android.app.AlertDialog.Builder(ContentX5WebViewActivity.this)
                        .setTitle(origin)
                        .setMessage(R.string.web_location_prompt)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false))
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        };

        mContentWebView.setWebChromeClient(mWebChromeClient);
        mContentWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Recorded before any early return so that the loading and error views follow the
                // page being navigated to.
                mTargetUrl = url;
                if (mActionBar != null) {
                    mActionBar.showProgressBar();
                }
                // URLs that handleUrlIntent takes over never load in this WebView.
                if (WebViewInterfaceUtils.handleUrlIntent(ContentX5WebViewActivity.this, url)) {
                    return true;
                }
                // 要使用postData访问
                if (mUsePost) {
                    mLoadSuccess = false;
                    mHasError = false;
                    loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mHasError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the request, so the page fails and the error flow runs
                // instead of loading.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The script tag is added only when the finished URL equals the WebView's current
                // URL, which skips finish events for other URLs; it is appended to the first head
                // element with id "xmiles".
                if (!TextUtils.isEmpty(mInjectJS)
                        && TextUtils.equals(s, webView.getUrl())) {
                    String js = "var newscript = document.createElement(\"script\");";
                    js += "newscript.src=\"" + mInjectJS + "\";";
                    js += "newscript.id=\"xmiles\";";
                    js += "document.getElementsByTagName('head')[0].appendChild(newscript);";
                    webView.loadUrl("javascript:" + js);
                }
            }
        });
        mContentWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String contentDisposition, String mimetype, long l) {
                if (!TextUtils.isEmpty(contentDisposition)) {
                    int index = contentDisposition.indexOf("filename=");
                    if (index >= 0) {
                        contentDisposition.substring(index + 9);
                    }
                }
                try {
                    Log.i("TAG_DEBUG_UPDATE_APP", "onDownloadStart ");
                } catch (Exception e) {
                    Log.e("TAG_DEBUG_UPDATE_APP", "Exception ：" + e.toString());
                }
                // Only a toast is shown here; this listener starts no download.
                Toast.makeText(AppContextHolder.getInstance().getContext(), "已开始下载应用，后台可查看进度", Toast.LENGTH_LONG).show();
            }
        });
    }

    private boolean canHandleBack() {
        // Back handling is allowed when the action bar is in its initial mode or the toolbar was
        // requested; otherwise back and up leave without walking the page history.
        return mActionBar.isInitialMode() || mShowToolbar;
    }

    private boolean shouldShowLoadingStatus() {
        return TextUtils.isEmpty(mTargetUrl) || mTargetUrl.startsWith(BaseNetApi.getBaseUrl());
    }


    private void initTimeoutRunable() {
        // Fires LOAD_TIME_OUT after loadUrl if progress never reached 100; it marks both timeout
        // and error so the later progress-100 callback leaves the error view in place.
        mTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                mTimeout = true;
                mHasError = true;
                if (mPullRefreshWebView != null) {
                    mPullRefreshWebView.finishRefresh();
                }
                if (shouldShowLoadingStatus()) {
                    hideContentView();
                    hidePageLoading();
                    showNoDataView();
                }
            }
        };
    }

    private void showRefreshWebView() {
        if (mPullRefreshWebView != null && mPullRefreshWebView.getVisibility() != View.VISIBLE) {
            mPullRefreshWebView.setVisibility(View.VISIBLE);
        }
    }

    private void hideRefreshWebView() {
        if (mPullRefreshWebView != null && mPullRefreshWebView.getVisibility() != View.INVISIBLE) {
            mPullRefreshWebView.setVisibility(View.INVISIBLE);
        }
    }

    private void checkShowCloseBt() {
        if (mContentWebView != null) {
            // The close button appears only while there is history to leave, since with none, back
            // already closes the screen.
            mActionBar.setCloseEnable(mContentWebView.canGoBack());
        }
    }

    private void loadUrl(String url) {
        if (mContentWebView != null && mWebAppInterface != null) {
            // Resets every per-load flag before starting, so results of the previous load can't
            // leak into this one.
            mLoadSuccess = false;
            mHasError = false;
            mTimeout = false;
            if (mActionBar != null) {
                mActionBar.showProgressBar();
            }
            if (shouldShowLoadingStatus()) {
                showPageLoading();
                hideNoDataView();
                hideContentView();
            }
            if (mHandler != null && mTimeoutRunnable != null) {
                // Removed before posting so that repeated reloads keep only one timeout pending.
                mHandler.removeCallbacks(mTimeoutRunnable);
                mHandler.postDelayed(mTimeoutRunnable, LOAD_TIME_OUT);
            }
            if (mUsePost) {
                JSONObject data = new JSONObject();
                try {
                    // The POST body is phead, when KEY_WITH_HEAD allows it, followed by every
                    // top-level key of mPostData; a key named "phead" in mPostData overwrites the
                    // common one. If mPostData is null or not valid JSON, the exception is caught
                    // and only what was already put is posted.
                    if (mWithHead) {
                        data.put("phead", BaseNetApi.buildCommonParams());
                    }
                    JSONObject inData = new JSONObject(mPostData);
                    Iterator<String> itor = inData.keys();
                    while (itor.hasNext()) {
                        String key = itor.next();
                        data.put(key, inData.get(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WebViewInterfaceUtils.postUrlData(mContentWebView, url, data);
            } else {
                mDatas.clear();
                if (mWithHead) {
                    // For GET loads the common params travel as a "phead" request header, and
                    // Referer is picked by DebugTools.isDebug.
                    mDatas.put("phead", mWebAppInterface.getPheadJsonString());
                }
                mDatas.put("Referer", DebugTools.isDebug() ? "http://test.site.example/" : "https://site.example/");
                if (mDatas.isEmpty()) {
                    mContentWebView.loadUrl(url);
                } else {
                    mContentWebView.loadUrl(url, mDatas);
                }
            }
        }

    }

    private void backToJump() {
        // Leaving the screen can open another destination given as KEY_BACK_LAUNCHPARAMS; blank or
        // whitespace-only params launch nothing.
        if (mBackLaunchParams != null && !TextUtils.isEmpty(mBackLaunchParams.trim())) {
            JumpLauncher.launch(getApplicationContext(), mBackLaunchParams);
        }
    }


    private void injectXmilesCss() {
        // Called after each successful load when KEY_INJECT_CSS is set; it appends a stylesheet
        // link to the page's first head element.
        if (mContentWebView != null) {
            try {
                mContentWebView.loadUrl("javascript:{ var head = document.getElementsByTagName('head');  var link=document.createElement('link');   link.setAttribute('rel', 'stylesheet');  link.setAttribute('type', 'text/css');  link.setAttribute('href', 'http://static.example/js_css/page_inject.css');   head[0].appendChild(link); }");
            } catch (Exception e) {
            }

        }
    }

    private void showContentView() {
        if (mContentWebView != null && mContentWebView.getVisibility() != View.VISIBLE) {
            mContentWebView.setVisibility(View.VISIBLE);
        }
    }

    private void hideContentView() {
        if (mContentWebView != null && mContentWebView.getVisibility() != View.INVISIBLE) {
            mContentWebView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showPageLoading() {
        // The visibility check keeps repeated calls from restarting the loading animation.
        if (mLoadingView != null && mLoadingView.getVisibility() != View.VISIBLE) {
            mLoadingView.startLoading();
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePageLoading() {
        if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
            mLoadingView.stopLoading();
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void showNoDataView() {
        if (mCarNoDataView != null && mCarNoDataView.getVisibility() != View.VISIBLE) {
            mCarNoDataView.setVisibility(View.VISIBLE);
        }
    }

    private void hideNoDataView() {
        if (mCarNoDataView != null && mCarNoDataView.getVisibility() != View.GONE) {
            mCarNoDataView.setVisibility(View.GONE);
        }
    }

    private void showTitle() {
        if (mActionBar != null) {
            mActionBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideTitle() {
        if (mActionBar != null) {
            mActionBar.setVisibility(View.GONE);
        }
    }

    /**
     * 重新加载所有内容，相当于刷新网页
     */
    @Override
    public void reloadAll() {
        // Reloads the launch URL, not the page the user has navigated to.
        loadUrl(mUrl);
    }

    @Override
    public void registerMessage(String messageName) {
        // Blank names are ignored, as is any call made before mHandler exists; each accepted name
        // is added to the list that handleMessage matches against, and its id is registered with
        // WebCallBackManager.
        if (messageName != null && !TextUtils.isEmpty(messageName.trim()) && mHandler != null) {
            if (mRegisterMessages == null) {
                mRegisterMessages = new ArrayList<String>();
            }
            mRegisterMessages.add(messageName);
            int key = JsMessageUtils.getMessageId(messageName);
            WebCallBackManager webCallBackManager = WebCallBackManager.getInstance();
            webCallBackManager.addCallBack(key, mHandler);
        }
    }

    private void callBackJsMethod(final String jsMethod) {
        try {
            if (mContentWebView != null && jsMethod != null && !TextUtils.isEmpty(jsMethod.trim())) {
                // Posted to the UI thread because callers include bridge calls from the page and
                // bus observers; empty or whitespace-only scripts are skipped.
                runOnUiThread(() -> mContentWebView.loadUrl(jsMethod));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page gets onResume and onPause calls only when the Intent asked for them.
        if (mCallbackWhenResumAndPause) {
            callBackJsMethod(CALLBACK_JS_ON_RESUME);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCallbackWhenResumAndPause) {
            callBackJsMethod(CALLBACK_JS_ON_PAUSE);
        }
    }

    @Override
    public void onBackPressed() {
        // 页面加载成功且接管了返回事件，或页面设置了拦截返回事件时，回调给页面处理
        if ((mTakeOverBackPressed && mContentWebView != null && mLoadSuccess && !mHasError) ||
                mWebAppInterface.isInterceptBackPress()) {
            callBackJsMethod(CALLBACK_JS_ON_BACKPRESSED);
            return;
        }

        // With no page takeover, history is walked first; only when there is none does the screen
        // run the back-launch params and close.
        if (canHandleBack() && mContentWebView.canGoBack()) {
            mContentWebView.goBack();
            checkShowCloseBt();
        } else {
            backToJump();
            super.onBackPressed();
        }
    }

    private void onClosePressed() {
        // When the page intercepts close it gets onClose and must close the screen itself;
        // otherwise the screen finishes at once.
        if (mWebAppInterface.isInterceptClose()) {
            callBackJsMethod(CALLBACK_JS_ON_CLOSE);
        } else {
            finish();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI first, before the image handling below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 3：从相册选择图片，2：拍照
        if (requestCode == IImageChooseConsts.RequestCode.REQUESTCODE_GOTO_CAMERA || requestCode == IImageChooseConsts.RequestCode.REQUESTCODE_GOTO_GALLERY) {
            if (resultCode == RESULT_OK) {
                // For the camera, mCurIconPath already holds the target path from choosePicture;
                // only gallery picks take it from the returned Uri.
                if (data != null && requestCode == IImageChooseConsts.RequestCode.REQUESTCODE_GOTO_GALLERY) {
                    if (data.getData() != null) {
                        Uri imageUri = data.getData();
                        mCurIconPath = UriPathUtils.getPath(getApplicationContext(), imageUri);
                    }
                }
                // A pending chooseImage request, with no file chooser waiting, is answered through
                // imageChoosed and then cleared; with a file chooser waiting, that takes priority
                // below.
                if (mChooseEditType >= 0 && mUploadMsg == null && mUploadMsg5Plus == null) {
                    ArrayList<String> chosen = new ArrayList<>();
                    chosen.add(mCurIconPath);
                    handleImageChoosed(mChooseEditType, chosen);
                    mChooseEditType = -1;
                    mCurIconPath = null;
                    return;
                }
                try {
                    if (mUploadMsg != null || mUploadMsg5Plus != null) {
                        String path = mCurIconPath;
                        mCurIconPath = null;
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            File file = new File(path);
                            // 等待图片文件写入完成，最多约 3 秒
                            int waits = 0;
                            // Polls until the file has data: for example, an empty file is polled
                            // 10 times with 300 ms sleeps, about 3000 ms, before the Uri is sent
                            // anyway.
                            while (true) {
                                if (file.length() > 0 || waits++ >= 10) {
                                    break;
                                } else {
                                    Thread.sleep(300);
                                }
                            }
                            Uri filePathUri = Uri.fromFile(new File(path));
                            // Only one chooser kind is answered, and it is set to null so it is
                            // answered exactly once.
                            if (mUploadMsg != null) {
                                mUploadMsg.onReceiveValue(filePathUri);
                                mUploadMsg = null;
                            } else if (mUploadMsg5Plus != null) {
                                mUploadMsg5Plus.onReceiveValue(new Uri[]{filePathUri});
                                mUploadMsg5Plus = null;
                            }
                        } else {
                            // A missing or empty path still answers both choosers with null so
                            // that the page's request does not stay pending.
                            if (mUploadMsg != null) {
                                mUploadMsg.onReceiveValue(null);
                                mUploadMsg = null;
                            }
                            if (mUploadMsg5Plus != null) {
                                mUploadMsg5Plus.onReceiveValue(null);
                                mUploadMsg5Plus = null;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                return;
            }
        }

        // Cancelled picks and any other non-OK result end here; only the first pending chooser is
        // answered with null.
        if (resultCode != RESULT_OK) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            } else if (mUploadMsg5Plus != null) {
                mUploadMsg5Plus.onReceiveValue(null);
                mUploadMsg5Plus = null;
            }
        }
    }

    private void handleImageChoosed(int editType, ArrayList<String> dataSet) {
        try {
            long cost = System.currentTimeMillis();
            JSONObject data = new JSONObject();
            JSONArray imgs = new JSONArray();
            for (String imgPath : dataSet) {
                LogUtil.info("choosed image:" + imgPath);
                if (!TextUtils.isEmpty(imgPath)) {
                    // The value put under "md5" is the Base64 of the image compressed to fit 1280
                    // by 1280, not a hash, so large images make a large JavaScript URL.
                    String md5 = Base64.encodeToString(ImageCompressUtils.compressToBytes(imgPath, 1280, 1280), Base64.DEFAULT);
                    JSONObject imgDesc = new JSONObject();
                    imgDesc.put("path", imgPath);
                    imgDesc.put("md5", md5);
                    imgs.put(imgDesc);
                }
            }
            LogUtil.info("cost tag#encode:" + (System.currentTimeMillis() - cost));
            data.put("selected_images", imgs);
            data.put("edit_type", editType);
            // The page gets an object with selected_images (path and md5 for each non-empty path)
            // and edit_type; empty paths are skipped, so a failed pick sends an empty array.
            mContentWebView.loadUrl("javascript:imageChoosed(" + data.toString() + ")");
            LogUtil.info("cost tag#loadurl:" + (System.currentTimeMillis() - cost));
        } catch (JSONException e) {
            LogUtil.error("handleImageChoosed error:" + e.getMessage());
        }

    }

    private void handleImageRemoved(int editType, ArrayList<String> removeList) {
        try {
            JSONObject data = new JSONObject();
            JSONArray removeImgs = new JSONArray();
            for (String imgPath : removeList) {
                LogUtil.debug((Object) ("remove image:" + imgPath));
                JSONObject imgDesc = new JSONObject();
                imgDesc.put("path", imgPath);
                removeImgs.put(imgDesc);
            }
            data.put("removed_images", removeImgs);
            data.put("edit_type", editType);
            mContentWebView.loadUrl("javascript:removeChoosedImages(" + data.toString() + ")");
        } catch (Exception e) {
            LogUtil.error("handleImageRemoved error:" + e.getMessage());
        }

    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mContentWebView != null) {
            // The WebView is destroyed here, when the window detaches, and the field is nulled so
            // onDestroy does not destroy it again.
            WebViewInterfaceUtils.destroyWebView(mContentWebView);
            mContentWebView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPullRefreshWebView != null) {
            mPullRefreshWebView.finishRefresh();
            mPullRefreshWebView = null;
        }
        if (mContentWebView != null) {
            WebViewInterfaceUtils.destroyWebView(mContentWebView);
            mContentWebView = null;
        }
        if (mWebAppInterface != null) {
            mWebAppInterface.destory();
            mWebAppInterface = null;
        }
        if (mLoadingView != null) {
            mLoadingView.stopLoading();
            mLoadingView = null;
        }
        if (mCarNoDataView != null) {
            mCarNoDataView.setRefrshBtClickListner(null);
            mCarNoDataView = null;
        }
        if (mHandler != null) {
            // Unregisters the handler from WebCallBackManager for every message id and drops the
            // pending timeout, so no message or timeout reaches this activity after it is gone.
            WebCallBackManager.getInstance().cleanCallBack(mHandler);
            mHandler.removeCallbacks(mTimeoutRunnable);
            mHandler = null;
        }
        mTimeoutRunnable = null;
    }

    @Override
    public void addActionBarMenu(View v) {
        // The view's tag must be a JSONObject: a non-empty "action" is opened through JumpLauncher
        // on click, and otherwise the "javascript" string is run in the page.
        JSONObject actionJO = (JSONObject) v.getTag();
        final String action = actionJO.optString("action");
        String jsMethod = null;

        if (!TextUtils.isEmpty(action)) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpLauncher.launch(ContentX5WebViewActivity.this, action);
                }
            });
        } else {
            jsMethod = actionJO.optString("javascript");
            final String finalJsMethod = jsMethod;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBackJsMethod(finalJsMethod);
                }
            });
        }
        mActionBar.addMenuView(v);
    }

    @Override
    public void showActionBar() {
        if (mActionBar != null) {
            // Called through the ActionBarView interface, which may be on a non-UI thread, so the
            // view change is posted to the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mActionBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void clearMenu() {
        if (mActionBar != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mActionBar.clearMenuItems();
                }
            });
        }
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // The WebView wants a file: the callback is kept until onActivityResult or the dialog's
        // cancel answers it.
        mUploadMsg = uploadMsg;
        choosePicture(); // 拍照上传类型
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback5Plus) {
        mUploadMsg5Plus = filePathCallback5Plus;
        choosePicture(); // 拍照上传类型
    }

    /**
     * 页面通过 chooseImage 要一张图片：从相册选或拍照，选好后以 imageChoosed 回调给页面
     */
    public void chooseImage(int editType) {
        // The edit type marks a page-driven pick; onActivityResult answers it through imageChoosed
        // and resets it to -1.
        mChooseEditType = editType;
        choosePicture();
    }

    private void choosePicture() {

        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.mine_info_activity_changeicon_dialog_title)
                .setItems(R.array.picture_choose_type_list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean gotoResult = true;

                        // Item 0 opens the gallery, and any other item opens the camera with a new
                        // file under the camera images dir, whose path is saved first so
                        // onActivityResult can find the photo.
                        if (which == 0) {
                            gotoResult = ImageChooseUtils.gotoChooseImage(ContentX5WebViewActivity.this, IImageChooseConsts.RequestCode.REQUESTCODE_GOTO_GALLERY);

                        } else {
                            mCurIconPath = Constants.StoragePaths.CAMERA_IMAGES_DIR + File.separator + ImageChooseUtils.getPhotoFileName();
                            gotoResult = ImageChooseUtils.gotoCameraWithResult(ContentX5WebViewActivity.this, IImageChooseConsts.RequestCode.REQUESTCODE_GOTO_CAMERA, mCurIconPath);
                        }

                        // If no app could be started, the dialog is cancelled, which answers any
                        // pending chooser with null.
                        if (!gotoResult) {

                            Toast.makeText(getApplicationContext(), R.string.mine_info_activity_open_app_error_tips, Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mUploadMsg != null) {
                            mUploadMsg.onReceiveValue(null);
                            mUploadMsg = null;
                        }
                        if (mUploadMsg5Plus != null) {
                            mUploadMsg5Plus.onReceiveValue(null);
                            mUploadMsg5Plus = null;
                        }
                    }
                }).create();

        dialog.show();
    }


    @Override
    public void setTitleBarStyle(int mode, String startTintColor, String titleColor, String slideEndColor, String leftIconConfig, String slideIconColor, android.webkit.WebView mWebView) {
        if (mActionBar != null) {
            // The slide-end colour and the two tints are kept for the scroll listener;
            // slideIconColor becomes the end tint.
            mSlideEndColor = slideEndColor;
            this.startTintColor = startTintColor;
            this.endTintColor = slideIconColor;
            mActionBar.applyModeWithTbsWebView(mode, startTintColor, titleColor, slideEndColor, leftIconConfig, mWebView);
        }
    }

    @Override
    public void setTitleBarStyle(int mode, String startTintColor, String titleColor, String slideEndColor, String leftIconConfig, String slideIconColor, WebView mWebview) {
        if (mActionBar != null) {
            mSlideEndColor = slideEndColor;
            this.startTintColor = startTintColor;
            this.endTintColor = slideIconColor;
            mActionBar.applyModeWithTbsSdkWebView(mode, startTintColor, titleColor, slideEndColor, leftIconConfig, mWebview);
        }
    }

}
