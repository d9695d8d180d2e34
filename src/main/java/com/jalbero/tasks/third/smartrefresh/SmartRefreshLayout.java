package com.jalbero.tasks.third.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import miveren.constant.SpinnerStyle;
import miveren.refresh.RefreshKernel;
import miveren.refresh.RefreshLayout;

/**
 * The plain part of a refresh layout that the header and footer wrappers use: its layout params
 * (a background colour and a spinner style per child) and its kernel, through which they ask for
 * the colour behind the header and the footer.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    public boolean enableRefresh = true;
    public boolean enableLoadMore = true;
    public boolean refreshing;
    public int headerHeight;
    public int footerHeight;
    public int headerBackgroundColor;
    public int footerBackgroundColor;
    public final l kernel = new l();

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean b) {
        enableRefresh = b;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean b) {
        enableLoadMore = b;
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(int height) {
        footerHeight = height;
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(int height) {
        headerHeight = height;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isRefreshEnabled() {
        return enableRefresh;
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * a: the background colour asked for behind this child (0 for none); b: its spinner style, or
     * null to let the wrapper decide from the height.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int a;
        public SpinnerStyle b;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * The kernel: a(color) sets the colour behind the header, b(color) the one behind the footer.
     */
    public class l implements RefreshKernel {
        public void a(int color) {
            headerBackgroundColor = color;
        }

        public void b(int color) {
            footerBackgroundColor = color;
        }
    }
}
