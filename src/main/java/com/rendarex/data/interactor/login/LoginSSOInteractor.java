package com.rendarex.data.interactor.login;

import com.rendarex.data.client.model.v2.response.SsoAxsTokenResponse;
import com.rendarex.data.client.model.v2.response.SsoV2Url;
import com.rendarex.data.client.model.v2.response.StandardResponse;
import com.rendarex.data.client.model.v2.response.UserProfile;

import io.reactivex.x;

/**
 * Login using an SSO token, plus URL and token exchanges that take that token as input.
 */
public interface LoginSSOInteractor {
    x<UserProfile> loginWithSSO(String token);

    x<SsoV2Url> getSSOV2Url(String token);

    x<SsoAxsTokenResponse> getSSOaxsToken(String token);

    x<StandardResponse> updateUser(String id, UserProfile userProfile);
}
