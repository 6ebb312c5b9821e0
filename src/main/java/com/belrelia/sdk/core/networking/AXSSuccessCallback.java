/*
 * Success half of a request callback, given the parsed result and the HTTP status.
 */
package com.belrelia.sdk.core.networking;

/**
 * Called with the parsed result of a successful request.
 */
public interface AXSSuccessCallback<Data> {
    void onSuccess(Data result, int httpsStatusCode);
}
