/*
 * Lets account replies expose their status code and error messages through one type.
 */
package com.belrelia.sdk.core.api.user.bank;

import java.util.List;

/**
 * The data part of an account response: its status code and the error messages it carries.
 */
public interface BaseAccountResponseData {
    List<String> getErrorMessages();

    int getStatusCode();
}
