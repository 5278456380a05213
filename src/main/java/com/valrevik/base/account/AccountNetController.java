/*
 * Sends the account requests to the "cash-app" service, with the caller's fields in the body,
 * through the shared Volley queue. send checks the server's envelope of "result" and "data" before
 * the caller's listener sees anything, and turns every other answer into a VolleyError. Network
 * failures go straight to the same error listener.
 */
package com.valrevik.base.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valrevik.base.net.BaseNetApi;
import com.valrevik.base.net.JsonApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account calls of the app's server. The listener gets the answer's "data" object when the
 * server reports success (status 1); any other answer reaches the error listener.
 */
public class AccountNetController extends BaseNetApi {

    private static AccountNetController instance;

    /**
     * Creates the controller lazily on first use; synchronized, so two threads racing at start
     * still get one instance.
     */
    public static synchronized AccountNetController getInstance() {
        if (instance == null) {
            instance = new AccountNetController();
        }
        return instance;
    }

    @Override
    protected String getServiceName() {
        // Becomes the middle of every URL, as base URL, then cash-app, then a path such as
        // /user/login.
        return "cash-app";
    }

    /**
     * Declared to throw because JSONObject.put can throw; the request has not been queued if it
     * does.
     */
    public void login(String user, String password, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("user", user);
        body.put("password", password);
        send("/user/login", body, listener, errorListener);
    }

    public void queryUserInfo(String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("access_token", token);
        send("/user/info", body, listener, errorListener);
    }

    /**
     * The body given here gains the phead parameters inside JsonApiRequest before it is sent.
     */
    private void send(String path, JSONObject body, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        requestQueue.add(new JsonApiRequest(buildServiceUrl(path), body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject result = response.optJSONObject("result");
                JSONObject data = response.optJSONObject("data");
                // All three must hold: {"result":{"status":1},"data":{…}} reaches listener with
                // the data object, while status 0 or a missing data object becomes an error.
                if (result != null && result.optInt("status") == 1 && data != null) {
                    listener.onResponse(data);
                } else {
                    // The error message is the result object as text, or "null" when the answer
                    // had no result.
                    errorListener.onErrorResponse(new VolleyError(String.valueOf(result)));
                }
            }
        }, errorListener));
    }
}
