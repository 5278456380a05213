/*
 * Supplies every server API with one shared Volley request queue, the service URL and the common
 * parameters that go with each request. Subclasses name their service, then build URLs with
 * buildServiceUrl and queue requests on requestQueue. JsonApiRequest calls buildCommonParams for
 * each request, so token and channel values are read afresh every time. Nothing can be built until
 * AppContextHolder has been initialised, because the queue and the parameters need its context.
 */
package com.valrevik.base.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrevik.base.manager.AccountManager;
import com.valrevik.base.settings.Constants;
import com.valrevik.base.util.AppContextHolder;
import com.valrevik.base.util.ChannelUtils;
import com.valrevik.base.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Base of the app's server APIs: one Volley queue, the service URLs and the common parameters
 * ("phead") that every request carries.
 */
public abstract class BaseNetApi {

    /**
     * One queue for the whole process, shared by all subclasses so they share its worker threads
     * and cache.
     */
    private static RequestQueue sharedQueue;

    protected RequestQueue requestQueue;

    /**
     * Every API object gets the same shared queue; the first one created builds it.
     */
    public BaseNetApi() {
        requestQueue = getRequestQueue();
    }

    private static synchronized RequestQueue getRequestQueue() {
        if (sharedQueue == null) {
            // Needs AppContextHolder.init to have run before the first API object is built, or the
            // context passed here is null.
            sharedQueue = Volley.newRequestQueue(AppContextHolder.getInstance().getContext());
        }
        return sharedQueue;
    }

    protected abstract String getServiceName();

    protected String buildServiceUrl(String path) {
        // The parts are joined as they are, with no separator added, so the base URL must end with
        // one and the path must start with one.
        return getBaseUrl() + getServiceName() + path;
    }

    /**
     * The test host while DebugTools' server switch has left its marker file, else the live host.
     * The system properties "api.base.url" and "api.test.base.url" point them elsewhere, such as
     * at a server on this machine.
     */
    public static String getBaseUrl() {
        // Checked on every call, so creating or deleting the marker file switches hosts for the
        // next request without a restart.
        if (new File(Constants.StoragePaths.SPORT_TEST_FILE).exists()) {
            return System.getProperty("api.test.base.url", Constants.ApiUrls.TEST_BASE_URL);
        }
        return System.getProperty("api.base.url", Constants.ApiUrls.BASE_URL);
    }

    /**
     * Builds a new object for each request, so a new token or changed preferences reach the next
     * request with no cache to clear.
     */
    public static JSONObject buildCommonParams() {
        Context context = AppContextHolder.getInstance().getContext();
        JSONObject phead = new JSONObject();
        try {
            // Android's JSONObject.put drops the key when the value is null, so with no token the
            // phead has no access_token at all.
            phead.put("access_token", AccountManager.getInstance().getToken());
            phead.put(UserPrefs.oaidKey, UserPrefs.getOaid());
            // ANDROID_ID, read from the system settings of the device.
            phead.put(UserPrefs.androidIdKey, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            phead.put("channel", ChannelUtils.CHANNEL_ID);
            phead.put("platform", "android");
            phead.put("pkg_name", context.getPackageName());
            // Kept apart so that a failed package lookup only leaves out the two version fields
            // and the preference fields below are still added.
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                phead.put("version_name", info.versionName);
                phead.put("version_code", info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            phead.put(UserPrefs.deviceGlobalNewUserKey, UserPrefs.isDeviceGlobalNewUser());
            phead.put(UserPrefs.deviceProductGroupNewUserKey, UserPrefs.isDeviceProductGroupNewUser());
            phead.put(UserPrefs.deviceProductNewUserKey, UserPrefs.isDeviceProductNewUser());
            phead.put(UserPrefs.deviceProductChannelNewUserKey, UserPrefs.isDeviceProductChannelNewUser());
            phead.put(UserPrefs.productGroupKey, UserPrefs.getProductGroup());
            phead.put(UserPrefs.channelActivityKey, UserPrefs.getChannelActivity());
            phead.put(UserPrefs.beforeChannelKey, UserPrefs.getBeforeChannel());
            phead.put(UserPrefs.channelAgentKey, UserPrefs.getChannelAgent());
            phead.put(UserPrefs.channelGroupKey, UserPrefs.getChannelGroup());
            phead.put(UserPrefs.channelSecondaryGroupKey, UserPrefs.getChannelSecondaryGroup());
            phead.put(UserPrefs.firstChannelKey, UserPrefs.getFirstChannel());
            phead.put(UserPrefs.currentBeforeChannelKey, UserPrefs.getCurrentBeforeChannel());
            phead.put(UserPrefs.adIdKey, UserPrefs.getAdId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phead;
    }
}
