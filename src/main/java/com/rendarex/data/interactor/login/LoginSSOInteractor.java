/*
 * Declares single sign-on calls that each take a token and return a Single. They cover login to a
 * profile, fetching an SSO URL, fetching a token and a profile update.
 */
package com.rendarex.data.interactor.login;

import com.rendarex.data.client.model.v2.response.SsoAxsTokenResponse;
import com.rendarex.data.client.model.v2.response.SsoV2Url;
import com.rendarex.data.client.model.v2.response.StandardResponse;
import com.rendarex.data.client.model.v2.response.UserProfile;

import io.reactivex.Single;
public interface LoginSSOInteractor {
    Single<UserProfile> loginWithSSO(String token);

    Single<SsoV2Url> getSSOV2Url(String token);

    Single<SsoAxsTokenResponse> getSSOaxsToken(String token);

    /**
     * Has the same signature as the update call on the credential-login interface.
     */
    Single<StandardResponse> updateUser(String id, UserProfile userProfile);
}
