/*
 * Carries one set of social-login details: the provider, a token and secret, and the user's first
 * name, last name and email. It always reports the SPORTSALLIANCE authentication type. All six
 * fields are final and set once in the constructor, and null arguments pass through unchecked.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

import java.io.Serializable;

public class SportsAllianceSocialCredentials implements Serializable, SSOCredentials {

    public final String provider;
    public final String token;
    public final String secret;
    public final String firstname;
    public final String lastname;
    public final String email;

    @Override
    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.SPORTSALLIANCE;
    }

    public SportsAllianceSocialCredentials(String provider, String token, String secret, String firstname, String lastname, String email) {
        this.provider = provider;
        this.token = token;
        this.secret = secret;
        this.firstname = firstname;
        this.lastname = lastname;
        this.email = email;
    }

}
