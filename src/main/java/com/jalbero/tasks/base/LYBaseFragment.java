package com.jalbero.tasks.base;

public class LYBaseFragment {
}
