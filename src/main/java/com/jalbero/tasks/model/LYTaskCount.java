package com.jalbero.tasks.model;

/**
 * Counts of one task, as LYGameTaskManager.getTaskCount hands them out.
 */
public class LYTaskCount {
    public int task_type;
    public String task_name;
    public String task_desc;
    public int count;
    public int max;
    public String icon;
    public int reward;
}
