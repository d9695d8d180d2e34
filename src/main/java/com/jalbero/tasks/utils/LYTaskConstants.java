/*
 * Holds shared string keys, mostly action names for refresh and status notifications, plus one
 * compile-time flag.
 */
package com.jalbero.tasks.utils;

public class LYTaskConstants {//储存一些内容设置
    /**
     * Each value equals its field name, and as compile-time constants they are inlined into
     * callers, so changing one requires recompiling its users.
     */
    public static final String ACTION_UPDATE_SIGN_DAY_LIST = "ACTION_UPDATE_SIGN_DAY_LIST";//刷新每日签到列表
    public static final String ACTION_UPDATE_CLEAN_SIZE = "ACTION_UPDATE_CLEAN_SIZE";//刷新手机清理大小
    public static final String ACTION_UPDATE_WEB_TIME = "ACTION_UPDATE_WEB_TIME";//刷新在线时间
    public static final String ACTION_UPDATE_SWITCH_STATUS = "ACTION_UPDATE_SWITCH_STATUS";//刷新开关状态
    /**
     * The value is a key name, not a token.
     */
    public static final String WX_ACCESS_TOKEN = "WX_ACCESS_TOKEN";//微信登录码
    public static final String ACTION_UPDATE_USER_LEVEL = "ACTION_UPDATE_USER_LEVEL";

    public static final String LOGIN_SUCCEED = "LOGIN_SUCCEED";
    public static final String SHARE_SUCCEED = "SHARE_SUCCEED";
    public static final String SHARE_FAIL = "SHARE_FAIL";

    public static final String UPDATE_COIN = "UPDATE_COIN";
    public static final String UPDATE_USER_UI = "UPDATE_USER_UI";
    public static final String UPDATE_VIDEO_TIME = "UPDATE_VIDEO_TIME";
    public static final String UPDATE_TASK_CHANGED = "UPDATE_TASK_CHANGED";
    public static final String UPDATE_TASK_COUNT = "UPDATE_TASK_COUNT";
    
    /**
     * Being a constant false, code guarded by it is left out when it is compiled.
     */
    public static final  boolean SHOW_CAPTCHA_DIALOG = false;//打开验证
}
