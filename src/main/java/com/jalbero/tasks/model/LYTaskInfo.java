/*
 * Describes one task as delivered to the task lists: its type code, display text, links,
 * completion count against a maximum, coin rewards, status and optional achievement targets. The
 * static constants are the task type codes, grouped into numeric ranges by kind.
 * calculationTaskMaxCount lowers max for one download task type as the account ages, and compareTo
 * orders tasks by status and completion so sorted lists put reached and claimable ones first.
 */
package com.jalbero.tasks.model;

import android.text.TextUtils;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.tasks.LYGameTaskManager;

import java.io.Serializable;
import java.util.List;

public class LYTaskInfo implements Serializable, Comparable<LYTaskInfo> {
    /**
     * Type codes for general tasks share one numeric space up to task_max; the retained codes 23
     * to 28 and task_cpl_duoyou (20) also fall inside it.
     */
    public static final int task_watch_reward_video = 3;
    public static final int task_watch_shortvideo = 4;

    public static final int task_read_article = 1;//阅读文章
    public static final int task_luck_draw = 2;  // 幸运转盘
    public static final int task_sign_double = 5;
    public static final int task_h5 = 6;  //H5浏览
    public static final int task_lottery_box = 7;
    public static final int task_download = 8;
    public static final int task_floatball = 9;
    public static final int task_float_redpacket = 10;
    public static final int task_clean = 12;
    public static final int task_boost = 13;
    public static final int task_cooler = 14;
    public static final int task_app_wakeup = 15; //APP唤醒
    public static final int task_idiom = 16;
    public static final int task_answer = 17;
    public static final int task_luck_video_click = 18;
    public static final int task_surprise_redpacket = 21;
    public static final int task_invite = 22;
    public static final int task_shiwanke = 29;  //时玩客

    public static final int task_redpacke_bubble = 31;
    public static final int task_redpacke_level = 32;
    public static final int task_redpacke_touch = 33;
    public static final int task_redpacke_clear = 34;
    public static final int task_video_coin = 36;
    public static final int task_video_coin_multi = 39;
    public static final int task_luck_draw_large = 40;//豪运大转盘
    public static final int task_luck_draw_medium = 41;
    public static final int task_tank_levelup = 43;
    public static final int task_aidom_levelup = 44;
    public static final int task_aidom_custom = 45;
    public static final int task_aidom_double = 46;
    public static final int task_get_treasure = 47;
    public static final int task_circle_redpacket = 48;
    public static final int task_all_want = 49;
    public static final int task_only_want = 50;
    public static final int task_idiom_redpacke = 51;
    public static final int task_offline = 52;
    public static final int task_offline_double = 53;
    public static final int task_voice_play = 54;//音频播放
    public static final int task_voice_download = 55;//音频下载
    public static final int task_media_redpacket = 56;

    public static final int task_max = 56;

    /**
     * 新手任务：
     */
    public static final int task_novice_redpacket = 1005;//开启红包
    public static final int task_novice_bind_wechat = 1006;//绑定微信

    public static final int task_novice_watch_reward_video_1 = 1007;//看激励视频
    public static final int task_novice_optimize = 1008;

    public static final int task_novice_watch_reward_video_2 = 1009;//看激励视频
    public static final int task_novice_bind_invite_code = 1010;//填写邀请码
    public static final int task_novice_sign_remind = 1011;//开启提醒

    public static final int task_novice_max = 1011;


    /**
     * 日常任务
     */
    public static final int task_daily_watch_video = 2001;//观看视频
    public static final int task_daily_login = 2002;//天天登录
    public static final int task_daily_four_clear = 2003;//四合一清理
    public static final int task_daily_luck_draw = 2004;//幸运大转盘

    public static final int task_daily_circle_redpacket = 2011;
    public static final int task_daily_read_article = 2012;

    public static final int task_daily_watch_horizontal_video = 2013;
    public static final int task_daily_watch_vertical_video = 2014;

    public static final int task_daily_six_clear = 2015;//六合一清理
    public static final int task_daily_pass = 2016;//激励通关
    public static final int task_daily_max = 2016;

