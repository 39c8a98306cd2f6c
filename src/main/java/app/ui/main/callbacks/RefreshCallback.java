package app.ui.main.callbacks;

/**
 * The result of AppUtils.refreshStreams, reported on the main thread.
 */
public interface RefreshCallback {
    void onSuccess();

    void onFailure(String message);
}
