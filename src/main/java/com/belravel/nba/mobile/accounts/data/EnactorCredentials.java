/*
 * Credentials made from an authorization code and a redirect URI. They always report the ENACTOR
 * type.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

public class EnactorCredentials implements SSOCredentials {
    public final String authorizationCode;
    public final String redirectUri;

    public EnactorCredentials(String authorizationCode, String redirectUri) {
        this.authorizationCode = authorizationCode;
        this.redirectUri = redirectUri;
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.ENACTOR;
    }
}
