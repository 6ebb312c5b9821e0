/*
 * A generic callback: one of the two methods reports the result.
 */
package com.belrelia.sdk.core.events;

/**
 * Told the outcome of a request: its result, or the error (null when no request was made).
 */
public interface RequestListener<T> {
    void onSuccess(T result);

    void onFailure(Throwable e);
}
