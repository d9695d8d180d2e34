package miveren.news;

/**
 * Hears what a news row reports, e.g. "CLICK" when its ad was clicked.
 */
public interface ItemActionCallback {
    void onAction(String action);
}
