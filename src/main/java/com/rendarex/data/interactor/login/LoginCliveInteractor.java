/*
 * Declares account calls, each returning a Single: credential login, third-party registration,
 * lookup by user token, full registration and profile update.
 */
package com.rendarex.data.interactor.login;

import com.rendarex.data.client.model.v2.response.StandardResponse;
import com.rendarex.data.client.model.v2.response.UserProfile;

import io.reactivex.Single;
public interface LoginCliveInteractor {
    Single<UserProfile> login(String username, String password);

    /**
     * Unlike the other calls, this returns the model-package UserProfile rather than the v2
     * response type.
     */
    Single<com.rendarex.data.model.UserProfile> registerThirdParty(String fullName, String email, String gender);

    Single<UserProfile> getUserById(String userToken);

    /**
     * All nine values are positional, so callers must keep this exact argument order.
     */
    Single<StandardResponse> registerV3(String email, String password, String firstName, String lastName, String gender, String dateOfBirth, String phone, boolean marketingOptIn, boolean termsAccepted);

    Single<StandardResponse> updateUser(String id, UserProfile userProfile);
}
