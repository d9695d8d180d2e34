package miveren.listener;

import miveren.refresh.RefreshLayout;
import miveren.refresh.RefreshState;

/**
 * Told by the refresh layout each time its refresh state changes.
 */
public interface RefreshListener {
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
