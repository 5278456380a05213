/*
 * Wraps the endpoints of the "cash-app" backend as one lazily created singleton. Each method
 * builds a URL with buildServiceUrl and a JSON body, attaches a success and an error listener,
 * sometimes sets a retry policy, and adds the request to the requestQueue inherited from
 * BaseNetApi. Results arrive asynchronously, either through ApiCallback or DecryptedCallback or by
 * being written into UserPrefs and AccountManager. Responses that are parsed here share one
 * envelope: a "result" object whose "status" of 1 marks success, and a sibling "data" payload. The
 * bonus and reward methods encrypt their real body with RsaUtils and send only a single "data"
 * field.
 */
package com.fenlara.ad.cash;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valrevik.base.manager.AccountManager;
import com.valrevik.base.net.BaseNetApi;
import com.valrevik.base.net.JsonApiRequest;
import com.valrevik.base.util.RsaUtils;
import com.valrevik.base.util.UserPrefs;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseNetApi, which provides buildServiceUrl and requestQueue. Every public method here is
 * fire-and-forget: it returns immediately, and any outcome comes later through listeners.
 */
public class CashApi extends BaseNetApi {

    /**
     * The single shared instance, created on the first getInstance call. The annotation only
     * silences Android lint's static-field-leak warning about holding this object in a static
     * field.
     */
    @SuppressLint("StaticFieldLeak")
    private static CashApi instance;
    /**
     * Every API method overwrites this before enqueuing, so it always refers to the most recently
     * built request. No shown code reads it back to cancel or inspect a request.
     */
    private JsonApiRequest request;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private CashApi() {
    }

    /**
     * Synchronized so that two threads making the first call cannot each create their own
     * instance.
     */
    public static synchronized CashApi getInstance() {
        if (instance == null) {
            instance = new CashApi();
        }
        return instance;
    }

