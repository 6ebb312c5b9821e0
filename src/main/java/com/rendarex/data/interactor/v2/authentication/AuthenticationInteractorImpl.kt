/*
 * Obtains OAuth tokens from the V3 API service for six flows: username and password, Facebook,
 * Google, client credentials, an SSO authorization code, and a refresh token. The client id and
 * secret are read from string resources on each call and sent in the request body. Facebook and
 * Google first trade their token for an authorization code, then exchange that code in a second
 * request chained with flatMap. Every response is mapped into an OAuthToken with an empty fourth
 * field and a locally computed expiry date. The injected fields must be filled in init before any
 * method runs.
 */
package com.rendarex.data.interactor.v2.authentication

import android.content.Context

import com.rendarex.data.R
import com.rendarex.data.client.RendaRexApiService
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.SocialOAuthTokenV3
import com.rendarex.data.client.model.v2.body.AccessTokenBody
import com.rendarex.data.client.model.v2.body.AccessTokenBodyV3
import com.rendarex.data.client.model.v2.body.AuthTokenBody
import com.rendarex.data.client.model.v2.body.SSOTokenBody
import com.rendarex.data.client.model.v2.body.V3RefreshTokenBody
import com.rendarex.data.client.model.v2.response.OAuthToken
import com.rendarex.data.di.RendaRexData

import io.reactivex.Single
import java.util.Calendar

/**
 * Responsible for performing authentication functions against RendaRex
 *
 */
class AuthenticationInteractorImpl : AuthenticationInteractor {

    lateinit var rendaRexApiService: RendaRexApiService
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3
    lateinit var context: Context

    init {
        // Fills the lateinit fields; if injection did not set them, the first method call would
        // throw UninitializedPropertyAccessException.
        RendaRexData.component.inject(this)
    }

    companion object{
        /**
         * Grant type sent as the first field of AuthTokenBody for the username and password flow.
         */
        private const val PASSWORD = "password"
    }

    /**
     * Sends the user's credentials together with the app's client credentials; a failed request
     * ends the Single with an error and the map step does not run.
     */
    override fun getAuthToken(username: String, password: String): io.reactivex.Single<OAuthToken> {

        val clientId = context.getString(R.string.client_credential_id)
        val clientSecret = context.getString(R.string.client_credential_secret)
        return rendaRexApiServiceV3.getAuthToken(
            AuthTokenBody(
                PASSWORD,
                clientId,
                clientSecret,
                username,
                password
            )
        ).map {
            // The stored expiry is always now plus 14 days minus 2 hours, whatever expiresIn says.
            // For example, a call at 10:00 gives 08:00 fourteen days later, 334 hours ahead, and a
            // call at 01:00 rolls back to 23:00 of the thirteenth day after.
            val now = Calendar.getInstance()
            now.add(Calendar.DAY_OF_YEAR, 14)
            now.add(Calendar.HOUR_OF_DAY, -2)
            // expiresIn is copied through unchanged, but the date passed last is the one computed
            // above, and the fourth field is set to an empty string.
            OAuthToken(
                it.accessToken,
                it.expiresIn,
                it.tokenType,
                "",
                it.refreshToken,
                now.time
            )
        }
    }

    /**
     * Exchanges the Facebook access token for an authorisation code,
     * then exchanges that code for a RendaRex token.
     */
    override fun getTokenFacebook(accessToken: String): io.reactivex.Single<OAuthToken> {

        // Two requests in order: the Facebook token yields an authorizationCode, which is then
        // exchanged with the client secret and id for a token. If the first request fails, the
        // second is never made.
        return rendaRexApiServiceV3.getFacebookAccessToken(AccessTokenBodyV3(accessToken)).flatMap {
            rendaRexApiServiceV3.getAccessTokenV3(
                SocialOAuthTokenV3(
                    context.resources.getString(R.string.client_credential_secret),
                    "authorization_code",
                    it.authorizationCode,
                    context.resources.getString(R.string.client_credential_id),
                    "/"
                )
            ).map {
                val now = Calendar.getInstance()
                now.add(Calendar.DAY_OF_YEAR, 14)
                now.add(Calendar.HOUR_OF_DAY, -2)
                OAuthToken(
                    it.accessToken,
                    it.expiresIn,
                    it.tokenType,
                    "",
                    it.refreshToken,
                    now.time
                )
            }
        }
    }

