package com.jalbero.tasks.third.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import miveren.navigator.IndicatorView;
import miveren.navigator.TitleNavigatorAdapter;
import miveren.navigator.TitleView;
import miveren.position.IndicatorPosition;
import miveren.task.WakeUpUtils;

/**
 * A row of tab titles from the adapter with its indicator drawn over them. In adjust mode the
 * titles share the width; otherwise they keep their own width and the row scrolls so that the
 * selected title stays in the middle.
 */
public class CommonNavigator extends FrameLayout {

    public TitleNavigatorAdapter adapter;
    public boolean adjustMode;
    public HorizontalScrollView scrollView;
    public LinearLayout titleContainer;
    public IndicatorView indicator;
    public final List<IndicatorPosition> positions = new ArrayList<>();
    public int currentPosition;
    public float currentOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(TitleNavigatorAdapter adapter) {
        this.adapter = adapter;
        Context context = getContext();
        removeAllViews();
        scrollView = null;
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(context, i);
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, lp);
        }
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            indicator.setPositions(positions);
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(content, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onPageScrolled(currentPosition, currentOffset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            IndicatorPosition p = new IndicatorPosition();
            p.left = title.getLeft();
            p.top = title.getTop();
            p.right = title.getRight();
            p.bottom = title.getBottom();
            int textWidth = title.getWidth();
            if (title instanceof TextView) {
                TextView text = (TextView) title;
                textWidth = Math.min(textWidth, (int) text.getPaint().measureText(text.getText().toString()));
            }
            p.contentLeft = p.left + (title.getWidth() - textWidth) / 2;
            p.contentRight = p.contentLeft + textWidth;
            p.contentTop = p.top;
            p.contentBottom = p.bottom;
            positions.add(p);
        }
        onPageScrolled(currentPosition, currentOffset);
    }

    /**
     * Moves the selection from the title at position towards the next one by positionOffset.
     */
    public void onPageScrolled(int position, float positionOffset) {
        currentPosition = position;
        currentOffset = positionOffset;
        if (titleContainer == null) {
            return;
        }
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            float fraction = i == position ? 1 - positionOffset : (i == position + 1 ? positionOffset : 0);
            ((TitleView) titleContainer.getChildAt(i)).onSelectedFraction(fraction);
        }
        if (positions.isEmpty()) {
            return;
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
        if (scrollView != null) {
            IndicatorPosition current = WakeUpUtils.getItemExtrapolated(positions, position);
            IndicatorPosition next = WakeUpUtils.getItemExtrapolated(positions, position + 1);
            int center = WakeUpUtils.lerp((next.left + next.right) / 2f, (current.left + current.right) / 2f, positionOffset);
            scrollView.scrollTo(center - getWidth() / 2, 0);
        }
    }
}
