package com.jalbero.tasks.activity;

public class LYH5TaskActivity {
}
