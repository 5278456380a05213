/*
 * Sends requests to the cash-app service through a lazily created singleton. Each public method
 * builds a URL with the inherited buildServiceUrl, wraps a JSON body in a JsonApiRequest and adds
 * it to the inherited requestQueue, so results arrive asynchronously through Volley listeners.
 * activate stores the returned token, new-user flags and channel data in AccountManager and
 * UserPrefs. bindWechat and setListener pass the raw response or the error message to a
 * ResultCallback, and calculateIncome discards both.
 */
package com.fenlara.commentui.cash;

import android.annotation.SuppressLint;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlara.commentui.AppConstants;
import com.valrevik.base.manager.AccountManager;
import com.valrevik.base.net.JsonApiRequest;
import com.valrevik.base.net.BaseNetApi;
import com.valrevik.base.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class CashApi extends BaseNetApi {
    /**
     * Overwritten by every call, so it holds only the most recently sent request.
     */
    private JsonApiRequest request;

    @SuppressLint("StaticFieldLeak")
    private static CashApi instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CashApi getInstance() {
        if (instance == null) {
            instance = new CashApi();
        }
        return instance;
    }

    private CashApi() {
    }

    @Override
    protected String getServiceName() {
        return "cash-app";
    }

    public void activate() {
        String url = buildServiceUrl("/user/activate/every");
        // Posts an empty JSON body; on failure nothing is stored and earlier preference values
        // stay as they were.
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                this.handleActivate((JSONObject) response);
            }

            public void handleActivate(JSONObject resp) {
                if (resp == null)
                    return;
                JSONObject result = resp.optJSONObject("result");
                // optInt gives 0 when status is missing, so a response without it is ignored like
                // any status other than 1.
                if (result == null || result.optInt("status") != 1)
                    return;
                // data is read from the top level of the response, next to result, not from inside
                // result.
                JSONObject data = resp.optJSONObject("data");
                if (data == null)
                    return;
                AccountManager.getInstance().setToken(data.optString("accessToken"));
                UserPrefs.setDeviceGlobalNewUser(data.optBoolean("deviceGlobalNewUser", false));
                UserPrefs.setDeviceProductGroupNewUser(data.optBoolean("deviceProductGroupNewUser", false));
                UserPrefs.setDeviceProductNewUser(data.optBoolean("deviceProductNewUser", false));
                // Missing integer fields are stored as 0, and missing flags as false because of
                // the explicit defaults.
                UserPrefs.setProductGroup(data.optInt("productGroup"));

                // 渠道信息
                UserPrefs.setChannelAgent(data.optInt("channel_agent"));
                UserPrefs.setChannelGroup(data.optInt("channel_group"));
                UserPrefs.setChannelSecondaryGroup(data.optInt("channel_secondary_group"));

                // Set last, only after every other field has been written.
                UserPrefs.setDeviceHasRequest(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(request);
    }

    public void bindWechat(String code, ResultCallback callback) {
        String url = buildServiceUrl("/user/wechat/binding");
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
            // The app secret stays with the server, which trades the code with WeChat itself.
            params.put("appKey", AppConstants.WX_APP_ID);
        } catch (JSONException e) {
            // On a JSONException the request is still sent with whichever fields were added before
            // it.
            e.printStackTrace();
        }
        request = new JsonApiRequest(url, params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                this.handleBinding((JSONObject) response);
            }

            public void handleBinding(JSONObject response) {
                // The response is forwarded whatever its status; the callback itself must check
                // the result.
                if (callback != null)
                    callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // Throwable.getMessage can be null, so onError may receive null.
                    callback.onError(error.getMessage());
                }
            }
        });
        requestQueue.add(request);
    }

    public void setListener(ResultCallback callback) {
        // Sends a request immediately with an empty body and reports its outcome to the callback;
        // nothing is kept for later calls.
        String url = buildServiceUrl("/user/wechat");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                this.handleResult((JSONObject) response);
            }

            public void handleResult(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onError(error.getMessage());
                }
            }
        });
        requestQueue.add(request);
    }

    /**
     * No-op listeners for calculateIncome, whose response and errors are both ignored.
     */
    private static void ignoreResult(JSONObject response) {

    }

    private static void ignoreError(VolleyError error) {

    }

    public void calculateIncome() {
        String url = buildServiceUrl("/composite/calculate-income");
        // The HTTP method is given explicitly as GET here; the other methods use the constructor
        // without a method argument.
        request = new JsonApiRequest(Request.Method.GET, url, new JSONObject(),
                CashApi::ignoreResult, CashApi::ignoreError);
        requestQueue.add(request);
    }

    /**
     * Receives either the raw JSON response or the error message of a request, once per request.
     */
    public interface ResultCallback {
        void onSuccess(JSONObject response);

        void onError(String error);
    }

    public interface BindCallback {
        void onSuccess(String result);

        void onError(String message);
    }

}
