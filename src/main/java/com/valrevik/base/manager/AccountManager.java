/*
 * Keeps the signed-in user's token and profile in memory, backed by the "account_data"
 * SharedPreferences file. It reports account events to registered Handlers through
 * HandlerCallBackManager. Messages are grouped by type (1 for login, 11 for token re-login, 9 for
 * account data) and carry what codes such as 11000 for start, 11001 for success and 11002 for
 * failure. login and loginByToken send requests through AccountNetController. Their listeners call
 * setToken and setUserInfo before the result message, so handlers see the stored state. Token and
 * profile are loaded lazily and guarded by separate locks.
 */
package com.valrevik.base.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valrevik.base.R;
import com.valrevik.base.account.AccountNetController;
import com.valrevik.base.bean.UserInfo;
import com.valrevik.base.callback.HandlerCallBackManager;
import com.valrevik.base.util.AppContextHolder;
import com.common.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号管理器
 */
public class AccountManager {
	/**
	 * volatile so that the double-checked getInstance never hands out a partly built instance.
	 */
	private static volatile AccountManager instance;
	/**
	 * In-memory copy of the stored token. An empty string, as returned by loadToken, means no
	 * token.
	 */
	private String token;
	private UserInfo userInfo;
	/**
	 * Guards only token. userInfo is guarded by the UserInfo.class monitor instead.
	 */
	private Object lock = new Object();
	private Context context;
	/**
	 * 主要来源（默认）
	 */
	public static final int MODE_PRIMARY = 1;
	/**
	 * 次要来源
	 */
	public static final int MODE_SECONDARY = 2;
	private int sourceType = MODE_PRIMARY;
	private HandlerCallBackManager callbackManager;

