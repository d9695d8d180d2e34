/*
 * Contract for a view that a refresh layout drives: it is initialized with a kernel and sizes,
 * receives release, horizontal drag and finish calls, and reports its spinner style, view and drag
 * support.
 */
package miveren.refresh;

import android.view.View;

import miveren.constant.SpinnerStyle;
import miveren.listener.RefreshListener;

public interface RefreshComponent extends RefreshListener {
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    int onFinish(RefreshLayout layout, boolean success);

    void setPrimaryColors(int... colors);

    boolean isSupportHorizontalDrag();

    SpinnerStyle getSpinnerStyle();

    View getView();
}
