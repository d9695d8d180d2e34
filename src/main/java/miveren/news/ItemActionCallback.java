package miveren.news;

/**
 * Declares no methods; the news holder casts it to the adapter's ItemCallback.
 */
public interface ItemActionCallback {
}
