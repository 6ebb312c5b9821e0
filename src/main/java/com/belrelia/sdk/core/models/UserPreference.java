/*
 * Models the signed-in user's profile and reaches through the SDK's user object for the cached
 * copy, a reload from the service and the sign-in state. getInstance falls back to a blank
 * profile, so it and getSavedBarCode never see a null profile. fetchUserPreferences turns the
 * SDK's two-part request callback into the single Callback's success or failure.
 */
package com.belrelia.sdk.core.models;

import com.belrelia.sdk.core.AXSSDK;
import com.belrelia.sdk.core.entities.network.responses.AdditionalAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's profile as the user service stores it.
 */
public class UserPreference extends BaseModel {
    public String userId;
    public String email;
    /**
     * Names start empty rather than null, so a blank profile can be shown or joined without null
     * checks.
     */
    public String firstName = "";
    public String lastName = "";
    public String phone;
    public Location location;
    public Social social;
    /** True when the account has a password of its own (not only a social sign-in). */
    public boolean isNative;
    public List<AdditionalAttribute> additionalUserAttributes = new ArrayList<>();
    public String barcode;
    public Boolean consent;
    public String terms;
    public String privacyPolicy;

    /**
     * The cached profile of the signed-in user, or an empty one when nobody is signed in.
     */
    public static UserPreference getInstance() {
        // The fallback object is not stored anywhere by this method, so edits to it never reach
        // the cached profile.
        UserPreference profile = AXSSDK.getUser().getProfile();
        return profile != null ? profile : new UserPreference();
    }

    /**
     * The barcode kept on the cached profile, sent back when the profile is saved.
     */
    public static String getSavedBarCode() {
        return getInstance().barcode;
    }

    /**
     * Reloads the signed-in user's profile from the user service, reporting the new profile.
     */
    public void fetchUserPreferences(final com.belrelia.sdk.core.Callback callback) {
        // The request runs asynchronously, so the callback fires after this method has returned.
        AXSSDK.getUser().reloadUserProfile().executeAsync(new com.belrelia.sdk.core.networking.AXSCallback<UserPreference, com.belrelia.sdk.core.api.token.AXSAuthorizationApiError>() {
            @Override
            public void onSuccess(UserPreference result, int httpsStatusCode) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(com.belrelia.sdk.core.api.token.AXSAuthorizationApiError error, int httpsStatusCode) {
                // The caller gets a NetworkException carrying only the status code; the parsed
                // error object is not passed on.
                callback.onFailure(new com.belrelia.sdk.core.http.exceptions.NetworkException(httpsStatusCode));
            }
        });
    }

    /**
     * Asks the SDK's user object and not this model, so the answer is the same on a blank or stale
     * profile.
     */
    public boolean isUserLoggedIn() {
        return AXSSDK.getUser().isAuthorized();
    }

    public String getUserId() { return userId; }
    public String getEmail() { return email; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }

    public static class Social {
        public Facebook facebook;

        public static class Facebook {
            public String id;
            public boolean active;
        }
    }
}
