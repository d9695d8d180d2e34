package com.jalbero.tasks.handler;

public class GameInfo {
}
