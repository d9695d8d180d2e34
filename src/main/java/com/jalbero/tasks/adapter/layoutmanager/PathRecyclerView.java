package com.jalbero.tasks.adapter.layoutmanager;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays its items out at even distances along a winding road: left to right along the top, down
 * the right side, and back right to left along the bottom.
 */
public class PathRecyclerView extends RecyclerView {

    /** The area the road may use, from setSize; 0 means the view's own size. */
    public int pathWidth;
    public int pathHeight;

    public PathRecyclerView(Context context) {
        this(context, null);
    }

    public PathRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new PathLayoutManager());
    }

    public void setSize(int width, int height) {
        pathWidth = width;
        pathHeight = height;
        requestLayout();
    }

    public class PathLayoutManager extends LayoutManager {

        @Override
        public LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            detachAndScrapAttachedViews(recycler);
            int count = state.getItemCount();
            if (count == 0) {
                return;
            }
            int width = pathWidth > 0 ? Math.min(pathWidth, getWidth()) : getWidth();
            int height = pathHeight > 0 ? Math.min(pathHeight, getHeight()) : getHeight();
            View[] views = new View[count];
            int itemWidth = 0;
            int itemHeight = 0;
            for (int i = 0; i < count; i++) {
                views[i] = recycler.getViewForPosition(i);
                addView(views[i]);
                measureChildWithMargins(views[i], 0, 0);
                itemWidth = Math.max(itemWidth, getDecoratedMeasuredWidth(views[i]));
                itemHeight = Math.max(itemHeight, getDecoratedMeasuredHeight(views[i]));
            }
            float left = itemWidth / 2f;
            float right = Math.max(left, width - itemWidth / 2f);
            float top = itemHeight / 2f;
            float bottom = Math.max(top, height - itemHeight / 2f);
            Path path = new Path();
            path.moveTo(left, top);
            path.lineTo(right, top);
            path.lineTo(right, bottom);
            path.lineTo(left, bottom);
            PathMeasure measure = new PathMeasure(path, false);
            float[] point = new float[2];
            for (int i = 0; i < count; i++) {
                measure.getPosTan(count == 1 ? 0 : measure.getLength() * i / (count - 1), point, null);
                int w = getDecoratedMeasuredWidth(views[i]);
                int h = getDecoratedMeasuredHeight(views[i]);
                int x = (int) point[0] - w / 2;
                int y = (int) point[1] - h / 2;
                layoutDecoratedWithMargins(views[i], x, y, x + w, y + h);
            }
        }
    }
}
