/*
 * Singleton network client, built on BaseNetApi, that sends statistics records for the
 * "cash-statistics" service to its "/log" path. Each public log method builds a JSONObject from
 * its arguments, wraps it in a JsonApiRequest and adds it to the inherited requestQueue. The
 * request's listeners only write the response or error through LogUtil, so callers get no result
 * or failure signal. The logEvent and logAdEvent methods replace a null optional string with "",
 * and logJson sends caller-built JSON text without adding fields.
 */
package com.valrevik.base.stats;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.common.log.LogUtil;
import com.valrevik.base.net.BaseNetApi;
import com.valrevik.base.net.JsonApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class StatLogger
        extends BaseNetApi
{

    /**
     * volatile is needed for the double-checked locking in getInstance; without it, another thread
     * could see a reference to a not yet fully constructed object.
     */
    public static volatile StatLogger instance;

    /**
     * Each log call overwrites this field, so it holds only the most recently built request.
     */
    private JsonApiRequest pendingRequest;


    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both passed the outer check from each creating an instance.
     */
    public static StatLogger getInstance()
    {
        if (instance == null) {
            synchronized (StatLogger.class) {
                if (instance == null) {
                    instance = new StatLogger();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getServiceName()
    {
        return "cash-statistics";
    }

    /**
     * log_type, page and ck_module go in as given; with org.json, putting a null value removes the
     * key, so a null there leaves the field out. The other seven fields become "" when null; for
     * example, logEvent("click", "pace_page", "m", null, ...) sends "position":"".
     */
    public void logEvent(String log_type, String page, String ck_module, String position, String task_code, String bonus_item_id, String space_id, String ad_id, String ad_type, String content_id)
    {
        String url = buildServiceUrl("/log");
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("log_type", log_type);
            jsonobj.put("page", page);
            jsonobj.put("ck_module", ck_module);
            jsonobj.put("position", position == null?"":position);
            jsonobj.put("task_code", task_code==null?"":task_code);
            jsonobj.put("bonus_item_id", bonus_item_id==null?"":bonus_item_id);
            jsonobj.put("space_id", space_id==null?"":space_id);
            jsonobj.put("ad_id", ad_id==null?"":ad_id);
            jsonobj.put("ad_type", ad_type==null?"":ad_type);
            jsonobj.put("content_id", content_id==null?"":content_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success only logs the response body; nothing is passed back to the caller.
        pendingRequest = new JsonApiRequest(url, jsonobj, new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject jsonObject)
            {
                handleSuccess(jsonObject);
            }

            public void handleSuccess(JSONObject jsonObject){
                LogUtil.info(jsonObject.toString());
            }

        }, new Response.ErrorListener(){
            //请求出错回调方法
            @Override
            public void onErrorResponse(VolleyError error)
            {
                LogUtil.error(error);

            }
        });
        // Volley sends the request asynchronously, so this method returns before any response
        // arrives.
        requestQueue.add(pendingRequest);
    }

    /**
     * Builds the same base fields as logEvent plus an ad_platform field and five free-form fields,
     * param0 to param4, each sent as "" when null.
     */
    public void  logAdEvent(
            String log_type, //事件类型
            String page, // 所在界面
            String ck_module, //按钮模块
            String position, //广告位置
            String task_code,
            String bonus_item_id,
            String space_id,
            String ad_id,
            String ad_type, //广告类型
            String content_id,
            String param0,
            String param1,
            String param2,
            String param3,
            String param4
   )
    {
        String url = buildServiceUrl("/log");
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("log_type", log_type);
            jsonobj.put("page", page);
            jsonobj.put("ck_module", ck_module);
            jsonobj.put("position", position == null?"":position);
            jsonobj.put("ad_platform", position == null?"":position);
            jsonobj.put("task_code", task_code==null?"":task_code);
            jsonobj.put("bonus_item_id", bonus_item_id==null?"":bonus_item_id);
            jsonobj.put("space_id", space_id==null?"":space_id);
            jsonobj.put("ad_id", ad_id==null?"":ad_id);
            jsonobj.put("ad_type", ad_type==null?"":ad_type);
            jsonobj.put("content_id", content_id==null?"":content_id);
            jsonobj.put("param0", param0==null?"":param0);
            jsonobj.put("param1", param1==null?"":param1);
            jsonobj.put("param2", param2==null?"":param2);
            jsonobj.put("param3", param3==null?"":param3);
            jsonobj.put("param4", param4==null?"":param4);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        pendingRequest = new JsonApiRequest(url, jsonobj, new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject jsonObject)
            {
                handleSuccess(jsonObject);
            }

            public void handleSuccess(JSONObject jsonObject){
                LogUtil.info(jsonObject.toString());
            }

        }, new Response.ErrorListener(){
            //请求出错回调方法
            @Override
            public void onErrorResponse(VolleyError error)
            {
                LogUtil.error(error);

            }
        });
        requestQueue.add(pendingRequest);
    }


    /**
     * Uses camelCase keys and numeric fields: the four int arguments are always sent as numbers,
     * for example "spaceId":12. Null log_type, page, ck_module or category become "", while
     * showType and comeId are put as given, so a null there drops the key.
     */
    public void  logRewardEvent(
            String log_type, //事件类型
            String page, // 所在界面
            String ck_module, //按钮模块
            String category,
            int position, //位置
            int result,   //结果
            String showType,
            String comeId,
            int spaceId,
            int adId
    )
    {
        String url = buildServiceUrl("/log");
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("log_type", log_type == null?"":log_type);
            jsonobj.put("page", page==null?"":page);
            jsonobj.put("ck_module", ck_module==null?"":ck_module);
            jsonobj.put("category", category==null?"":category);
            jsonobj.put("position", position);
            jsonobj.put("result", result);
            jsonobj.put("showType", showType);
            jsonobj.put("comeId", comeId);
            jsonobj.put("spaceId", spaceId);
            jsonobj.put("adId", adId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        pendingRequest = new JsonApiRequest(url, jsonobj, new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject jsonObject)
            {
                onSuccess(jsonObject);
            }

        }, error -> {
            onError(error);
        });
        requestQueue.add(pendingRequest);
    }

    /**
     * These helpers are static because they use no instance state, only LogUtil.
     */
    private static void onSuccess(JSONObject response){
        LogUtil.info(response.toString());
    }

    private static void onError(VolleyError error){
        LogUtil.error(error);
    }


    /**
     * Parses caller-built JSON text and sends it unchanged to the same "/log" path, for records
     * with fields that the typed methods do not cover.
     */
    public void logJson(String json)
    {
        String url = buildServiceUrl("/log");
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pendingRequest = new JsonApiRequest(url, obj, new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject jsonObject)
            {
                handleSuccess(jsonObject);
            }

            public void handleSuccess(JSONObject jsonObject){
                LogUtil.info(jsonObject.toString());
            }

        }, new Response.ErrorListener(){
            //请求出错回调方法
            @Override
            public void onErrorResponse(VolleyError error)
            {
                LogUtil.error(error);

            }
        });
        requestQueue.add(pendingRequest);
    }

}
