/*
 * Serializable login credentials. Each constructor fills one shape of fields and sets the rest to
 * null. That gives an ID and password pair, a single token, or a token and secret pair taken from
 * a Twitter auth token.
 */
package com.belravel.nba.mobile.accounts.data;

import com.twitter.sdk.android.core.TwitterAuthToken;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

import java.io.Serializable;

public class AccountCredentials implements Serializable, SSOCredentials {
    /**
     * A fixed version ID keeps stored instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 4330129630224954389L;

    /**
     * The only field that is not final, so the type can change after construction while the stored
     * values stay the same.
     */
    public AuthenticationType accountType;
    public final String token;
    public final String secret;
    public final String accountId;
    public final String accountPass;

    public AccountCredentials(AuthenticationType accountType, String accountId, String accountPass){
        this.accountType = accountType;
        this.accountId = accountId;
        this.accountPass = accountPass;

        this.token = null;
        this.secret = null;
    }

    public AccountCredentials(AuthenticationType accountType, String token){
        this.accountType = accountType;
        this.token = token;

        this.accountId = null;
        this.accountPass = null;
        this.secret = null;
    }

    /**
     * Always sets the TWITTER type and copies both the token and the secret out of the SDK token
     * object.
     */
    public AccountCredentials(TwitterAuthToken token) {
        this.accountType = AuthenticationType.TWITTER;
        this.token = token.token;
        this.secret = token.secret;

        this.accountId = null;
        this.accountPass = null;
    }

    public AuthenticationType getAuthenticationType(){
        return accountType;
    }
}