    public static final int task_daily_synthesis_number = 2010;
    /**
     * 成就任务
     */
    public static final int task_achievement_watch_video = 3001;//观看视频
    public static final int task_achievement_four_clear = 3002;//四合一清理
    public static final int task_achievement_five_clear = 3003;  //五合一清理
    public static final int task_achievement_six_clear = 3004;  //六合一清理
    public static final int task_achievement_luck_draw = 3005;  //幸运大转盘
    public static final int task_achievement_level = 3006;  //激励通关
    public static final int task_achievement_max = 3011;
    public static final int task_achievement_synthesis_number = 3011;  //合成答案


    /**
     * 循环任务
     */
    public static final int task_loop_watch_video = 4001;  //看视频
    public static final int task_loop_yuanbao_video = 4002;

    public static final int task_loop_circle_redpacket = 4003;//看循环红包
    public static final int task_loop_all_want = 4004;
    public static final int task_loop_max = 4004;

    /**
     * CPD任务
     */
    public static final int task_cpl_duoyou = 20;
    /**
     * The CPD and CPL codes in the 10000s sit apart from the other ranges, as does task_vip_money
     * (10001).
     */
    public static final int task_cpl_video = 10006;

    public static final int task_cpd_wakeup = 10004;
    public static final int task_cpl_cpd = 10007;


    /**
     * H5任务
     */
    public static final int task_new_h5 = 200;//H5浏览

    public static final int task_retained_0 = 28;//次留0
    public static final int task_retained_1 = 23;//次留1
    public static final int task_retained_2 = 24;//次留2
    public static final int task_retained_3 = 25;//次留3
    public static final int task_retained_7 = 26;//次留7
    public static final int task_shanhu_download = 27;

    public static final int task_vip_money = 10001;

    public int is_cash;
    public int is_daily;//是否是日常任务
    public int is_new;
    public int is_loop;
    public int is_achievement;
    public String task_name;//任务名称
    public int order_id;
    public String task_desc;//任务描述
    public String icon;//图标
    public String image;
    /**
     * Holds one of the type codes above; calculationTaskMaxCount checks it against
     * task_shanhu_download.
     */
    public int task_type;
    public int count;//已完成次数
    /**
     * compareTo treats a task as reached when count is at or above max, and
     * calculationTaskMaxCount can lower this value.
     */
    public int max;//最大完成次数
    public boolean done;//是否完成所有任务
    public String url;//跳转链接
    public String action;
    public int reward;//金币数量
    public int video_coin_reward;//视频翻倍红包
    /**
     * A status of 1 sorts a task after all others in compareTo.
     */
    public int task_status;
    public String countDown;

    public AchievementInfo achievement_info;

    /**
     * Applies only to task_shanhu_download when the SDK model version is not 2, and returns early
     * when the creation time is empty or server time is not positive. Whole days since creation
     * pick the cap; with max 10, 9 days gives min(5, 3) = 3, 5 days gives min(8, 4) = 4, and 30
     * days gives 1.
     */
    public void calculationTaskMaxCount() {
        if (task_type == LYTaskInfo.task_shanhu_download && LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion != 2) {

            if (TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().create_time)) {
                return;
            }
            long create_time = LYDateUtils.parseDateToLong(LYGameTaskManager.getInstance().getUserInfo().create_time);
            long now = LYGameTaskManager.getInstance().webTime;
            int max = this.max;
            if (now > 0) {
                // Integer division drops partial days, so 47 hours counts as 1 day and keeps the
                // full max.
                int dayDurationTime = (int) ((now - create_time) / (1000 * 60 * 60 * 24));

                if (dayDurationTime > 21) { //21天
                    this.max = Math.min(max, 1);
                } else if (dayDurationTime > 14) { //14天
                    this.max = Math.min(max, 2);
                } else if (dayDurationTime > 7) {//7天
                    this.max = Math.min(max / 2, 3);
                } else if (dayDurationTime > 3) {//3天
                    this.max = Math.min(max - 2, 4);
                } else {//3天内
                    this.max = max;
                }
            }
        }
    }

    public static class AchievementInfo {
        public List<Integer> target;//目标次数
        public List<Integer> reward;//目标次数对应金币
    }


    @Override
    public int compareTo(LYTaskInfo o) {
        if (this.task_status == 1) {
            return o.task_status == 1 ? 0 : 1;
        }
        if (o.task_status == 1) {
            return -1;
        }
        if (this.count >= this.max) {
            return o.count >= o.max ? 0 : -1;
        }
        if (o.count >= o.max) {
            return 1;
        }
        return 0;
    }
}
