/*
 * Holds game state in mutable static fields that the whole process shares, works out how many star
 * colours the current level uses, and sends achievement task commits to a fixed pool of worker
 * threads so the caller does not wait on them. levelup raises the level on the calling thread and
 * then queues the daily level commit. continuousElimination picks which tasks to commit from the
 * size of a cleared group.
 */
package com.jalbero.game.setting;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYTaskCommitUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 *  这个类用于 存储游戏数据， 并提供游戏数据的外部接口。
 */
public class GameAttribute {

    public static final float starWidth = 35.33f; // Star 的宽度
    public static final float starHeight = 35.33f; // Star 的高度

    public static int width  = 360;
    public static int height = 640;

    public static int level = 1; // 游戏的关卡

    public static int cleatCount = 0; // 本次游戏 消除星球的个数

    public static long eliminateLevel = 0;

    public static long serviceTime = 0;  // 服务器时间

    public static long lastTime = 0;  // 上次记录的本地时间


    public static int getStarColorNum(){ // 由游戏的关卡得到 当前游戏关卡星球的颜色数量
        // Integer division adds one colour every three levels, capped at five: level 1 gives 1/3+2
        // = 2, level 9 gives 5, level 12 still gives 5.
        if(level / 3 + 2 <= 5)
            return level / 3 + 2;
        else
            return 5;
    }
    public static int getLevel(){

        return level;
    }


    /**
     * Five threads share the commit work, and extra commits wait in the pool's unbounded queue.
     */
    public static final ThreadPoolExecutor commitService = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);

    public static void continuousElimination(final int findStarSum){
        commitService.execute(new Runnable() {
            @Override
            public void run() {
                // Tiers are checked from the top down, so a group counts only for its highest
                // tier. A group of 7 commits only the two 6-tier tasks, and a group under 4
                // commits nothing.
                if(findStarSum >= 6) {
                    LYGameTaskManager.commitAchievementTask(LYTaskCommitUtils.TaskType.ACHIEVEMENT_CLEAR6);
                    LYGameTaskManager.commitAchievementTask(LYTaskCommitUtils.TaskType.DAILY_CLEAR6);
                } else if(findStarSum >= 5) {
                    LYGameTaskManager.commitAchievementTask(LYTaskCommitUtils.TaskType.ACHIEVEMENT_CLEAR5);
                } else if(findStarSum >= 4){
                    LYGameTaskManager.commitAchievementTask(LYTaskCommitUtils.TaskType.ACHIEVEMENT_CLEAR4);
                    LYGameTaskManager.commitAchievementTask(LYTaskCommitUtils.TaskType.DAILY_CLEAR4);
                }
            }
        });


    }
    public static void levelup() {
        // The increment happens before the commit is queued, so getStarColorNum sees the new level
        // at once while the task commit runs later.
        level++;
        commitService.execute(new Runnable() {
            @Override
            public void run() {
                LYGameTaskManager.commitAchievementTask(LYTaskCommitUtils.TaskType.DAILY_LEVEL);
            }
        });
    }
}
