/*
 * Singleton client that sends JSON requests to paths built by BaseNetApi.buildServiceUrl and adds
 * them to the inherited requestQueue. Every reply shares one envelope: result.status equal to 1
 * marks success, and the payload sits under data. The channel check and the two activation calls
 * write the payload into UserPrefs and the account token. The ad and update calls hand their
 * results to a ResultCallback instead. Each method builds a new request, stores it in the shared
 * request field, and returns at once; results arrive later through the Volley listeners.
 */
package com.weldevia.game.merge.api;

import android.annotation.SuppressLint;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valrevik.base.manager.AccountManager;
import com.valrevik.base.net.BaseNetApi;
import com.valrevik.base.net.JsonApiRequest;
import com.valrevik.base.util.UserPrefs;

import org.json.JSONObject;

public class ApiClient extends BaseNetApi {

    @SuppressLint("StaticFieldLeak")
    private static ApiClient ins;

    /**
     * Holds only the most recently built request, because every public call overwrites it.
     */
    private JsonApiRequest request;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public synchronized static ApiClient getInstance() {
        if (ins == null) {
            ins = new ApiClient();
        }
        return ins;
    }

    private ApiClient() {

    }

    /**
     * Stores data.isBlocked when status is 1, and a missing flag reads as false through
     * optBoolean. A non-1 status or missing data leaves the stored value unchanged. Any network
     * error stores false, so a failed check never marks the channel blocked.
     */
    public void checkChannelBlocked() {
        String url = buildServiceUrl("/switch/is-channel-blocked");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) return;
                JSONObject result = response.optJSONObject("result");
                if (result == null) return;
                int status = result.optInt("status");
                if (status == 1) {
                    JSONObject dataJson = response.optJSONObject("data");
                    if (dataJson != null) {
                        UserPrefs.setChannelBlocked(dataJson.optBoolean("isBlocked"));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                UserPrefs.setChannelBlocked(false);
            }
        });
        // Volley policy: 2500 ms timeout, one retry and a backoff multiplier of 0, so the retry
        // also waits 2500 ms and the error listener runs after about 5 seconds at worst.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }

    @Override
    protected String getServiceName() {
        return "cash-app";
    }

    public void activate(final ResultCallback callback) {
        String url = buildServiceUrl("/user/activate");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parsing runs first, so the token and UserPrefs are already updated when the
                // callback fires. The callback receives the whole envelope and is called even when
                // the response is null or the status is not 1.
                handleResponse(response);

                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            private void handleResponse(JSONObject response) {
                if (response == null) return;
                JSONObject result = response.optJSONObject("result");
                if (result == null) return;
                int status = result.optInt("status");
                if (status == 1) {
                    JSONObject dataJson = response.optJSONObject("data");
                    if (dataJson != null) {
                        // optString gives an empty string and optInt gives 0 for missing keys, so
                        // absent fields overwrite earlier stored values instead of keeping them.
                        AccountManager.getInstance().setToken(dataJson.optString("accessToken"));
                        UserPrefs.setNewPhone(dataJson.optBoolean("is_new_phone", false));
                        UserPrefs.setDeviceGlobalNewUser(dataJson.optBoolean("deviceGlobalNewUser", false));
                        UserPrefs.setDeviceProductGroupNewUser(dataJson.optBoolean("deviceProductGroupNewUser", false));
                        UserPrefs.setDeviceProductNewUser(dataJson.optBoolean("deviceProductNewUser", false));
                        UserPrefs.setProductGroup(dataJson.optInt("productGroup"));
                        UserPrefs.setChannelActivity(dataJson.optString("channel_activity"));
                        UserPrefs.setBeforeChannel(dataJson.optInt("before_channel"));
                        UserPrefs.setChannelAgent(dataJson.optInt("channel_agent"));
                        UserPrefs.setChannelGroup(dataJson.optInt("channel_group"));
                        UserPrefs.setChannelSecondaryGroup(dataJson.optInt("channel_secondary_group"));
                        UserPrefs.setFirstChannel(dataJson.optInt("first_channel"));
                        UserPrefs.setCurrentBeforeChannel(dataJson.optInt("current_before_channel"));
                        UserPrefs.setDeviceProductChannelNewUser(dataJson.optBoolean("device_product_channel_new_user"));
                        UserPrefs.setAdId(dataJson.optInt("ad_id"));
                        // Records that an activation reply was processed; it is set only on the
                        // full success path.
                        UserPrefs.setDeviceHasRequest(true);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // toString always yields non-null text that names the error class, even when
                    // the error carries no message.
                    callback.onFailure(error.toString());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }

    /**
     * Lighter activation call that refreshes the token and a subset of the device and channel
     * flags, leaving new-phone, first-channel, channel-activity, before-channel and ad id
     * untouched. Errors are ignored, and no retry policy is set here, so the request keeps
     * whatever policy it has by default.
     */
    public void activateEvery() {
        String url = buildServiceUrl("/user/activate/every");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            private void handleResponse(JSONObject response) {
                if (response == null) return;
                JSONObject result = response.optJSONObject("result");
                if (result == null) return;
                int status = result.optInt("status");
                if (status == 1) {
                    JSONObject dataJson = response.optJSONObject("data");
                    if (dataJson != null) {
                        AccountManager.getInstance().setToken(dataJson.optString("accessToken"));
                        UserPrefs.setDeviceGlobalNewUser(dataJson.optBoolean("deviceGlobalNewUser", false));
                        UserPrefs.setDeviceProductGroupNewUser(dataJson.optBoolean("deviceProductGroupNewUser", false));
                        UserPrefs.setDeviceProductNewUser(dataJson.optBoolean("deviceProductNewUser", false));
                        UserPrefs.setProductGroup(dataJson.optInt("productGroup"));
                        UserPrefs.setChannelAgent(dataJson.optInt("channel_agent"));
                        UserPrefs.setChannelGroup(dataJson.optInt("channel_group"));
                        UserPrefs.setChannelSecondaryGroup(dataJson.optInt("channel_secondary_group"));
                        UserPrefs.setCurrentBeforeChannel(dataJson.optInt("current_before_channel"));
                        UserPrefs.setDeviceHasRequest(true);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(request);
    }

    /**
     * Passes the raw response to the callback without checking the status envelope; on failure it
     * passes error.getMessage(), which can be null.
     */
    public void activeAd(final ResultCallback callback) {
        String url = buildServiceUrl("/ad/active");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            private void handleResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }

    public void checkUpdate(final ResultCallback callback) {
        String url = buildServiceUrl("/version/check-update");
        request = new JsonApiRequest(url, new JSONObject(), response -> handleUpdateResponse(callback, response), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 0));
        requestQueue.add(request);
    }

    /**
     * Unlike activate, the callback receives only the data object, and onSuccess gets null when
     * data is missing. onSuccess runs only when status is 1; a null response, a missing result or
     * any other status calls neither onSuccess nor onFailure.
     */
    private static void handleUpdateResponse(ResultCallback callback, JSONObject response) {
        if (response == null) return;
        JSONObject result = response.optJSONObject("result");
        if (result == null) return;
        int status = result.optInt("status");
        if (status == 1) {
            JSONObject dataJson = response.optJSONObject("data");
            if (callback != null) {
                callback.onSuccess(dataJson);
            }
        }
    }

    public interface TextCallback {
        void onSuccess(String text);

        void onFailure(String text);
    }

    /**
     * onSuccess receives different shapes per caller: the full response for activate and activeAd,
     * but only the data object for checkUpdate.
     */
    public interface ResultCallback {
        void onSuccess(JSONObject jsonObject);

        void onFailure(String errorMsg);
    }

}
