package miveren.panel;

/**
 * A panel slot that can be highlighted while the lottery runs.
 */
public interface FocusablePanelItem {
    void setFocus(boolean isFocus);
}
