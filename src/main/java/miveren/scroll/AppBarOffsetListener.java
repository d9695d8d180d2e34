/*
 * Copies the app bar's collapse position into a ScrollingBehavior on every offset change, so its
 * atTop and atBottom flags let scroll checks pass only at the matching app bar edge.
 */
package miveren.scroll;

import com.google.android.material.appbar.AppBarLayout;

import miveren.refresh.RefreshLayout;

public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final RefreshLayout checker;
    public final ScrollingBehavior behavior;

    public AppBarOffsetListener(ScrollingBehavior behavior, RefreshLayout checker) {
        this.behavior = behavior;
        this.checker = checker;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.behavior.atTop = verticalOffset >= 0;
        // The offset runs from 0 down to minus the scroll range; with range 200, offset -200 sums
        // to 0 and counts as bottom, but only while refresh is enabled.
        this.behavior.atBottom = this.checker.isRefreshEnabled() && (appBarLayout.getTotalScrollRange() + verticalOffset) <= 0;
    }
}
