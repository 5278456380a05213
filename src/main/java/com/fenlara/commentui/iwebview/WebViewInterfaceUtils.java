/*
 * Sets up web views, posts JSON bodies, hands non-web URLs to other apps and tears web views down.
 * Each operation has two overloads, one for android.webkit.WebView and one for
 * com.tencent.smtt.sdk.WebView, with the same steps in each. A typical lifetime is
 * setFullFunctionForWebView after creation, then loads or postUrlData, then destroyWebView when
 * the host closes.
 */
package com.fenlara.commentui.iwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valrevik.base.debug.DebugTools;

import org.json.JSONObject;

public class WebViewInterfaceUtils {
	@SuppressLint("SetJavaScriptEnabled")
	public static void setFullFunctionForWebView(Context context,WebView webView){
		if(webView ==null){
			return;
		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// This static switch applies to every WebView in the process, and is on only when
			// DebugTools reports a debug build.
			WebView.setWebContentsDebuggingEnabled(DebugTools.isDebugBuild());
		}
		// Replaces any chrome client set earlier, so callers that need their own must set it after
		// this method.
		webView.setWebChromeClient(new WebChromeClient());
		final WebSettings settings = webView.getSettings();
		if (settings==null) {
			return;
		}
		settings.setJavaScriptEnabled(true);

		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setAppCacheEnabled(true);

		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From API 21, HTTP subresources on HTTPS pages load under the compatibility mode
			// rather than the platform default.
			WebSettings.class.cast(settings).setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Content access is turned on only from API 21, even though the outer check admits API
			// 17.
			if(Build.VERSION.SDK_INT>=21){
				settings.setAllowContentAccess(true);
			}
		}

		settings.setSupportZoom(true);
		settings.setAllowFileAccess(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		settings.setDatabaseEnabled(true);
		// Databases go to the app's private "database" directory; mode 0 is Context.MODE_PRIVATE.
		settings.setDatabasePath(context.getDir("database", 0).getPath());

		settings.setGeolocationEnabled(true);
		removeWebViewUnsafeJavaScriptInterface(webView);
	}

	public static void setFullFunctionForWebView(Context context,
			com.tencent.smtt.sdk.WebView webView) {
		if(webView ==null){
			return;
		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// Even for the com.tencent.smtt.sdk engine, this toggles the android.webkit.WebView
			// debugging switch.
			WebView.setWebContentsDebuggingEnabled(DebugTools.isDebugBuild());
		}
		webView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient());
		final com.tencent.smtt.sdk.WebSettings settings = webView.getSettings();
		if (settings==null) {
			return;
		}
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setAllowFileAccess(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		settings.setDatabaseEnabled(true);
		settings.setDatabasePath(context.getDir("database", 0).getPath());

		settings.setGeolocationEnabled(true);
		removeWebViewUnsafeJavaScriptInterface(webView);
	}

	/**
	 * Acts only below API 17, removing three fixed interface names; on API 17 and above it changes
	 * nothing.
	 */
	public static void removeWebViewUnsafeJavaScriptInterface(WebView webView) {
		if (webView!=null&&Build.VERSION.SDK_INT < 17) {
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
	}

	public static void removeWebViewUnsafeJavaScriptInterface(
			com.tencent.smtt.sdk.WebView webView) {
		if (webView!=null&&Build.VERSION.SDK_INT < 17) {
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
	}

	/**
	 * Returns false for http and https URLs, so the web view loads them itself. Any other scheme,
	 * such as "tel:123", is sent to another app as a browsable ACTION_VIEW intent. It returns true
	 * even when startActivity throws, so the caller stops loading that URL either way. The url
	 * must not be null.
	 */
	public static boolean handleUrlIntent(Context context,String url){
		if(url.startsWith("http://")||url.startsWith("https://")){
			return  false;
		}
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// Clearing the component and, from API 15, the selector makes the intent resolve by
			// action, category and data only.
			intent.setComponent(null);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				intent.setSelector(null);
			}
			context.startActivity(intent);
		}catch (Exception e){

		}

		return true;
	}

	/**
	 * Posts to url a UTF-8 body shaped like {"handle":0,"shandle":0,"data":{...}}. A data of
	 * {"a":1} is nested under the "data" key. If a put fails, the trace is printed and whatever
	 * was built so far is posted.
	 */
	public static void postUrlData(WebView webView,String url,JSONObject data) {
		JSONObject json = new JSONObject();
		try {
			json.put("handle", 0);
			json.put("shandle", 0);
			json.put("data", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] byteUrl = org.apache.http.util.EncodingUtils.getBytes(
				json.toString(), "UTF-8");
		webView.postUrl(url, byteUrl);
	}

	public static void postUrlData(com.tencent.smtt.sdk.WebView webView,String url,JSONObject data) {
		JSONObject json = new JSONObject();
		try {
			json.put("handle", 0);
			json.put("shandle", 0);
			json.put("data", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] byteUrl = org.apache.http.util.EncodingUtils.getBytes(
				json.toString(), "UTF-8");
		webView.postUrl(url, byteUrl);
	}

	/**
	 * Detaches the view from its parent, then removes its children, then destroys it; a null view
	 * is ignored.
	 */
	public static void destroyWebView(com.tencent.smtt.sdk.WebView webView){
		if(webView!=null) {
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				android.view.ViewGroup parent=(android.view.ViewGroup)webView.getParent();
				if(parent!=null)
					parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
	}

	public static void destroyWebView(WebView webView) {
		if(webView!=null) {
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				ViewGroup parent=(ViewGroup)webView.getParent();
				if(parent!=null)
					parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
	}
}
