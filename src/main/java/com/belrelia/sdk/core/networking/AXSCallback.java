package com.belrelia.sdk.core.networking;

/**
 * Callback in which various lifecycle is called during
 * the network request.
 *
 * @param <Data> Data type that will be parsed from {@link com.belrelia.sdk.core.networking.AXSCallback#onSuccess(Object, int)}
 * @param <Error> Data type that will be parsed from the {@link AXSCallback#onError(Object, int)}
 */
public interface AXSCallback<Data, Error> extends AXSErrorCallback<Error>, AXSSuccessCallback<Data> {
}
