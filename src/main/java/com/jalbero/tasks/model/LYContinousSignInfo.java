package com.jalbero.tasks.model;

public class LYContinousSignInfo {

    public int id;
    public int day;//连续签到天数
    public double reward;//奖励余额
    public String money;//奖励余额
    public boolean is_reward;//是否领取奖励
}
