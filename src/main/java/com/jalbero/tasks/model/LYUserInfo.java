package com.jalbero.tasks.model;

import android.text.TextUtils;

import com.jalbero.tasks.LYGameTaskManager;

/**
 * The task server's user, parsed from its JSON by field name.
 */
public class LYUserInfo implements IGameUser {
    /** Value of status for a frozen account, which may not withdraw. */
    public static final int user_status_freeze = 1;

    public String user_id;
    public String user_code;
    public String user_name;
    public String avatar;
    public String token;
    public String openid;
    public String unionid;
    public String create_time;
    /** The game's saved data, encrypted. */
    public String game_info;
    public String user_medal;
    public String custom_gm_user_segment;
    public int status;
    public int coin;
    public int todayCoin;
    public int video_coin;
    public int silver_coin;
    /** Coins per yuan. */
    public int coinRate;
    /** Added to the video task counts the server gives. */
    public int offset;
    public int signDay;
    public int signStatus;
    public int withdrawals_count;
    public int withdrawals_limit;
    public int extra_withdrawals;
    public boolean extra_withdrawals_used;
    public int force_active;
    public double user_ecpm;
    public boolean user_location_allowed;
    public boolean hide_main_view;
    public boolean isWithdrawals;
    public boolean isLogin;
    public boolean isLogout;

    @Override
    public boolean isLogin() {
        return isLogin;
    }

    @Override
    public boolean isBindWechat() {
        return !TextUtils.isEmpty(openid);
    }

    @Override
    public String getUserName() {
        return user_name;
    }

    /**
     * Shown while the server offers the CPL task (20).
     */
    @Override
    public boolean showCplView() {
        return LYGameTaskManager.getInstance().getTaskInfoMaps().containsKey(20);
    }
}
