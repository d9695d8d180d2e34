package com.jalbero.tasks.task;

public class AidomRewardVideoUtils {
}
