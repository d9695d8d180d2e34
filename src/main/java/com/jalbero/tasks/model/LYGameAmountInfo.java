package com.jalbero.tasks.model;

import java.util.List;

/**
 * A withdrawal tier of the game model: money for coins, unlocked by video coins.
 */
public class LYGameAmountInfo {
    public int withdrawals_id;
    /** Cash in yuan, as the server writes it. */
    public String money;
    public int coin;
    public int is_special;
    /** How many withdrawals of this tier are left. */
    public int max;
    /** Video coins needed for each withdrawal of this tier. */
    public List<Integer> videoCoin;
    /** Video coins needed for the next withdrawal. */
    public int videoCoinNeed;
}
