/*
 * Builds a Volley JSON request whose body gains the common parameters before it is sent. The
 * one-URL constructor posts; the other takes any Volley method.
 */
package com.valrevik.base.net;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valrevik.base.settings.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON request to the app's server: the body carries the common parameters under "phead".
 */
public class JsonApiRequest extends JsonObjectRequest {

    public JsonApiRequest(String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(Method.POST, url, body, listener, errorListener);
    }

    public JsonApiRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // withCommonParams runs before the superclass gets the body, so the parameters are already
        // in it when the request is built.
        super(method, url, withCommonParams(body), listener, errorListener);
    }

    /**
     * Changes the caller's own JSONObject instead of a copy, so reusing a body for a second
     * request puts a newly built phead in place of the old one.
     */
    private static JSONObject withCommonParams(JSONObject body) {
        // A null body stays null and is sent without common parameters.
        if (body != null) {
            try {
                body.put(Constants.ResponseKeys.HEADER_KEY, BaseNetApi.buildCommonParams());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return body;
    }
}
