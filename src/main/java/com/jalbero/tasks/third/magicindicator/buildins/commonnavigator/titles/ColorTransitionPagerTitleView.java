package com.jalbero.tasks.third.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import miveren.navigator.TitleView;
import miveren.task.WakeUpUtils;

/**
 * A tab title whose text colour moves from the normal to the selected colour as its page comes in.
 */
public class ColorTransitionPagerTitleView extends TextView implements TitleView {

    public int normalColor;
    public int selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelectedFraction(float fraction) {
        setTextColor(WakeUpUtils.interpolateColor(fraction, normalColor, selectedColor));
    }
}
