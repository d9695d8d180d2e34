package com.jalbero.tasks.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list that asks its listener to refresh when pulled down at its top, and to load more when
 * scrolled to its last row. onLoadComplete ends either.
 */
public class RefreshAndLoadMoreView extends FrameLayout {

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public ListView listView;
    public ProgressBar header;
    public RefreshListener listener;
    public boolean refreshing;
    public boolean loading;
    public float downY;
    public float pullDistance;
    public final int refreshDistance;
    public final int touchSlop;

    public RefreshAndLoadMoreView(Context context) {
        this(context, null);
    }

    public RefreshAndLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        header.setVisibility(View.GONE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // only a scroll the user ends on the last row asks for more
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                        && view.getLastVisiblePosition() >= view.getCount() - 1
                        && !loading && !refreshing && listener != null) {
                    loading = true;
                    listener.onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public ListView getListView() {
        return listView;
    }

    public void setLoadAndRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onLoadComplete() {
        refreshing = false;
        loading = false;
        setPullDistance(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // pulled down while the list already shows its first row
            return !refreshing && !loading && !listView.canScrollVertically(-1) && ev.getY() - downY > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setPullDistance(Math.max(0, (ev.getY() - downY) / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDistance >= refreshDistance && listener != null) {
                    refreshing = true;
                    setPullDistance(refreshDistance);
                    listener.onRefresh();
                } else {
                    setPullDistance(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setPullDistance(float distance) {
        pullDistance = Math.min(distance, refreshDistance * 2);
        listView.setTranslationY(pullDistance);
        header.setVisibility(pullDistance > 0 ? View.VISIBLE : View.GONE);
    }
}
