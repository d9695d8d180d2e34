package miveren.refresh;

public interface RefreshHeader extends RefreshComponent {

    void onPulling(float percent, int offset, int headerHeight, int extendHeight);

    boolean setEnabled(boolean enabled);

    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);

    void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight);
}