    /**
     * Same two-step exchange as the Facebook flow, starting from the Google uid instead of a
     * Facebook access token.
     */
    override fun getTokenGoogleSignIn(googleUid: String): io.reactivex.Single<OAuthToken> {

        return rendaRexApiServiceV3.getGoogleAccessToken(AccessTokenBodyV3(googleUid)).flatMap {
            rendaRexApiServiceV3.getAccessTokenV3(
                SocialOAuthTokenV3(
                    context.resources.getString(R.string.client_credential_secret),
                    "authorization_code",
                    it.authorizationCode,
                    context.resources.getString(R.string.client_credential_id),
                    "/"
                )
            ).map {
                val now = Calendar.getInstance()
                now.add(Calendar.DAY_OF_YEAR, 14)
                now.add(Calendar.HOUR_OF_DAY, -2)
                OAuthToken(
                    it.accessToken,
                    it.expiresIn,
                    it.tokenType,
                    "",
                    it.refreshToken,
                    now.time
                )
            }
        }
    }

    /**
     * Client credentials grant: identifies only the app, with no user, so the resulting token
     * stands for no signed-in account.
     */
    override fun getToken(): io.reactivex.Single<OAuthToken> {

        val clientId = context.getString(R.string.client_credential_id)
        val clientSecret = context.getString(R.string.client_credential_secret)
        return rendaRexApiServiceV3.getAccessToken(
            AccessTokenBody(
                "client_credentials",
                clientId,
                clientSecret
            )
        ).map {
            val now = Calendar.getInstance()
            now.add(Calendar.DAY_OF_YEAR, 14)
            now.add(Calendar.HOUR_OF_DAY, -2)
            OAuthToken(
                it.accessToken,
                it.expiresIn,
                it.tokenType,
                "",
                it.refreshToken,
                now.time
            )
        }
    }

    /**
     * Exchanges an SSO authorization code and the caller's redirect URI for a token, using the
     * authorization_code grant.
     */
    override fun getSSOAuthToken(code: String, redirectUri: String): io.reactivex.Single<OAuthToken> {
        val clientId = context.getString(R.string.client_credential_id)
        val clientSecret = context.getString(R.string.client_credential_secret)
        return rendaRexApiServiceV3.getSSOToken(
            SSOTokenBody(
                clientId,
                clientSecret,
                "authorization_code",
                code,
                redirectUri
            )
        ).map {
            val now = Calendar.getInstance()
            now.add(Calendar.DAY_OF_YEAR, 14)
            now.add(Calendar.HOUR_OF_DAY, -2)
            OAuthToken(
                it.accessToken,
                it.expiresIn,
                it.tokenType,
                "",
                it.refreshToken,
                now.time
            )
        }
    }

    /**
     * Refresh authentication token
     *
     * @param refreshToken refresh token
     * @return access token response
     */
    override fun refreshToken(refreshToken: String): io.reactivex.Single<OAuthToken> {

        val clientId = context.getString(R.string.client_credential_id)
        val clientSecret = context.getString(R.string.client_credential_secret)
        // The new refresh token is taken from the response, so callers should store the returned
        // OAuthToken in place of the old one.
        return rendaRexApiServiceV3.refreshToken(V3RefreshTokenBody("refresh_token", refreshToken, clientId, clientSecret)).map {
            val now = Calendar.getInstance()
            now.add(Calendar.DAY_OF_YEAR, 14)
            now.add(Calendar.HOUR_OF_DAY, -2)
            OAuthToken(
                it.accessToken,
                it.expiresIn,
                it.tokenType,
                "",
                it.refreshToken,
                now.time
            )
        }
    }

}
