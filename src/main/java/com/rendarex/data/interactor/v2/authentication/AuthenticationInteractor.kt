/*
 * Every sign-in route produces the same OAuthToken type, so callers can store and refresh the
 * result the same way whichever route was used.
 */
package com.rendarex.data.interactor.v2.authentication

import com.rendarex.data.client.model.v2.response.OAuthToken
import io.reactivex.Single

/**
 * OAuth2 tokens of the API: by password, by a Facebook or Google sign-in, by SSO code, for the
 * app itself (client credentials), and refreshed.
 */
interface AuthenticationInteractor {
    fun getAuthToken(username: String, password: String): Single<OAuthToken>

    fun getTokenFacebook(accessToken: String): Single<OAuthToken>

    fun getTokenGoogleSignIn(googleUid: String): Single<OAuthToken>

    fun getToken(): Single<OAuthToken>

    fun getSSOAuthToken(code: String, redirectUri: String): Single<OAuthToken>

    /**
     * Takes the refresh token string from an earlier OAuthToken and emits another OAuthToken.
     */
    fun refreshToken(refreshToken: String): Single<OAuthToken>
}
