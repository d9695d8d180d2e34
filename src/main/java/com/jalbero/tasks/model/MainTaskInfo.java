package com.jalbero.tasks.model;

import java.util.List;

/**
 * The main task line: its steps and the cash it pays in all.
 */
public class MainTaskInfo {
    public String total_cash;
    public List<MainTaskItem> items;

    public static class MainTaskItem {
        public String title;
        public String reward;
        /** 2: install an app (lyUpdateTaskInfo). */
        public int type;
        public LYUpdateTaskInfo lyUpdateTaskInfo;
    }
}
