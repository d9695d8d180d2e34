package com.jalbero.tasks.base;

public class LYBaseFragmentActivity {
}
