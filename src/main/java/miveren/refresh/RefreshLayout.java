/*
 * Layout contract exposing its ViewGroup, chainable setters for refresh, load-more and heights,
 * and refresh-state queries.
 */
package miveren.refresh;

import android.view.ViewGroup;

public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshLayout setEnableRefresh(boolean b);

    RefreshLayout setEnableLoadMore(boolean b);

    RefreshLayout setFooterHeight(int height);

    RefreshLayout setHeaderHeight(int height);

    boolean isRefreshing();

    boolean isRefreshEnabled();
}
