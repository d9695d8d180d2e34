package com.jalbero.tasks.impl;

public interface OnButtonClickListener {
    void onButtonClick();
}
