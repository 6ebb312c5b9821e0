/*
 * Serializable provider credentials reporting the GIGYA type. They hold a provider name, a token
 * and an optional secret. The two-argument constructor leaves the secret null.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

import java.io.Serializable;

public class GigyaSocialCredentials implements Serializable, SSOCredentials {
    /**
     * A fixed version ID keeps stored instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -4919944834926335134L;

    public final String provider;
    public final String token;
    public final String secret;

    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.GIGYA;
    }

    public GigyaSocialCredentials(String provider, String token){
        this(provider,token, null);
    }

    public GigyaSocialCredentials(String provider, String token, String secret) {
        this.provider = provider;
        this.token = token;
        this.secret = secret;
    }
}
