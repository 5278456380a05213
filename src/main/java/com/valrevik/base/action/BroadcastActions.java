package com.valrevik.base.action;

/**
 * 广播常量
 */
public class BroadcastActions {
    /**
     * 必须登录
     */
    public static final String ACTION_MUST_LOGIN = "ACTION_MUST_LOGIN";
    /**
     * 从通知栏启动应用
     */
    public static final String ACTION_STARTAPP_FROM_NOTY = "BASE_STARTAPP_FROM_NOTY";

    /**
     * 常驻通知栏按钮0广播
     */
    public static final String ACTION_RESIDENT_BUTTON0 = "ACTION_RESIDENT_BUTTON0";
    /**
     * 常驻通知栏按钮1广播
     */
    public static final String ACTION_RESIDENT_BUTTON1 = "ACTION_RESIDENT_BUTTON1";
    /**
     * 常驻通知栏按钮2广播
     */
    public static final String ACTION_RESIDENT_BUTTON2 = "ACTION_RESIDENT_BUTTON2";
    /**
     * 常驻通知栏按钮3广播
     */
    public static final String ACTION_RESIDENT_BUTTON3 = "ACTION_RESIDENT_BUTTON3";
    /**
     * 常驻通知栏按钮4广播
     */
    public static final String ACTION_RESIDENT_BUTTON4 = "ACTION_RESIDENT_BUTTON4";
    /**
     * 常驻通知栏小按钮广播
     */
    public static final String ACTION_RESIDENT_SMALLBUTTON = "ACTION_RESIDENT_SMALLBUTTON";
    /** 网络状态改变 */
    public static final String ACTION_CONNECTIVITY = "CONNECTIVITY_ACTION";
    /** 常驻信息通知栏 */
    public static final String ACTION_RESIDENT_NOTIFICATION = "ACTION_RESIDENT_NOTIFICATION";
    /** 闹钟动作 */
    public static final String ACTION_ALARM = "ACTION_ALARM";
    /** 奖励闹钟动作 */
    public static final String ACTION_ALARM_REWARD = "COM_FENLARA_BEARSPORTS_ACTION_ALARM_REWARD";
    /** 检测计步服务的定时器 */
    public static final String ACTION_ALARM_DETECT_STEP_SERVICE = "ACTION_ALARM_DETECT_STEP_SERVICE";
}
