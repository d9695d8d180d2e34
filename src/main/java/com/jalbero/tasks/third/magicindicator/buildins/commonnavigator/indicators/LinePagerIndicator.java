package com.jalbero.tasks.third.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

import miveren.navigator.IndicatorView;
import miveren.position.IndicatorPosition;
import miveren.task.WakeUpUtils;

/**
 * A rounded line at the bottom of the navigator that slides from title to title with the pager.
 * Mode 0 spans the whole title, mode 1 its text, mode 2 a fixed width in its middle; the x offset
 * shortens the line on both sides.
 */
public class LinePagerIndicator extends View implements IndicatorView {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    public int mode = MODE_MATCH_EDGE;
    public float xOffset;
    public float lineHeight;
    public float lineWidth;
    public float roundRadius;
    public int[] colors = {Color.RED};
    public List<IndicatorPosition> positions;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF lineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        lineWidth = 10 * density;
        paint.setColor(colors[0]);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(int... colors) {
        this.colors = colors;
        paint.setColor(colors[0]);
    }

    @Override
    public void setPositions(List<IndicatorPosition> positions) {
        this.positions = positions;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        IndicatorPosition current = WakeUpUtils.getItemExtrapolated(positions, position);
        IndicatorPosition next = WakeUpUtils.getItemExtrapolated(positions, position + 1);
        lineRect.left = WakeUpUtils.lerp(lineLeft(next), lineLeft(current), positionOffset);
        lineRect.right = WakeUpUtils.lerp(lineRight(next), lineRight(current), positionOffset);
        if (colors.length > 1) {
            int from = colors[Math.abs(position) % colors.length];
            int to = colors[Math.abs(position + 1) % colors.length];
            paint.setColor(WakeUpUtils.interpolateColor(positionOffset, from, to));
        }
        invalidate();
    }

    public float lineLeft(IndicatorPosition p) {
        if (mode == MODE_EXACTLY) {
            return p.left + (p.width() - lineWidth) / 2;
        }
        return (mode == MODE_WRAP_CONTENT ? p.contentLeft : p.left) + xOffset;
    }

    public float lineRight(IndicatorPosition p) {
        if (mode == MODE_EXACTLY) {
            return p.left + (p.width() + lineWidth) / 2;
        }
        return (mode == MODE_WRAP_CONTENT ? p.contentRight : p.right) - xOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        lineRect.bottom = getHeight();
        lineRect.top = getHeight() - lineHeight;
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
