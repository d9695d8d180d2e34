package miveren.navigator;

/**
 * A tab title of the navigator. fraction is 1 when its page is shown, 0 when it is off screen,
 * and between the two while the pager scrolls.
 */
public interface TitleView {
    void onSelectedFraction(float fraction);
}
