package com.jalbero.tasks.model;

/**
 * What the game reads of the signed-in user.
 */
public interface IGameUser {
    boolean isLogin();

    boolean isBindWechat();

    String getUserName();

    /** Whether the game shows its CPL (play-for-cash games) entry. */
    boolean showCplView();
}
