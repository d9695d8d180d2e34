package com.jalbero.tasks.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import miveren.model.TaskReward;

/**
 * One reward ball: its icon with its text (a countdown, or the claim word) below.
 */
public class FloatBallView extends LinearLayout {

    public TaskReward floatBallInfo;
    public final ImageView iconView;
    public final TextView textView;

    public FloatBallView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextSize(12);
        textView.setTextColor(Color.WHITE);
        textView.setShadowLayer(2, 0, 0, Color.BLACK);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TaskReward getFloatBallInfo() {
        return floatBallInfo;
    }

    public void setFloatBallInfo(TaskReward info) {
        floatBallInfo = info;
        if (info.iconRes != 0) {
            iconView.setImageResource(info.iconRes);
        }
        textView.setText(info.text);
    }
}
