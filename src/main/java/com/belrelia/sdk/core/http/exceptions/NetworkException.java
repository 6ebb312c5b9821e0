/*
 * A checked exception that carries an HTTP status.
 */
package com.belrelia.sdk.core.http.exceptions;

/**
 * A request that failed, with its http status code.
 */
public class NetworkException extends Exception {
    private final int statusCode;

    public NetworkException(int statusCode) {
        // Puts the status in the message, so 404 reads "Request failed with status 404".
        super("Request failed with status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
