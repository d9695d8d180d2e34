/*
 * Adapts any View into a RefreshHeader by returning that view, choosing a spinner style from its
 * layout params, and handing the params' field a to the kernel on initialization. The movement,
 * release, drag, animator and state callbacks are empty, onFinish returns 0, and setNoMoreData
 * always answers false.
 */
package miveren.scroll;

import android.view.View;
import android.view.ViewGroup;

import com.jalbero.tasks.third.smartrefresh.SmartRefreshLayout;

import miveren.constant.SpinnerStyle;
import miveren.refresh.RefreshHeader;
import miveren.refresh.RefreshKernel;
import miveren.refresh.RefreshLayout;
import miveren.refresh.RefreshState;

public class HeaderWrapper implements RefreshHeader {

    public View view;
    /**
     * Caches getSpinnerStyle's answer; once it is non-null, later calls return it without reading
     * the layout params again.
     */
    public SpinnerStyle spinnerStyle;

    public HeaderWrapper(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        if (spinnerStyle != null) {
            return spinnerStyle;
        }

        // A SpinnerStyle held in field b of SmartRefreshLayout.LayoutParams takes priority; if
        // that field is null, the choice falls through to the height test.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            spinnerStyle = ((SmartRefreshLayout.LayoutParams) lp).b;
            if (spinnerStyle != null) {
                return spinnerStyle;
            }
        }
        if (lp != null) {
            // Unlike the footer, which tests for MATCH_PARENT, the header picks Scale only for a
            // height of exactly 0. Null params or any other height give Translate.
            if (lp.height == 0) {
                return spinnerStyle = SpinnerStyle.Scale;
            }
        }

        return spinnerStyle = SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Other layout params types skip this step. The kernel must be a SmartRefreshLayout.l for
        // the cast to succeed, and it receives the value through a, where the footer uses b.
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            int backgroundColor = ((SmartRefreshLayout.LayoutParams) lp).a;
            ((SmartRefreshLayout.l) kernel).a(backgroundColor);
        }
    }

    @Override
    public void onMoving(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * Returning false leaves the header's no-more-data state unchanged.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {

    }
}
