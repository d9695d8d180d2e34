package miveren.callback;

/**
 * The answer of a withdraw choice: onStart for the chosen (video) way, onError for the ordinary
 * way, onFinish when it is done.
 */
public interface Callback {
    void onStart();

    void onFinish();

    void onError();
}
