package com.jalbero.tasks.utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * Sends the reward layer's analytics events: an event id with an optional label.
 */
public class LYEventCommit {
    public static final String event_qiandao = "qiandao";
    public static final String event_tixian = "tixian";
    public static final String event_xianshifuli = "xianshifuli";
    public static final String event_main_task = "main_task";
    public static final String event_reward_video_play = "reward_video_play";
    public static final String event_reward_video_click = "reward_video_click";
    public static final String event_reward_video_complete = "reward_video_complete";
    public static final String event_page_show = "page_show";
    public static final String event_page_click = "page_click";
    public static final String event_active_task = "active_task";
    public static final String event_wakeup = "wakeup";
    public static final String event_withdrawals = "withdrawals";

    public static final String PAGE_MAIN = "主页面";
    public static final String PAGE_SIGN = "签到";
    public static final String PAGE_LOTTERY = "大转盘";
    public static final String PAGE_MONEY = "现金任务";
    public static final String PAGE_MAIN_TASK = "主线任务";
    public static final String PAGE_WITHDRAWALS = "提现";
    public static final String PAGE_ACHIEVEMENT = "成就任务";
    public static final String PAGE_DAILY = "每日任务";
    public static final String PAGE_NEW_USER_TASK = "新人福利";
    public static final String PAGE_REDPACKET_LEVEL = "升级红包";
    public static final String PAGE_REDPACKET_POP = "气泡红包";
    public static final String PAGE_REDPACKET_CLEAR = "消除红包";

    public static void commitEvent(Context context, String eventId) {
        commitEvent(context, eventId, "");
    }

    /**
     * An empty label sends the event alone.
     */
    public static void commitEvent(Context context, String eventId, String label) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        if (TextUtils.isEmpty(label)) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.onEvent(context, eventId, label);
        }
    }

    public static void commitShowEvent(Context context, String page) {
        commitEvent(context, event_page_show, page);
    }

    public static void commitClickEvent(Context context, String page) {
        commitEvent(context, event_page_click, page);
    }

    public static void commitActiveTaskEvent(Context context, String label) {
        commitEvent(context, event_active_task, label);
    }

    public static void commitWakeUpEvent(Context context, String appName) {
        commitEvent(context, event_wakeup, appName);
    }

    public static void commitWithdrawalsEvent(Context context, String label) {
        commitEvent(context, event_withdrawals, label);
    }
}
