package com.jalbero.tasks.model;

/**
 * Progress shown on the new-user welfare entry.
 */
public class LYNewUserTaskProgress {
    /** 1: in progress, 2: can withdraw. */
    public int type;
    public String desc;
    public String reward;
}
