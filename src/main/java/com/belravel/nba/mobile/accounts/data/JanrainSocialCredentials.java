/*
 * Provider credentials reporting the JANRAIN type, with a provider name, a token and an optional
 * secret. The shorter constructor passes null for the secret.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

import java.io.Serializable;

public class JanrainSocialCredentials implements Serializable, SSOCredentials {
    public final String provider;
    public final String token;
    public final String secret;


    public AuthenticationType getAuthenticationType() {
            return AuthenticationType.JANRAIN;
        }

    public JanrainSocialCredentials(String provider, String token){
        this(provider,token, null);
    }

    public JanrainSocialCredentials(String provider, String token, String secret) {
        this.provider = provider;
        this.token = token;
        this.secret = secret;
    }
}
