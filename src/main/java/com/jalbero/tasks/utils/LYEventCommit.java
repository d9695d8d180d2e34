package com.jalbero.tasks.utils;

public class LYEventCommit {
}