    /**
     * 渠道 检验
     */
    public void checkChannelBlocked() {
        // Sends an empty JSON body. The outcome is stored in UserPrefs instead of being reported
        // to a caller.
        String url = buildServiceUrl("/switch/is-channel-blocked");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // A null parsed body is ignored, and the stored flag keeps its previous value.
                if (jsonObject == null) return;
                JSONObject result = jsonObject.optJSONObject("result");
                // optInt returns 0 when "status" is missing or not numeric, so only an explicit 1
                // counts as success. Any other status leaves the stored flag unchanged.
                if (result != null && result.optInt("status") == 1) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) return;
                    // optBoolean yields false when "isBlocked" is absent, so a success envelope
                    // without the key clears the flag.
                    boolean isBlocked = data.optBoolean("isBlocked");
                    UserPrefs.setChannelBlocked(isBlocked);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error or timeout resets the flag to false instead of keeping the last
                // known value.
                UserPrefs.setChannelBlocked(false);
            }
        });
        // The timeout is 2500 ms with one retry. A backoff multiplier of 0 keeps the retry at 2500
        // ms as well, so the error listener can fire after about 5 s.
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 2 + 500, 1, 0F));
        requestQueue.add(request);
    }

    /**
     * 用户定义开关
     *
     * @param uid 用户id
     */
    public void loadUserDefinition(String uid) {
        // The uid is appended raw after the trailing slash. For example, "42" gives a path ending
        // in "/config/user-definition/42", and a null uid becomes the text "null".
        String url = buildServiceUrl("/config/user-definition/") + uid;
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject == null) return;
                JSONObject result = jsonObject.optJSONObject("result");
                if (result != null && result.optInt("status") == 1) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) return;
                    // Reads the boolean under the key "data" inside the "data" object. It is false
                    // when that nested key is missing.
                    boolean isBlocked = data.optBoolean("data");
                    // Logs at error level under the tag "STAR" on every successful response.
                    Log.e("STAR", "data:" + isBlocked);
                    UserPrefs.setUserDefinition(isBlocked);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failure stores false, matching the behaviour of checkChannelBlocked.
                UserPrefs.setUserDefinition(false);
            }
        });
        // The policy is 2500 ms with one retry and no backoff, the same as the other switch
        // requests.
        request.setRetryPolicy(new DefaultRetryPolicy(2000 + 500, 1, 0F));
        requestQueue.add(request);
    }

    /**
     * 配置下发
     */
    public void fetchConfigUrls() {
        String url = buildServiceUrl("/config/url");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject == null) return;
                JSONObject result = jsonObject.optJSONObject("result");
                if (result != null && result.optInt("status") == 1) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) return;
                    // optString returns an empty string for a missing key. So a key absent from
                    // "data" overwrites the stored URL with "" rather than keeping the old one.
                    UserPrefs.setBonusPop(data.optString("bonusPop"));
                    UserPrefs.setTurntableFloorUrl(data.optString("turntableFloorUrl"));
                    UserPrefs.setTurntableTopUrl(data.optString("turntableTopUrl"));

                    UserPrefs.setGuessIdiomFloorUrl(data.optString("guessIdiomFloorUrl"));
                    UserPrefs.setGuessIdiomTopUrl(data.optString("guessIdiomTopUrl"));
                }
            }
        }, new Response.ErrorListener() {
            // Nothing is written on failure, so any previously stored URLs stay in place.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 2 + 500, 1, 0F));
        requestQueue.add(request);
    }

    /**
     * 登录
     */
    public void setListener(final ApiCallback callback) {
        // Posts an empty body to the activation endpoint as soon as it is called. The callback may
        // be null, in which case only the stored account state changes.
        String url = buildServiceUrl("/user/activate");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Account state is updated only for a non-null body whose status is 1 and whose
                // "data" object is present.
                if (jsonObject != null) {
                    JSONObject result = jsonObject.optJSONObject("result");
                    if (result != null && result.optInt("status") == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            // The access token from "data" replaces the current one in
                            // AccountManager. A missing key stores an empty string.
                            AccountManager.getInstance().setToken(data.optString("accessToken"));
                            //新设备
                            UserPrefs.setNewPhone(data.optBoolean("is_new_phone", false));
                            //新用户
                            UserPrefs.setDeviceGlobalNewUser(data.optBoolean("deviceGlobalNewUser", false));
                            // Each new-user flag defaults to false when its key is absent. So a
                            // sparse response clears flags that a previous activation may have
                            // set.
                            UserPrefs.setDeviceProductGroupNewUser(data.optBoolean("deviceProductGroupNewUser", false));
                            UserPrefs.setDeviceProductNewUser(data.optBoolean("deviceProductNewUser", false));
                            //products
                            UserPrefs.setProductGroup(data.optInt("productGroup"));
                            // optInt fields such as "productGroup" and the channel values fall
                            // back to 0 when missing. "channel_activity" falls back to "".
                            UserPrefs.setChannelActivity(data.optString("channel_activity"));
                            //激活前渠道
                            UserPrefs.setBeforeChannel(data.optInt("before_channel"));
                            //代理商渠道
                            UserPrefs.setChannelAgent(data.optInt("channel_agent"));
                            //组
                            UserPrefs.setChannelGroup(data.optInt("channel_group"));
                            //二级组
                            UserPrefs.setChannelSecondaryGroup(data.optInt("channel_secondary_group"));

                            // Set last, after every other field is stored, marking that an
                            // activation response has been applied.
                            UserPrefs.setDeviceHasRequest(true);
                        }
                    }
                }
                // Runs whatever the status was, and even with a null body. Callers must inspect
                // "result" themselves, but they can rely on prefs already being updated when the
                // status was 1.
                if (callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    // Uses toString() rather than getMessage(). toString() always includes the
                    // error class name, so the string passed on is never null here.
                    callback.onFailure(volleyError.toString());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 2 + 500, 1, 0F));
        requestQueue.add(request);
    }

    /**
     * 登录
     */
    public void activateUserEveryTime() {
        // Runs the same activation flow as setListener but stores a smaller set of fields: there
        // is no new-phone flag, "channel_activity" or "before_channel". It also reports to no
        // caller.
        String url = buildServiceUrl("/user/activate/every");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject != null) {
                    JSONObject result = jsonObject.optJSONObject("result");
                    if (result != null && result.optInt("status") == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            // Overwrites the token exactly as setListener does, so whichever
                            // activation response arrives last wins.
                            AccountManager.getInstance().setToken(data.optString("accessToken"));

                            //新用户
                            UserPrefs.setDeviceGlobalNewUser(data.optBoolean("deviceGlobalNewUser", false));
                            UserPrefs.setDeviceProductGroupNewUser(data.optBoolean("deviceProductGroupNewUser", false));
                            UserPrefs.setDeviceProductNewUser(data.optBoolean("deviceProductNewUser", false));
                            //products
                            UserPrefs.setProductGroup(data.optInt("productGroup"));

                            //代理商渠道
                            UserPrefs.setChannelAgent(data.optInt("channel_agent"));
                            //组
                            UserPrefs.setChannelGroup(data.optInt("channel_group"));
                            //二级组
                            UserPrefs.setChannelSecondaryGroup(data.optInt("channel_secondary_group"));

                            // Marked after the other fields, as in setListener.
                            UserPrefs.setDeviceHasRequest(true);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors are dropped silently, and no stored value is changed.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        // No retry policy is set here, so the request keeps whatever policy JsonApiRequest assigns
        // by default.
        requestQueue.add(request);
    }

    /**
     * 广告
     */
    public void activateAd(final ApiCallback callback) {
        // Forwards the raw response envelope to the callback without checking its status.
        String url = buildServiceUrl("/ad/active");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Reached for any parsed response, so the callback sees failure statuses through
                // onSuccess as well.
                if (callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    // getMessage() can be null for Volley errors built without a message, such as
                    // a timeout, so callers should accept a null error string.
                    callback.onFailure(volleyError.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 2 + 500, 1, 0F));
        requestQueue.add(request);
    }

    /**
     * 用户新手引导获取
     */
    public void getNewUserGuide(final ApiCallback callback) {
        // Passes the envelope straight through and sets no retry policy, unlike the neighbouring
        // bonus requests.
        String url = buildServiceUrl("/new-user-guide/get");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onFailure(volleyError.getMessage());
                }
            }
        });
        requestQueue.add(request);
    }

    /**
     * Fetches the newbie bonus with an empty body. The envelope goes to the callback unchecked,
     * and the timeout is 2500 ms with one retry.
     */
    public void getNewbieBonus(final ApiCallback callback) {
        String url = buildServiceUrl("/newbie-bonus");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onFailure(volleyError.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 2 + 500, 1, 0F));
        requestQueue.add(request);
    }

    /**
     * Follows the same pass-through pattern as getNewbieBonus, against the skip endpoint.
     */
    public void skipNewbieBonus(final ApiCallback callback) {
        String url = buildServiceUrl("/newbie-bonus/skip");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onFailure(volleyError.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 2 + 500, 1, 0F));
        requestQueue.add(request);
    }

    /**
     * 福利中心
     */
    public void getFirstBenefits(final ApiCallback callback) {
        // Passes the benefits-centre envelope through unchanged. The timeout is 2500 ms with one
        // retry.
        String url = buildServiceUrl("/benefits-center/first");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onFailure(volleyError.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 2 + 500, 1, 0F));
        requestQueue.add(request);
    }

    /**
     * 领取奖励
     */
    public void requestBonus(String id, String slot, final DecryptedCallback callback) {
        // The plaintext body is built, encrypted, and sent as {"data": ciphertext}. The successful
        // reply is decrypted and handed over as a string through DecryptedCallback.
        String url = buildServiceUrl("/bonus");
        // postJsonObj holds the plaintext fields. params is the outer body that actually goes over
        // the wire.
        JSONObject postJsonObj = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            postJsonObj.put("bonusItemId", id);
            // The slot is omitted when null or empty. For example, id "7" with slot "" encrypts
            // {"bonusItemId":"7"}, while slot "a" adds "slot":"a".
            if (!TextUtils.isEmpty(slot)) {
                postJsonObj.put("slot", slot);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stays null if key parsing throws, because those exceptions are only printed.
        String data = null;
        try {
            // The embedded key text is parsed through RsaUtils.getPublicKey on every call. The
            // same text is repeated in every encrypting and decrypting method here, so a key
            // change must be made in all of them.
            data = RsaUtils.encrypt(postJsonObj.toString(), RsaUtils.getPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtqrDTEC5tsnkaIDppLeCb6s5YF+Ly6tDZc6XYaySd8rauny/ih3u4b7u3/8BW7ZbajvpVGtlZZQYu3bUloupUPaFjb8n9tcN07fbPpionJ1/8q5OtxpIJHZzQqjKN8RY/8vWSZMjEtnUHwX6xZz/v4yjYnH7I648XKehd8+sVcn6+vuCjm8l1ngV7zSupRBLvog/OK+8htWC8SmEXf6jHx+dke48Z8B92Ry2TpMHUBJQKArbg+VhgzCxKH8CS6oaA4XDS+dgLLz+tBhRJYlRqgxWuM3W/fwB3tJB92S46IUTe/b356OZaL9LW8z9RxD+NflHUszeK95SOCr0EuiP5wIDAQAB"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        try {
            // On Android, JSONObject.put with a null value removes the key. So if encryption
            // failed, the request goes out with an empty body.
            params.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the encrypted wrapper is sent, never postJsonObj itself.
        request = new JsonApiRequest(url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // When callback is null the whole response, including any error status, is
                // ignored.
                if (callback != null) {
                    JSONObject result = jsonObject.optJSONObject("result");
                    if (result != null && result.optInt("status") == 1) {
                        // On this endpoint "data" is read as a ciphertext string, not as an
                        // object. optString gives "" when it is missing.
                        String data = jsonObject.optString("data");
                        // An empty ciphertext is reported as "empty data" before any decryption is
                        // attempted.
                        if (TextUtils.isEmpty(data)) {
                            callback.onError("empty data");
                            return;
                        }
                        String decrypt = null;
                        try {
                            // Decrypts with a key parsed from the same embedded text used for
                            // encryption. Key-parsing exceptions leave decrypt as null.
                            decrypt = RsaUtils.decrypt(data, RsaUtils.getPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtqrDTEC5tsnkaIDppLeCb6s5YF+Ly6tDZc6XYaySd8rauny/ih3u4b7u3/8BW7ZbajvpVGtlZZQYu3bUloupUPaFjb8n9tcN07fbPpionJ1/8q5OtxpIJHZzQqjKN8RY/8vWSZMjEtnUHwX6xZz/v4yjYnH7I648XKehd8+sVcn6+vuCjm8l1ngV7zSupRBLvog/OK+8htWC8SmEXf6jHx+dke48Z8B92Ry2TpMHUBJQKArbg+VhgzCxKH8CS6oaA4XDS+dgLLz+tBhRJYlRqgxWuM3W/fwB3tJB92S46IUTe/b356OZaL9LW8z9RxD+NflHUszeK95SOCr0EuiP5wIDAQAB"));
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        } catch (InvalidKeySpecException e) {
                            e.printStackTrace();
                        }
                        // Covers both a thrown key exception and a decrypt result that is null or
                        // empty, so onSuccess only ever receives non-empty text.
                        if (TextUtils.isEmpty(decrypt)) {
                            callback.onError("decrypt failed");
                            return;
                        }
                        callback.onSuccess(decrypt);
                    } else {
                        // Passes the server's "msg" for a non-1 status. It passes null when the
                        // envelope has no "result" object at all.
                        callback.onError(result == null ? null : result.optString("msg"));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onError(volleyError.getMessage());
                }
            }
        });
        //超时时间设定为5秒
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 5, 1, 0F));
        // Enqueued with the 5000 ms timeout and one retry at zero backoff, so the error listener
        // may fire only after about 10 s.
        requestQueue.add(request);
    }

    /**
     * 检查奖励
     */
    public void checkBonus(String id, final DecryptedCallback callback) {
        // Same encrypt, send, decrypt cycle as requestBonus, but the plaintext holds only
        // "bonusItemId".
        String url = buildServiceUrl("/bonus/check");
        JSONObject postJsonObj = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            postJsonObj.put("bonusItemId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Encryption and the put share one try block. If key parsing throws, the put is
            // skipped and the body is sent as an empty object.
            String data = RsaUtils.encrypt(postJsonObj.toString(), RsaUtils.getPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtqrDTEC5tsnkaIDppLeCb6s5YF+Ly6tDZc6XYaySd8rauny/ih3u4b7u3/8BW7ZbajvpVGtlZZQYu3bUloupUPaFjb8n9tcN07fbPpionJ1/8q5OtxpIJHZzQqjKN8RY/8vWSZMjEtnUHwX6xZz/v4yjYnH7I648XKehd8+sVcn6+vuCjm8l1ngV7zSupRBLvog/OK+8htWC8SmEXf6jHx+dke48Z8B92Ry2TpMHUBJQKArbg+VhgzCxKH8CS6oaA4XDS+dgLLz+tBhRJYlRqgxWuM3W/fwB3tJB92S46IUTe/b356OZaL9LW8z9RxD+NflHUszeK95SOCr0EuiP5wIDAQAB"));
            params.put("data", data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request = new JsonApiRequest(url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Response handling mirrors requestBonus: an empty ciphertext, a failed decryption
                // or a non-1 status each reach onError.
                if (callback != null) {
                    JSONObject result = jsonObject.optJSONObject("result");
                    if (result != null && result.optInt("status") == 1) {
                        String data = jsonObject.optString("data");
                        if (TextUtils.isEmpty(data)) {
                            callback.onError("empty data");
                            return;
                        }
                        String decrypt = null;
                        try {
                            decrypt = RsaUtils.decrypt(data, RsaUtils.getPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtqrDTEC5tsnkaIDppLeCb6s5YF+Ly6tDZc6XYaySd8rauny/ih3u4b7u3/8BW7ZbajvpVGtlZZQYu3bUloupUPaFjb8n9tcN07fbPpionJ1/8q5OtxpIJHZzQqjKN8RY/8vWSZMjEtnUHwX6xZz/v4yjYnH7I648XKehd8+sVcn6+vuCjm8l1ngV7zSupRBLvog/OK+8htWC8SmEXf6jHx+dke48Z8B92Ry2TpMHUBJQKArbg+VhgzCxKH8CS6oaA4XDS+dgLLz+tBhRJYlRqgxWuM3W/fwB3tJB92S46IUTe/b356OZaL9LW8z9RxD+NflHUszeK95SOCr0EuiP5wIDAQAB"));
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        } catch (InvalidKeySpecException e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(decrypt)) {
                            callback.onError("decrypt failed");
                            return;
                        }
                        callback.onSuccess(decrypt);
                    } else {
                        callback.onError(result == null ? null : result.optString("msg"));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onError(volleyError.getMessage());
                }
            }
        });
        // A shorter 2500 ms timeout than requestBonus's 5000 ms, still with one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 2 + 500, 1, 0F));
        requestQueue.add(request);
    }

    /**
     * 微信绑定
     *
     * @param code 客户端wx返回的code
     */
    public void bindWechat(String code, final ApiCallback callback) {
        // The code is sent as plain JSON under "code". This body is not encrypted, unlike the
        // bonus endpoints.
        String url = buildServiceUrl("/user/wechat/binding");
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request = new JsonApiRequest(url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(jsonObject);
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
        // No retry policy is set, so JsonApiRequest's default applies.
        requestQueue.add(request);
    }

    /**
     * 获取信息
     */
    public void getWechatUser(final ApiCallback callback) {
        // Passes the raw envelope through with an empty body and the default retry policy.
        String url = buildServiceUrl("/user/wechat");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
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
        requestQueue.add(request);
    }

    /**
     * 登陆开关
     */
    public void getLoginSwitch(final ApiCallback callback) {
        // Same pass-through shape as getWechatUser, for the login switch endpoint.
        String url = buildServiceUrl("/user/login/switch");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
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
        requestQueue.add(request);
    }

    /**
     * 导出，tab
     */
    public void getExportTab(final ApiCallback callback) {
        // Fetches the tab exportation, passing the envelope straight to the callback.
        String url = buildServiceUrl("/exportations/tab");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });
        // Allows a 2000 ms timeout with three retries and no backoff. That means up to four
        // attempts, so about 8 s can pass before onFailure.
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 2, 3, 0F));
        requestQueue.add(request);
    }

    /**
     * 悬浮球
     */
    public void getChartFloat(final ApiCallback callback) {
        // Pass-through request with the default retry policy.
        String url = buildServiceUrl("/exportations/chart_float");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });
        requestQueue.add(request);
    }

    /**
     * 金蛋
     */
    public void getMainEgg(final ApiCallback callback){
        // Pass-through request with the default retry policy, like getChartFloat.
        String url = buildServiceUrl("/exportations/main_egg");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });
        requestQueue.add(request);
    }

    /**
     * 按类型获取导出
     *
     * @param type 拼接在 /exportations/ 之后的路径
     */
    public void getExportation(String type, final ApiCallback callback) {
        // The type is concatenated unescaped into the path. For example, "tab" reaches the same
        // path as getExportTab but without its four-attempt retry policy.
        String url = buildServiceUrl("/exportations/" + type);
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });
        requestQueue.add(request);
    }


    /**
     * 测试导出
     */
    public void getExportTest(final ApiCallback callback) {
        // Same pass-through pattern against the fixed "test" path.
        String url = buildServiceUrl("/exportations/test");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailure(error.getMessage());
                }
            }
        });
        requestQueue.add(request);
    }

    /**
     * Encrypts the slot, task code and uuId into the "data" field, and returns the raw envelope
     * without decrypting anything.
     */
    public void reportBonusCallback(String slot, String taskCode, String uuId, final ApiCallback callback) {
        JSONObject postJsonObj = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            // The slot is optional and is skipped when null or empty, as in requestBonus.
            if (!TextUtils.isEmpty(slot)) {
                postJsonObj.put("slot", slot);
            }
            // taskCode and uuId are always put. A null value removes the key, so the encrypted
            // plaintext then simply lacks that field.
            postJsonObj.put("taskCode", taskCode);
            postJsonObj.put("uuId", uuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // If key parsing throws, the put below is skipped and the body is sent as an empty
            // object.
            String data = RsaUtils.encrypt(postJsonObj.toString(), RsaUtils.getPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtqrDTEC5tsnkaIDppLeCb6s5YF+Ly6tDZc6XYaySd8rauny/ih3u4b7u3/8BW7ZbajvpVGtlZZQYu3bUloupUPaFjb8n9tcN07fbPpionJ1/8q5OtxpIJHZzQqjKN8RY/8vWSZMjEtnUHwX6xZz/v4yjYnH7I648XKehd8+sVcn6+vuCjm8l1ngV7zSupRBLvog/OK+8htWC8SmEXf6jHx+dke48Z8B92Ry2TpMHUBJQKArbg+VhgzCxKH8CS6oaA4XDS+dgLLz+tBhRJYlRqgxWuM3W/fwB3tJB92S46IUTe/b356OZaL9LW8z9RxD+NflHUszeK95SOCr0EuiP5wIDAQAB"));
            params.put("data", data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is built after the body, and the order has no effect on the request.
        String url = buildServiceUrl("/bonus/callback");
        request = new JsonApiRequest(url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onFailure(volleyError.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 2 + 500, 1, 0F));
        requestQueue.add(request);
    }

    /**
     * 获取广告
     */
    public void getAd(String spaceId, final ApiCallback callback) {
        // The spaceId is placed both in the JSON body and in the URL path.
        JSONObject postJsonObj = new JSONObject();
        try {
            postJsonObj.put("spaceId", spaceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, spaceId "12" gives a path ending in "/ad/get/12". A null spaceId becomes
        // "null" in the path and is dropped from the body.
        String url = buildServiceUrl("/ad/get") + "/" + spaceId;
        request = new JsonApiRequest(url, postJsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onFailure(volleyError.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 2 + 500, 1, 0F));
        requestQueue.add(request);
    }

    /**
     * 获取自有广告
     */
    public void getOwnAd(String spaceId, final ApiCallback callback) {
        JSONObject postJsonObj = new JSONObject();
        try {
            postJsonObj.put("spaceId", spaceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The slash is already part of the prefix, so "12" gives ".../ad/get/own/12". The URL
        // shape matches getAd.
        String url = buildServiceUrl("/ad/get/own/") + spaceId;
        request = new JsonApiRequest(url, postJsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onFailure(volleyError.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 2 + 500, 1, 0F));
        requestQueue.add(request);
    }

    /**
     * Reports a click with both ids in the path and in the body. The envelope is passed through
     * unchanged.
     */
    public void reportAdClick(String codeId, int spaceId, final ApiCallback callback) {
        JSONObject postJsonObj = new JSONObject();
        try {
            postJsonObj.put("codeId", codeId);
            postJsonObj.put("spaceId", spaceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The spaceId comes before the codeId. For example, spaceId 3 and codeId "abc" give
        // ".../ad/click/3/abc".
        String url = buildServiceUrl("/ad/click/") + spaceId + "/" + codeId;
        // The only request here that names its HTTP method explicitly, as GET. The other methods
        // rely on the four-argument JsonApiRequest constructor's choice.
        request = new JsonApiRequest(Request.Method.GET, url, postJsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onFailure(volleyError.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 2 + 500, 1, 0F));
        requestQueue.add(request);
    }

    /**
     * 获取永久通知
     */
    public void getPermanentNotice(final ApiCallback callback) {
        // Pass-through request with a 2500 ms timeout and one retry.
        String url = buildServiceUrl("/notice/permanent");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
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
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 2 + 500, 1, 0F));
        requestQueue.add(request);
    }

    /**
     * Returns the raw screen-lock switch envelope. Unlike checkChannelBlocked, it stores nothing
     * in UserPrefs.
     */
    public void getScreenLockSwitch(final ApiCallback callback) {
        String url = buildServiceUrl("/switch/is-screen-lock-open");
        request = new JsonApiRequest(url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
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
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 2 + 500, 1, 0F));
        requestQueue.add(request);
    }

    /**
     * 触发添加金币
     */
    public void addTongwanReward(int coin, final ApiCallback callback) {
        // The coin amount and a timestamp are encrypted into the "data" field, and the raw
        // envelope is returned.
        JSONObject postJsonObj = new JSONObject();
        JSONObject params = new JSONObject();

        try {
            postJsonObj.put("rewardCoin", coin);
            // Adds the current time in milliseconds, so two calls with the same coin value still
            // encrypt different plaintexts.
            postJsonObj.put("timeTemp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            String data = RsaUtils.encrypt(postJsonObj.toString(), RsaUtils.getPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtqrDTEC5tsnkaIDppLeCb6s5YF+Ly6tDZc6XYaySd8rauny/ih3u4b7u3/8BW7ZbajvpVGtlZZQYu3bUloupUPaFjb8n9tcN07fbPpionJ1/8q5OtxpIJHZzQqjKN8RY/8vWSZMjEtnUHwX6xZz/v4yjYnH7I648XKehd8+sVcn6+vuCjm8l1ngV7zSupRBLvog/OK+8htWC8SmEXf6jHx+dke48Z8B92Ry2TpMHUBJQKArbg+VhgzCxKH8CS6oaA4XDS+dgLLz+tBhRJYlRqgxWuM3W/fwB3tJB92S46IUTe/b356OZaL9LW8z9RxD+NflHUszeK95SOCr0EuiP5wIDAQAB"));
            params.put("data", data);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | JSONException e) {
            // One multi-catch covers key parsing and JSON errors. Any of them leaves params empty,
            // and the request is still sent.
            e.printStackTrace();
        }

        // The endpoint path is fixed, and the encrypted body is the only payload.
        String url = buildServiceUrl("/config/tongwan-add");
        request = new JsonApiRequest(url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onFailure(volleyError.getMessage());
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(1000 * 2 + 500, 1, 0F));
        requestQueue.add(request);
    }

    /**
     * Overrides BaseNetApi's hook with the fixed name "cash-app". No method in this class reads it
     * directly.
     */
    @Override
    protected String getServiceName() {
        return "cash-app";
    }

    /**
     * Receives the raw parsed response envelope, or a failure string that can be null when a
     * Volley error carries no message.
     */
    public interface ApiCallback {
        void onSuccess(JSONObject response);

        void onFailure(String error);
    }

    /**
     * Receives the already decrypted plaintext on success. The error string can be "empty data",
     * "decrypt failed", the server's "msg", a Volley error message, or null.
     */
    public interface DecryptedCallback {
        void onSuccess(String response);

        void onError(String error);
    }
}
