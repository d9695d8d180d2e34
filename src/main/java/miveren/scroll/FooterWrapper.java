/*
 * Adapts any View into a RefreshFooter by returning that view, choosing a spinner style from its
 * layout params, and passing the params' field a to the kernel on initialization. The movement,
 * release, drag, animator and state callbacks are empty, and onFinish returns 0.
 */
package miveren.scroll;

import android.view.View;
import android.view.ViewGroup;

import com.jalbero.tasks.third.smartrefresh.SmartRefreshLayout;

import miveren.constant.SpinnerStyle;
import miveren.refresh.RefreshFooter;
import miveren.refresh.RefreshKernel;
import miveren.refresh.RefreshLayout;
import miveren.refresh.RefreshState;

public class FooterWrapper implements RefreshFooter {

    public View view;
    /**
     * Caches getSpinnerStyle's answer; once it is non-null, later calls return it without reading
     * the layout params again.
     */
    public SpinnerStyle spinnerStyle;

    public FooterWrapper(View view) {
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
            // Only a MATCH_PARENT height selects Scale. Null params or any other height,
            // WRAP_CONTENT included, end in Translate, and every result is cached.
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                return spinnerStyle = SpinnerStyle.Scale;
            }
        }

        return spinnerStyle = SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Other layout params types skip this step. The kernel must be a SmartRefreshLayout.l for
        // the cast to succeed, and it receives the value through b, where the header uses a.
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            int backgroundColor = ((SmartRefreshLayout.LayoutParams) lp).a;
            ((SmartRefreshLayout.l) kernel).b(backgroundColor);
        }
    }

    @Override
    public void onFooterMoving(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onFooterReleasing(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onFooterStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {

    }


}
