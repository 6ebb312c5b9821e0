/*
 * Reads error messages and a status code from a data object supplied by the subclass, returning
 * null and 0 when that data is absent. The success flag is read independently of the data.
 */
package com.belrelia.sdk.core.api.user.bank;

import java.util.List;

public abstract class BaseAccountResponse<T extends BaseAccountResponseData> {

    protected abstract T getData();

    private boolean success;

    public final List<String> getErrorMessages() {
        final T data = getData();
        return data != null ? data.getErrorMessages() : null;
    }

    public final int getStatusCode() {
        final T data = getData();
        return data != null ? data.getStatusCode() : 0;
    }

    public final boolean getSuccess() {
        return success;
    }
}
