/*
 * Adds footer callbacks for moving, releasing and starting its animation, each given footer and
 * extend heights.
 */
package miveren.refresh;

public interface RefreshFooter extends RefreshComponent {

    void onFooterReleasing(float percent, int offset, int footerHeight, int extendHeight);

    void onFooterStartAnimator(RefreshLayout layout, int footerHeight, int extendHeight);

    void onFooterMoving(float percent, int offset, int footerHeight, int extendHeight);
}
