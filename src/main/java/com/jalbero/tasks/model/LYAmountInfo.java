/*
 * Plain data for one withdrawal amount option: cash and coin values, unlock and video-coin
 * requirements, sign-day counters and a selection flag.
 */
package com.jalbero.tasks.model;

import java.util.List;

public final class LYAmountInfo {

    public boolean selected;
    public int signDay;

    public int withdrawals_id;
    public String money;//现金
    public int coin;//硬币
    public int is_special;
    public String desc;
    public int max;
    public int todayCoin;
    public List<Integer> videoCoin;
    public boolean isNew;
    public boolean needUnLock;
    public int videoCoinNeed;
    public int sign_day;

}
