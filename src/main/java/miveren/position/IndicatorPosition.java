package miveren.position;

/**
 * Bounds of one tab title in its navigator: the whole title and the text inside it.
 */
public class IndicatorPosition {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }
}
