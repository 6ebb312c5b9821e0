/*
 * Declares logins that exchange a Facebook or Google access token for a user profile.
 */
package com.rendarex.data.interactor.login;

import com.rendarex.data.client.model.v2.response.UserProfile;

import io.reactivex.Single;
public interface LoginSocialInteractor {
    Single<UserProfile> loginWithFacebook(String accessToken);

    Single<UserProfile> loginWithGoogle(String accessToken);
}