	/**
	 * 获取账号管理器实例，当前进程内实例唯一
	 *
	 * @return
	 */
	public static AccountManager getInstance() {
		if (instance == null) {
			synchronized (AccountManager.class) {
				if (instance == null) {
					instance = new AccountManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Takes the context from AppContextHolder at first getInstance. If that context is null then,
	 * every later preference read or write throws NullPointerException.
	 */
	private AccountManager() {
		context = AppContextHolder.getInstance().getContext();
		callbackManager = new HandlerCallBackManager();
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 获取用户信息，首次获取时从本地存储读取
	 *
	 * @return
	 */
	public UserInfo getUserInfo() {
		// Locking on UserInfo.class serialises this with setUserInfo but not with the token
		// methods. A null load, from no saved text or bad JSON, is retried on the next call.
		synchronized (UserInfo.class) {
			if (userInfo == null) {
				userInfo = loadUserInfo();
			}
		}
		return userInfo;
	}

	/**
	 * 设置用户信息
	 *
	 * @param userInfo
	 */
	public void setUserInfo(UserInfo userInfo) {
		synchronized (UserInfo.class) {
			this.userInfo = userInfo;
			// Passing null saves null, and SharedPreferences treats putString with null as
			// removing the key. A later loadUserInfo then sees "" and returns null.
			saveUserInfoJson(UserInfoJsonParser.toJsonString(userInfo));
			// 设置用户信息成功
			notifyCallback(9, 11024);
		}
	}

	/**
	 * 获取登录用户的token
	 *
	 * @return
	 */
	public String getToken() {
		synchronized (lock) {
			// An empty cached token counts like null, so while logged out each call reads storage
			// again.
			if (token == null || token.isEmpty()) {
				token = loadToken();
			}
		}
		return token;
	}

	/**
	 * 设置登录用的token，通知消息中不携带旧token
	 *
	 * @param token
	 */
	public void setToken(String token) {
		updateToken(token, false);
	}

	/**
	 * 更新用户的token，并保存到本地
	 *
	 * @param token  用户的token
	 * @param listen 为true时通知消息携带旧token
	 */
	public void updateToken(String token, boolean listen) {
		synchronized (lock) {
			// Returns early when the token is unchanged, meaning both null or equal strings. A
			// change from "" to null is not equal, so it still saves and notifies.
			if (this.token == null && token == null || this.token != null && this.token.equals(token)) {
				return;
			}
			String oldToken = this.token;
			this.token = token;
			// Both memory and storage are updated before the type 9 message with what 11025 is
			// sent. obj holds the previous token only when listen is true.
			saveToken(token);
			Message msg = new Message();
			msg.what = 11025;
			if (listen) {
				msg.obj = oldToken;
			}
			notifyCallback(9, msg);
		}
	}

	private void saveUserInfoJson(String userInfoJson) {
		SharedPreferences prefs = context.getSharedPreferences("account_data", 0);
		Editor edit = prefs.edit();
		edit.putString("account_userino", userInfoJson);
		// commit writes to disk synchronously, so the calling thread waits for the write.
		edit.commit();
	}

	private UserInfo loadUserInfo() {
		SharedPreferences prefs = context.getSharedPreferences("account_data", 0);
		String userInfoJson = prefs.getString("account_userino", "");
		// An empty string means nothing is saved. Malformed JSON is logged and treated the same as
		// no data.
		if (!userInfoJson.isEmpty()) {
			try {
				return UserInfoJsonParser.parse(new JSONObject(userInfoJson));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private void saveToken(String token) {
		SharedPreferences prefs = context.getSharedPreferences("account_data", 0);
		Editor edit = prefs.edit();
		edit.putString("account_token", token);
		edit.commit();
	}

	private String loadToken() {
		SharedPreferences prefs = context.getSharedPreferences("account_data", 0);
		return prefs.getString("account_token", "");
	}

	/**
	 * 是否已登录
	 *
	 * @return
	 */
	public boolean isLoggedIn() {
		// Logged in means a non-empty token, either cached or loaded from storage.
		return getToken() != null && !getToken().isEmpty();
	}

	/**
	 * 登录成功回调
	 */
	public interface OnLoginCallback {
		void onLoggedIn();
	}

	/**
	 * Only one pending callback is kept. Setting a new one replaces the old one, and running it
	 * does not clear it.
	 */
	private OnLoginCallback loginCallback;
	private Handler mainHandler;

	/**
	 * 设置登录回调，同时提示先登录<br>
	 * {@link #setLoginCallback(OnLoginCallback, boolean)}
	 */
	public void setLoginCallback(OnLoginCallback cb) {
		setLoginCallback(cb, true);
	}

	/**
	 * 设置登录回调<br>
	 *
	 * @param toastTips 是否提示先登录
	 */
	public void setLoginCallback(OnLoginCallback cb, boolean toastTips) {
		// Toast needs a thread with a Looper, so call this with toastTips true from the main
		// thread.
		loginCallback = cb;
		if (toastTips) {
			// 提示先登录
			Toast.makeText(context, R.string.account_login_first_tips, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 清空登陆回调
	 */
	public void clearLoginCallback() {
		// Goes through the one-argument overload, which passes toastTips true, so clearing also
		// shows the login-first toast.
		setLoginCallback((OnLoginCallback) null);
	}

	/**
	 * 登录
	 *
	 * @param user     登录账号
	 * @param password 登录密码
	 */
	public void login(String user, String password) {
		// 登录开始
		notifyCallback(1, 11000);
		try {
			// The catch only covers exceptions thrown synchronously by this call. Request failures
			// arrive later in onErrorResponse.
			AccountNetController.getInstance().login(user, password,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(final JSONObject result) {
							handleLoginResponse(result);
						}

						public void handleLoginResponse(JSONObject result) {
							LogUtil.log(result);
							// A missing login_state also reads as 0, so a response without it
							// takes the success branch.
							int loginState = result.optInt("login_state");
							if (loginState == 0) {
								int isfirst = 0;
								String token = result.optString("access_token", null);
								// A missing access_token gives null, which keeps the stored token.
								if (token != null) {
									//设置token
									setToken(token);
									UserInfo info = null;
									JSONObject userInfoObj = result.optJSONObject("userinfo");
									if (userInfoObj != null) {
										// onLoggedIn fires only when the response includes
										// userinfo. A token without userinfo still reports 11001
										// but skips the login callback.
										info = UserInfoJsonParser.parse(userInfoObj);
										//设置用户信息
										setUserInfo(info);
										//登录成功回调函数
										notifyLoginCallback();
									}
									isfirst = result.optInt("isfirst", 0);
								}
								Message msg = new Message();
								msg.what = 11001;
								msg.arg1 = loginState;
								msg.arg2 = isfirst;
								// arg1 is always 0 in this branch. arg2 is 0 unless a token was
								// present. obj is the action string, or "" when absent.
								msg.obj = result.optString("action");
								//登录成功回调
								notifyCallback(1, msg);
							} else {
								Message msg = new Message();
								msg.what = 11002;
								// 登录失败
								notifyCallback(1, msg);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtil.log(error);
							Message msg = new Message();
							msg.what = 11002;
							msg.obj = error;
							// 登录失败
							notifyCallback(1, msg);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			notifyCallback(1, 11002);
		}
	}

	private void notifyLoginCallback() {
		if (mainHandler != null) {
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					// The field is copied before the call so that a clear running between the
					// check and the call cannot cause a null call.
					if (loginCallback != null) {
						OnLoginCallback temp = loginCallback;
						if (temp != null) {
							temp.onLoggedIn();
						}
					}
				}
			});
		}
	}

	/**
	 * 使用token重新登录
	 */
	public void loginByToken(String token) {
		// 重新登录开始
		notifyCallback(11, 11028);
		AccountNetController controller = AccountNetController.getInstance();
		try {
			controller.queryUserInfo(token, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(final JSONObject result) {
					handleTokenLoginResponse(result);
				}

				public void handleTokenLoginResponse(JSONObject result) {
					LogUtil.log(result);
					UserInfo info = null;
					// Success needs both access_token and userinfo. A token alone is saved, but
					// the result is still reported as failure 11030.
					String token = result.optString("access_token", null);
					if (token != null) {
						setToken(token);
						JSONObject userInfoObj = result.optJSONObject("userinfo");
						if (userInfoObj != null) {
							info = UserInfoJsonParser.parse(userInfoObj);
							setUserInfo(info);
						}
					}
					if (info == null) {
						// 重新登录失败
						notifyCallback(11, 11030);
					} else {
						Message msg = new Message();
						msg.what = 11029;
						msg.obj = info;
						// 重新登录成功
						notifyCallback(11, msg);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					LogUtil.log(error);
					Message msg = new Message();
					msg.what = 11030;
					msg.obj = error;
					// 重新登录失败
					notifyCallback(11, msg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			notifyCallback(11, 11030);
		}
	}

	/**
	 * 设置来源类型
	 *
	 * @param type 来源类型
	 */
	public void setSourceType(int type) {
		this.sourceType = type;
	}

	/**
	 * 添加所有类型的消息回调，注意清理<br>
	 * removeCallback
	 *
	 * @param callback 回调
	 */
	public void addCallback(Handler callback) {
		// A null handler is ignored, so adding null never registers anything.
		if (callback == null || callbackManager == null)
			return;
		callbackManager.addCallBack(callback);
	}

	/**
	 * 添加指定类型的消息回调，注意清理<br>
	 * removeCallback
	 *
	 * @param type     消息类型：1 登录，11 重新登录，9 账号信息
	 * @param callback 回调
	 */
	public void addCallback(int type, Handler callback) {
		if (callback == null || callbackManager == null)
			return;
		callbackManager.addCallBack(type, callback);
	}

	/**
	 * 删除回调
	 *
	 * @param handler 要删除的消息回调
	 */
	public void removeCallback(Handler handler) {
		if (handler == null || callbackManager == null)
			return;
		callbackManager.cleanCallBack(handler);
	}

	/**
	 * Builds a Message with only what set. Use the Message overload when arg or obj fields are
	 * needed.
	 */
	public void notifyCallback(int msgType, int what) {
		if (callbackManager == null)
			return;
		Message msg = new Message();
		msg.what = what;
		callbackManager.notifyCallBack(msgType, msg);
	}

	// 通知指定类型的回调
	public void notifyCallback(int msgType, Message msg) {
		if (msg == null || callbackManager == null)
			return;
		callbackManager.notifyCallBack(msgType, msg);
	}
}
