package com.rendarex.data.interactor.login;

import com.rendarex.data.client.model.v2.response.UserProfile;

import io.reactivex.x;

/**
 * Trades a provider access token for a user profile.
 */
public interface LoginSocialInteractor {
    x<UserProfile> loginWithFacebook(String accessToken);

    x<UserProfile> loginWithGoogle(String accessToken);
}
