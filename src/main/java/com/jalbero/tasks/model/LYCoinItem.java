package com.jalbero.tasks.model;

/**
 * A line of the coin record.
 */
public class LYCoinItem {
    /** URL-encoded. */
    public String title;
    public String date;
    public int coin;
    /** 1: earned, else spent. */
    public int status;
}
