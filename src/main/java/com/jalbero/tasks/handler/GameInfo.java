package com.jalbero.tasks.handler;

/**
 * Keys of the game data map kept on the task server (LYGameTaskManager.getGameDataHashMap).
 */
public class GameInfo {
    public static final String level = "level";
    public static final String score = "score";
    /** Level-pass red packets still to be opened. */
    public static final String custompass = "custompass";
}
