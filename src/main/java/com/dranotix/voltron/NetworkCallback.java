package com.dranotix.voltron;

/**
 * Receives the outcome of a {@link NetworkCall} on the main thread.
 */
public interface NetworkCallback<T> {
    void onSuccess(T result);

    void onFail(NetworkFailure error);
}
