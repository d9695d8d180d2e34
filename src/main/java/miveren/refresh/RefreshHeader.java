/*
 * Adds header callbacks for moving, releasing and starting its animation, plus a no-more-data
 * toggle returning a boolean.
 */
package miveren.refresh;

public interface RefreshHeader extends RefreshComponent {

    void onMoving(float percent, int offset, int headerHeight, int extendHeight);

    boolean setNoMoreData(boolean noMoreData);

    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);

    void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight);
}
