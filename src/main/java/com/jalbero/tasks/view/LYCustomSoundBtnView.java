package com.jalbero.tasks.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;

/**
 * A task button that plays the game's click sound when tapped. Its background tells the task's
 * state: 1 to do (orange), 2 done (grey), 3 reward to claim (red).
 */
public class LYCustomSoundBtnView extends TextView {

    public LYCustomSoundBtnView(Context context) {
        this(context, null);
    }

    public LYCustomSoundBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getBackground() == null) {
            setBackgroundResources(1);
        }
    }

    public void setBackgroundResources(int type) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(40 * getResources().getDisplayMetrics().density);
        background.setColor(type == 2 ? 0xFFAAAAAA : (type == 3 ? 0xFFE53935 : 0xFFFF8F00));
        setBackground(background);
    }

    @Override
    public boolean performClick() {
        LYGameTaskManager.getInstance().playSound();
        return super.performClick();
    }
}
