/*
 * Converts UserInfo to and from org.json objects. AccountManager saves toJsonString output in
 * SharedPreferences and runs parse both on that saved text and on the server's userinfo object, so
 * one key set serves both paths. Renaming a key therefore affects data already saved on devices as
 * well as server responses. accessToken is not among the written keys; AccountManager keeps the
 * token under its own preference key.
 */
package com.valrevik.base.manager;

import com.valrevik.base.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoJsonParser {

    /**
     * UserInfo转json字符串
     * @param info 用户信息
     * @return
     */
    public static String toJsonString(UserInfo info) {
        // Null maps to null, so setUserInfo(null) ends up removing the saved entry instead of
        // storing text.
        if (info == null) {
            return null;
        }
        return UserInfoJsonParser.toJson(info).toString();
    }

    /**
     * UserInfo转json
     * @param info 用户信息
     * @return
     */
    public static JSONObject toJson(UserInfo info) {
        // put with a null value removes the key, so null string fields are simply absent from the
        // output. parse then restores them through its fallbacks.
        JSONObject jo = new JSONObject();

        try {
            jo.put("userid", info.getUserId());
            jo.put("userId", info.getUserId());
            jo.put("petname", info.getPetName());
            jo.put("credit", info.getCredit());
            jo.put("level", info.getLevel());
            jo.put("leveltext", info.getLevelText());
            jo.put("balance", info.getBalance());
            jo.put("lastlogtime", info.getLastLoginTime());
            jo.put("createtime", info.getCreateTime());
            jo.put("mobnum", info.getMobileNumber());
            jo.put("birthday", info.getBirthday());
            jo.put("sex", info.getSex());
            jo.put("icon", info.getIcon());
            jo.put("city", info.getCity());
            jo.put("collect_num", info.getCollectNum());
            jo.put("oil", info.getOil());
            jo.put("coupon", info.getCoupon());
            jo.put("moneyfromshare", info.getMoneyFromShare());
            jo.put("checkinremind", info.isCheckInRemind() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * 解析用户信息
     */
    public static UserInfo parse(JSONObject result) {
        if (result == null) {
            return null;
        }
        UserInfo mUserInfo = new UserInfo();
        // 先读 userid，有 userId 时再以 userId 覆盖
        mUserInfo.setUserId(result.optString("userid", null));
        // Example: saved text {"userid":"5"} yields 5, because this lookup falls back to the value
        // just read.
        mUserInfo.setUserId(result.optString("userId", mUserInfo.getUserId()));
        mUserInfo.setPetName(result.optString("petname", null));
        mUserInfo.setCredit(result.optInt("credit", 0));
        mUserInfo.setLevel(result.optInt("level", 0));
        // With no fallback given, a missing leveltext, oil or moneyfromshare becomes an empty
        // string, unlike the other strings, which become null.
        mUserInfo.setLevelText(result.optString("leveltext"));
        mUserInfo.setBalance(result.optString("balance", null));
        mUserInfo.setLastLoginTime(result.optString("lastlogtime", null));
        mUserInfo.setCreateTime(result.optString("createtime", null));
        mUserInfo.setMobileNumber(result.optString("mobnum", null));
        mUserInfo.setBirthday(result.optString("birthday", null));
        mUserInfo.setSex(result.optInt("sex", UserInfo.SEX_UNKNOWN));
        mUserInfo.setIcon(result.optString("icon", null));
        mUserInfo.setCity(result.optString("city", null));
        mUserInfo.setCollectNum(result.optInt("collect_num", 0));
        mUserInfo.setOil(result.optString("oil"));
        mUserInfo.setCoupon(result.optDouble("coupon", 0));
        mUserInfo.setMoneyFromShare(result.optString("moneyfromshare"));
        // A missing checkinremind reads as 0, which gives false, matching toJson's 1/0 encoding.
        mUserInfo.setCheckInRemind(result.optInt("checkinremind") == 1 ? true : false);
        return mUserInfo;
    }

}
