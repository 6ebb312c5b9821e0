/*
 * Builds the browser sign-in URL for Facebook's OAuth dialog and reads the matching redirect URL,
 * with both chosen by the API environment in Settings. The dialog asks for "token granted_scopes",
 * so the access token is returned by redirect rather than exchanged by this code. Once the caller
 * has that token, getFacebookUserId runs FacebookApi's request asynchronously and reports through
 * UserIdListener. FacebookConfig holds the constant URL parts and app values.
 */
package com.belrelia.sdk.core.repositories.login.facebook

import android.net.Uri
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.Settings
import com.belrelia.sdk.core.base.AXSEnvironment
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSCallback

class FacebookRepository {

    fun getFacebookSignInUrl(): String {

        // BASE_URL carries both host and path, and encodedAuthority inserts it unescaped.
        // appendQueryParameter percent-encodes values, so the space in "token granted_scopes" and
        // the commas in the scope list are escaped.
        val uriBuilder = Uri.Builder()
                .scheme(FacebookConfig.SCHEME)
                .encodedAuthority(FacebookConfig.BASE_URL)
                .appendQueryParameter("scope", FacebookConfig.SCOPE_PARAM)
                .appendQueryParameter("response_type", FacebookConfig.RESPONSE_TYPE_PARAM)
                .appendQueryParameter("auth_type", "rerequest")

        // Any environment other than PRODUCTION gets the QA client id and redirect. The redirect
        // here matches getFacebookRedirectUrl as long as the setting does not change between the
        // two calls.
        if (Settings.getInstance().apiEnvironment == AXSEnvironment.PRODUCTION) {
            uriBuilder
                    .appendQueryParameter("client_id", FacebookConfig.CLIENT_ID_PARAM_PROD)
                    .appendQueryParameter("redirect_uri", FacebookConfig.REDIRECT_PARAM_PROD)
        } else {
            uriBuilder
                    .appendQueryParameter("client_id", FacebookConfig.CLIENT_ID_PARAM_QA)
                    .appendQueryParameter("redirect_uri", FacebookConfig.REDIRECT_PARAM_QA)
        }

        return uriBuilder.build().toString()
    }

    fun getFacebookRedirectUrl(): String {
        // Uses the same environment test as getFacebookSignInUrl, so it returns the redirect_uri
        // that the sign-in URL carried.
        return if (Settings.getInstance().apiEnvironment == AXSEnvironment.PRODUCTION) {
            FacebookConfig.REDIRECT_PARAM_PROD
        } else {
            FacebookConfig.REDIRECT_PARAM_QA
        }
    }

    fun getFacebookUserId(token: String, listener: UserIdListener) {

        // The lambda builds the request from AXSSDK's shared FacebookApi. On failure only the
        // error message is passed on, and it is null when the error itself is null.
        AXSCall({ AXSSDK.Modules.Api.facebook.getUserInfo(token) }).executeAsync(object : AXSCallback<String, AXSApiError> {
            override fun onSuccess(result: String, code: Int) {
                listener.onUserIdFetched(result)
            }

            override fun onError(error: AXSApiError?, code: Int) {
                listener.onError(error?.message)
            }
        })
    }


    /**
     * Receives the outcome of getFacebookUserId: the parsed id, or an error message that may be
     * null.
     */
    interface UserIdListener {
        fun onUserIdFetched(userId: String)
        fun onError(error: String?)
    }

    interface FacebookConfig {
        companion object {

            const val SCHEME = "https"
            const val BASE_URL = "www.facebook.com/v2.9/dialog/oauth"

            const val SCOPE_PARAM = "public_profile,email,user_location,user_likes,user_events"
            const val RESPONSE_TYPE_PARAM = "token granted_scopes"

            const val AUTH_TYPE_PARAM = "rerequest"

            const val CLIENT_ID_PARAM_QA = "YOUR_FACEBOOK_APP_ID_QA"
            const val REDIRECT_PARAM_QA = "https://www.ticketing-qa.example/id-redirect"

            const val CLIENT_ID_PARAM_PROD = "YOUR_FACEBOOK_APP_ID_PROD"
            const val REDIRECT_PARAM_PROD = "https://www.ticketing.example/id-redirect"
        }
    }

}
