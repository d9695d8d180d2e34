package com.jalbero.tasks.view;

import android.content.Context;

import com.jalbero.tasks.third.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A colour-changing tab title that also grows from minScale to full size when selected.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    public float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelectedFraction(float fraction) {
        super.onSelectedFraction(fraction);
        float scale = minScale + (1 - minScale) * fraction;
        setScaleX(scale);
        setScaleY(scale);
    }
}
