/*
 * Common contract for every login credential type, letting callers ask which authentication path
 * applies.
 */
package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;

public interface SSOCredentials {
    AuthenticationType getAuthenticationType();
}
