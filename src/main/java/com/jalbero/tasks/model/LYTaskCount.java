package com.jalbero.tasks.model;

public class LYTaskCount {
}
