package miveren.refresh;

import android.view.View;

import miveren.constant.SpinnerStyle;
import miveren.listener.RefreshListener;

public interface RefreshComponent extends RefreshListener {
    void onMoving(float percent, int offset, int height);

    void onInitialized(RefreshLayout layout, int height, int extendHeight);

    void onStateChanged(RefreshState newState, int offSet, int extendHeight);

    int onFinish(RefreshLayout layout, boolean success);

    void setPrimaryColors(int... colors);

    boolean isSupportHorizontalDrag();

    SpinnerStyle getSpinnerStyle();

    View getView();
}
