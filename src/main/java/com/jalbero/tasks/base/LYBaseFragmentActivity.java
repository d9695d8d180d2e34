package com.jalbero.tasks.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import miveren.task.WakeUpUtils;

/**
 * Base of the task layer's activities. Setting the content view runs initViewAndEvent, where a
 * page finds its views and wires them.
 */
public class LYBaseFragmentActivity extends FragmentActivity {
    public String className = getClass().getSimpleName();
    /** This activity, as the context its pages use for views, dialogs and receivers. */
    public Context appContext;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        activity = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViewAndEvent();
    }

    /**
     * Finds the page's views and sets their listeners; runs once the content view is set.
     */
    public void initViewAndEvent() {
    }

    public void setStatusBarColor(int color) {
        WakeUpUtils.setStatusBarColor2(activity, color);
    }

    public void setNavigationBarColor2(int color) {
        getWindow().setNavigationBarColor(color);
    }
}
