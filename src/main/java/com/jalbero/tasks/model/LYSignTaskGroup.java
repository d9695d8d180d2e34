package com.jalbero.tasks.model;

import java.util.List;

/**
 * The daily sign-in of the game model: one item a day, each with tasks to do before signing.
 */
public class LYSignTaskGroup {
    /** 1: signed today. */
    public int signStatus;
    /** Days signed so far. */
    public int signDay;
    public List<LYSignTaskItem> list;

    public static class LYSignTaskItem {
        public String reward;
        public List<Task> tasks;

        public static class Task {
            public int task_type;
            public String task_name;
            public int count;
        }
    }
}
