package com.jalbero.tasks.fragment;

public class LYTaskFragmentNew {
}
