/*
 * Credentials for a sign-in without a user account, made up of an install ID and an advertising
 * ID. The type reported is always ANONYMOUS.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

import java.io.Serializable;

public class AnonymousLoginCredentials implements Serializable, SSOCredentials {
    public String installId;
    public String advertisingId;

    public AnonymousLoginCredentials(String installId, String advertisingId){
        this.installId = installId;
        this.advertisingId = advertisingId;
    }

    public AuthenticationType getAuthenticationType(){
        return AuthenticationType.ANONYMOUS;
    }
}
