/*
 * Converts UserInfo to and from org.json objects using short lowercase keys. The code matches
 * UserInfoJsonParser in the manager package, and AccountManager calls that class, not this one.
 * accessToken is not among the written keys, so a token set on the object does not survive a
 * toJson then parse round trip.
 */
package com.valrevik.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser {
    /**
     * UserInfo转json字符串
     * @param info 用户信息
     * @return
     */
    public static String toJsonString(UserInfo info) {
        // Null input returns null instead of reaching toJson, which would throw
        // NullPointerException on the first getter call.
        if (info == null) {
            return null;
        }
        return UserInfoParser.toJson(info).toString();
    }

    /**
     * UserInfo转json
     * @param info 用户信息
     * @return
     */
    public static JSONObject toJson(UserInfo info) {
        // JSONObject.put with a null value removes the key. So a null petName, for example, is
        // simply left out, and parse later restores it to null through its fallback.
        JSONObject jo = new JSONObject();

        try {
            // Writes the id under both spellings so that a reader using either key finds it. parse
            // lets userId win when both are present.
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
            // Stores the boolean as 1 or 0, which parse turns back into a boolean by comparing
            // with 1.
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
        // The second lookup uses the first result as its fallback. For example, {"userid":"7"}
        // gives 7, while {"userid":"7","userId":"9"} gives 9.
        mUserInfo.setUserId(result.optString("userId", mUserInfo.getUserId()));
        mUserInfo.setPetName(result.optString("petname", null));
        mUserInfo.setCredit(result.optInt("credit", 0));
        mUserInfo.setLevel(result.optInt("level", 0));
        // Without a fallback argument, a missing leveltext, oil or moneyfromshare becomes an empty
        // string, while the other string fields become null.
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
        // A missing or non-numeric coupon becomes 0.0.
        mUserInfo.setCoupon(result.optDouble("coupon", 0));
        mUserInfo.setMoneyFromShare(result.optString("moneyfromshare"));
        // A missing key reads as 0 and so gives false. optInt also converts a numeric string such
        // as "1".
        mUserInfo.setCheckInRemind(result.optInt("checkinremind") == 1 ? true : false);
        return mUserInfo;
    }
}
