/*
 * Saves device, channel and launch-tracking values in app-private SharedPreferences and reads them
 * back with fixed defaults. Every method opens its preferences file through the context held by
 * AppContextHolder. Values are spread over four files: the user-info file holds channel, product
 * group, ad id and new-user values; the system-info file holds device identifiers; a file named
 * after dataHtmlKey holds HTML and page URLs; and a key_setting file holds the blocking,
 * definition, time and step values. Writes use apply(), and getters return a default for any key
 * that was never written.
 */
package com.valrevik.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {
    /**
     * Name of the preferences file that holds channel, product group, ad id and new-user values;
     * most getters and setters below open this file.
     */
    private static final String userDataInfoFile = "data_user_info";
    /**
     * Name of the preferences file that holds only the Android ID and the OAID.
     */
    private static final String sysDataInfoFile = "sys_data_info";

    /**
     * Key in the system-info file; its getter returns an empty string when no value was saved.
     */
    public static final String androidIdKey = "android_id";
    public static final String oaidKey = "oaid";

     //首次启动是否请求推广成功
    public static final String deviceHasRequestKey = "deviceHasRequest";

    //全渠道新客
    public static final String deviceGlobalNewUserKey = "deviceGlobalNewUser";

    //产品组新客
    public static final String deviceProductGroupNewUserKey = "deviceProductGroupNewUser";

    //产品渗透率新客
    public static final String deviceProductNewUserKey = "deviceProductNewUser";

    //当前app所属的product group
    public static final String productGroupKey = "productGroup";

    //是否是今日新机
    public static final String newPhoneKey = "is_new_phone";

    //客户端下载时激活的渠道
    public static final String channelActivityKey = "channel_activity";

    //客户端下载时候对应的上一个渠道
    public static final String beforeChannelKey = "before_channel";
    //客户端下载时候对应的广告主
    public static final String channelAgentKey = "channel_agent";
    //客户端下载时候对应的渠道组
    public static final String channelGroupKey = "channel_group";
    //客户端下载时候对应的二级渠道组
    public static final String channelSecondaryGroupKey = "channel_secondary_group";

    /**
     * Used as a preferences file name rather than as a key: the bonus pop and URL setters below
     * all write into the file it names.
     */
    public static final String dataHtmlKey = "data_html";
    /**
     * Key names inside the HTML file; each page URL has its own key, so the floor and top URLs of
     * one page are saved separately.
     */
    public static final String bonusPopKey = "bonusPop";
    public static final String guessIdiomFloorUrlKey = "guessIdiomFloorUrl";
    public static final String guessIdiomTopUrlKey = "guessIdiomTopUrl";
    public static final String turntableFloorUrlKey = "turntableFloorUrl";
    public static final String turntableTopUrlKey = "turntableTopUrl";

    //启动渠道初次设置
    public static final String firstChannelKey = "first_channel";
    //启动渠道当前设置
    public static final String currentBeforeChannelKey = "current_before_channel";
    //产品渠道新用户
    public static final String deviceProductChannelNewUserKey = "device_product_channel_new_user";

    /**
     * Read back with -1 when never set, unlike the other int keys in the user-info file, whose
     * default is 0.
     */
    public static final String adIdKey = "ad_id";


    /**
     * 首次启动是否请求成功过推广
     */
    public static void setDeviceHasRequest(boolean hasRequest) {
        // Each setter opens the file and writes one key with apply(). That call returns before the
        // disk write finishes, but the in-memory copy is updated first, so a getter called right
        // after sees the new value.
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        sp.edit().putBoolean(deviceHasRequestKey, hasRequest).apply();
    }

    /**
     * 是否是全渠道新用户
     */
    public static void setDeviceGlobalNewUser(boolean isNewUser) {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        sp.edit().putBoolean(deviceGlobalNewUserKey, isNewUser).apply();
    }

    /**
     * 设置渠道所属渠道组
     */
    public static void setChannelGroup(int channelGroup) {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        // Channel group and secondary group are kept as plain ints under separate keys, so setting
        // one leaves the other unchanged.
        sp.edit().putInt(channelGroupKey, channelGroup).apply();
    }

    /**
     * 设置渠道所属二级渠道组
     */
    public static void setChannelSecondaryGroup(int channelSecondaryGroup) {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        sp.edit().putInt(channelSecondaryGroupKey, channelSecondaryGroup).apply();
    }

    /**
     * 是否是当天新机
     */
    public static void setNewPhone(boolean isNewUser) {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        sp.edit().putBoolean(newPhoneKey, isNewUser).apply();
    }

    /**
     * 是否是产品组新用户
     */
    public static void setDeviceProductGroupNewUser(boolean isNewUser) {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        sp.edit().putBoolean(deviceProductGroupNewUserKey, isNewUser).apply();
    }

    /**
     * 当前app所属的产品组
     */
    public static void setProductGroup(int productId) {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        // The parameter is stored under productGroupKey, so getProductGroup returns exactly this
        // int.
        sp.edit().putInt(productGroupKey, productId).apply();
    }

    /**
     * 客户端下载时激活的渠道
     */
    public static void setChannelActivity(String channelActivity) {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        // Saved as a string, while the other channel values in this file are ints.
        sp.edit().putString(channelActivityKey, channelActivity).apply();
    }

    /**
     * 客户端下载时候对应的上一个渠道
     */
    public static void setBeforeChannel(int beforeChannel) {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        sp.edit().putInt(beforeChannelKey, beforeChannel).apply();
    }

    /**
     * 客户端下载时候对应的广告主
     */
    public static void setChannelAgent(int channelAgent) {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        sp.edit().putInt(channelAgentKey, channelAgent).apply();
    }

    public static void setAdId(int adId) {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        sp.edit().putInt(adIdKey, adId).apply();
    }

    public static int getAdId() {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        // Returns -1 when setAdId has never been called.
        return sp.getInt(adIdKey, -1);
    }

    /**
     * 设置产品渗透率新用户
     */
    public  static void setDeviceProductNewUser(boolean isNewUser){
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        sp.edit().putBoolean(deviceProductNewUserKey, isNewUser).apply();
    }

    /**
     * 是否全渠道新用户
     *
     * @return boolean
     */
    public static boolean isDeviceGlobalNewUser() {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        // Returns false when the flag was never written, so a fresh install reads as not a global
        // new user until setDeviceGlobalNewUser(true) is called; the other new-user getters use
        // the same false default.
        return sp.getBoolean(deviceGlobalNewUserKey, false);
    }

    /**
     * 是否产品组新用户
     *
     * @return boolean
     */
    public static boolean isDeviceProductGroupNewUser() {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        return sp.getBoolean(deviceProductGroupNewUserKey, false);
    }

    /**
     * 是否产品渗透率新用户
     */
    public static boolean isDeviceProductNewUser(){
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        return sp.getBoolean(deviceProductNewUserKey, false);
    }

    public static int getProductGroup() {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        // Defaults to 0 when setProductGroup has not run; the before-channel, channel agent and
        // channel group getters below also fall back to 0.
        return sp.getInt(productGroupKey, 0);
    }

    /**
     * 获取客户端下载时激活的渠道
     */
    public static String getChannelActivity() {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        // Returns an empty string rather than null when nothing was stored.
        return sp.getString(channelActivityKey, "");
    }

    /**
     * 获取客户端下载时候对应的上一个渠道
     */
    public static int getBeforeChannel() {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        return sp.getInt(beforeChannelKey, 0);
    }

    /**
     * 获取客户端下载时候对应的广告主
     */
    public static int getChannelAgent() {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        return sp.getInt(channelAgentKey, 0);
    }

    /**
     * 获取渠道所属的渠道组
     */
    public static int getChannelGroup() {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        return sp.getInt(channelGroupKey, 0);
    }

    /**
     * 获取渠道所属二级的渠道组
     */
    public static int getChannelSecondaryGroup() {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        return sp.getInt(channelSecondaryGroupKey, 0);
    }


    public static void setBonusPop(String html) {
        // The bonus-pop HTML string goes into the file named by dataHtmlKey under bonusPopKey,
        // kept apart from the user-info file.
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(dataHtmlKey, Context.MODE_PRIVATE);
        sp.edit().putString(bonusPopKey, html).apply();
    }

    public static void setTurntableFloorUrl(String url) {
        // The turntable and guess-idiom setters below each write one URL into the same HTML file,
        // and a later call with the same key overwrites the earlier URL.
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(dataHtmlKey, Context.MODE_PRIVATE);
        sp.edit().putString(turntableFloorUrlKey, url).apply();
    }

    public static void setTurntableTopUrl(String url) {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(dataHtmlKey, Context.MODE_PRIVATE);
        sp.edit().putString(turntableTopUrlKey, url).apply();
    }

    public static void setGuessIdiomFloorUrl(String url) {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(dataHtmlKey, Context.MODE_PRIVATE);
        sp.edit().putString(guessIdiomFloorUrlKey, url).apply();
    }

    public static void setGuessIdiomTopUrl(String url) {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(dataHtmlKey, Context.MODE_PRIVATE);
        sp.edit().putString(guessIdiomTopUrlKey, url).apply();
    }

//  渠道禁止标志位
    public static void setChannelBlocked(boolean isBlocked){
        // Uses a literal file name and key instead of the class constants; the flag sits in the
        // key_setting file together with the definition, time and step values.
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences("key_setting",Context.MODE_PRIVATE);
        sp.edit().putBoolean("key_is_channel_Blocked",isBlocked).apply();
    }

//    用户是否定义标志位
    public static void setUserDefinition(boolean ifDefinition){
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences("key_setting",Context.MODE_PRIVATE);
        sp.edit().putBoolean("key_user_definition",ifDefinition).apply();
    }

//    用户是否定义
    public static Boolean isUserDefinition(){
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences("key_setting",Context.MODE_PRIVATE);
        // Returns a boxed Boolean built from the primitive default of false, so the result is
        // never null.
        return  sp.getBoolean("key_user_definition",false);
    }

//  当日首次启动时间
        public static void setTodayFirstLaunchTime(long tt){
            SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences("key_setting",Context.MODE_PRIVATE);
            // The key ends in a 2, and any read must use exactly the same string, as
            // getTodayFirstLaunchTime does.
            sp.edit().putLong("key_today_fst_launchtime2",tt).apply();
        }
        public static long getTodayFirstLaunchTime(){
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences("key_setting",Context.MODE_PRIVATE);
        // Returns 0 when no launch time has been saved.
        return sp.getLong("key_today_fst_launchtime2",0);
    }

//    当前时间
    public static void setCurrentTime(long tt){
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences("key_setting",Context.MODE_PRIVATE);
        // Stores whatever long value the caller passes; nothing in this class reads the clock.
        sp.edit().putLong("key_current_time",tt).apply();
    }
    public static long getCurrentTime(){
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences("key_setting",Context.MODE_PRIVATE);
        return sp.getLong("key_current_time",0);
    }

//    步数
    public static void setStep(int step){
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences("key_setting",Context.MODE_PRIVATE);
        // Saved as an int in the key_setting file; writing again replaces the stored count instead
        // of adding to it.
        sp.edit().putInt("key_step",step).apply();
    }

    public static int getStep(){
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences("key_setting",Context.MODE_PRIVATE);
        // Returns 0 when no step count has been saved.
        return sp.getInt("key_step",0);
    }

    /**
     * 首次启动渠道
     */
    public static int getFirstChannel(){
        // The first channel and the current before-channel are separate keys in the user-info
        // file, so setting one leaves the other unchanged, and both read 0 when unset.
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        return  sp.getInt(firstChannelKey, 0);
    }

    public static int getCurrentBeforeChannel(){
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        return  sp.getInt(currentBeforeChannelKey, 0);
    }

    public static boolean isDeviceProductChannelNewUser(){
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        // Returns false when setDeviceProductChannelNewUser has never been called.
        return sp.getBoolean(deviceProductChannelNewUserKey, false);
    }

    public static void setFirstChannel(int firstChannel){
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        sp.edit().putInt(firstChannelKey, firstChannel).apply();
    }

    public static void setCurrentBeforeChannel(int currentBeforeChannel){
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        sp.edit().putInt(currentBeforeChannelKey, currentBeforeChannel).apply();
    }

    public static void setDeviceProductChannelNewUser(boolean isDeviceProductChannelNewUser){
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(userDataInfoFile, Context.MODE_PRIVATE);
        sp.edit().putBoolean(deviceProductChannelNewUserKey, isDeviceProductChannelNewUser).apply();
    }


    public static void setAndroidId(String androidId) {
        // Device identifiers go to the system-info file, kept separate from the channel data in
        // the user-info file.
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(sysDataInfoFile, Context.MODE_PRIVATE);
        sp.edit().putString(androidIdKey, androidId).apply();
    }

    public static String getAndroidId() {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(sysDataInfoFile, Context.MODE_PRIVATE);
        // Returns an empty string when no Android ID was stored, so callers always get a non-null
        // value.
        return sp.getString(androidIdKey, "");
    }

    public static void setOaid(String oaid) {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(sysDataInfoFile, Context.MODE_PRIVATE);
        sp.edit().putString(oaidKey, oaid).apply();
    }

    public static String getOaid() {
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(sysDataInfoFile, Context.MODE_PRIVATE);
        // Like getAndroidId, this returns an empty string when no OAID has been stored.
        return sp.getString(oaidKey, "");
    }

}
