package com.rendarex.data.error;

/**
 * Contract for error objects whose only exposed detail is a message.
 */
public interface ApiError {
    String getMessage();
}
