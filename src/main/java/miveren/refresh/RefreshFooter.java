package miveren.refresh;

public interface RefreshFooter extends RefreshComponent {

    void onReleasingPush(float percent, int offset, int footerHeight, int extendHeight);

    void onStartAnimatorFooter(RefreshLayout layout, int footerHeight, int extendHeight);

    void onPushing(float percent, int offset, int footerHeight, int extendHeight);
}
