/*
 * One day in a sign-in calendar with its reward.
 */
package com.jalbero.tasks.model;

public final class LYSignDay {
    public int day;//签到天数
    public int reward; //签到金币
    public String money;
    public boolean isSign;
    public int is_coin;
    public int is_video_coin;

}
