/*
 * Error half of a request callback, paired with AXSSuccessCallback; both receive the HTTP status.
 */
package com.belrelia.sdk.core.networking;

/**
 * Called with the parsed error (null when none could be read) of a failed request.
 */
public interface AXSErrorCallback<Error> {
    void onError(Error error, int httpsStatusCode);
}
