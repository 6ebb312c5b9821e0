/*
 * Receives a request's result as a plain Object, or the exception it failed with.
 */
package com.belrelia.sdk.core;

/**
 * Told the outcome of an SDK request: its response or the exception it failed with.
 */
public interface Callback {
    void onSuccess(Object response);

    void onFailure(Exception e);
}
