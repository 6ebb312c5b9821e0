/*
 * Base for APIs whose requests need a user access token. The shared OkHttp client refreshes a
 * cached token older than three hours before sending. It also retries with a refreshed token when
 * the server answers 401. Refreshing runs synchronously on the network thread and writes the new
 * token into the SDK cache.
 */
package com.belrelia.sdk.core.api.token

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.BaseApi
import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.models.AccessToken
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.core.networking.AXSResponse
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

abstract class AuthorizedApi(apiDelegate: AxsApiDelegate) : BaseApi<AxsApiDelegate>(apiDelegate) {

    companion object {
        /**
         * 3,600,000 ms is one hour; the expiry period is three times that, 10,800,000 ms.
         */
        private const val TOKEN_UPDATE_PERIOD = 60L * 60 * 1000
        private const val TOKEN_EXPIRATION_PERIOD = 3 * TOKEN_UPDATE_PERIOD
    }

    private val tokenApi = RefreshTokenApi(apiDelegate)

    /**
     * This throws when the cached token has no refresh token. A positive response code without
     * data means the server rejected the refresh, so the user is signed out. A code of zero or
     * less leaves the session as it is and returns null.
     */
    private fun updateToken(token: AccessToken): AccessToken? {
        val response = AXSCall<AccessToken, AXSApiError> {
            tokenApi.updateAccessToken(token.refreshToken!!)
        }.execute()

        if (response.data != null) {
            AXSSDK.Modules.Managers.cache.accessToken = response.data
        } else if (response.responseCode > 0) {
            AXSSDK.user.signOut()
        }

        return response.data
    }

    /**
     * The interceptor runs before every request; the authenticator runs only after an
     * authentication challenge.
     */
    protected val authHttpClient = AXSRequest.getClient {
        authenticator(TokenAuthenticator())
        addInterceptor(RefreshTokenInterceptor())
    }

    protected fun <Data, Error : AXSAuthorizationApiError> addAuthorization(
        request: AXSRequest<Data, Error>,
        token: String? = null
    ): AXSRequest<Data, Error> {
        // The request is sent through the client that refreshes tokens. An explicit token wins
        // over the delegate's user token.
        request.client = authHttpClient
        (token ?: apiDelegate.userToken)?.let {
            request.query[QUERY_ACCESS_TOKEN] = it
        } ?: run {
            // Without a token the request is answered locally as unauthorized
            request.response = AXSResponse(null, request.errorReader("", 0)?.with { unauthorized = true }, 0)
        }

        return request
    }

    inner class RefreshTokenInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()

            // A token refreshed three hours ago or earlier is renewed first. If renewal fails, the
            // original request goes out unchanged.
            val updatedRequest = AXSSDK.Modules.Managers.cache.accessToken?.takeIf {
                System.currentTimeMillis() - it.refreshedIn >= TOKEN_EXPIRATION_PERIOD
            }?.let {
                updateToken(it)?.let { token ->
                    val url = request.url().newBuilder()
                        .setQueryParameter(QUERY_ACCESS_TOKEN, token.accessToken).build()
                    request.newBuilder().url(url).build()
                }
            } ?: request

            val response = chain.proceed(updatedRequest)

            return response
        }
    }

    inner class TokenAuthenticator : Authenticator {
        /**
         * OkHttp calls this after a 401. Returning a rebuilt request retries it with the new
         * access token, and returning null gives up and passes the 401 on.
         */
        override fun authenticate(route: Route?, response: Response): Request? {
            val accessToken = AXSSDK.Modules.Managers.cache.accessToken

            accessToken?.let {
                updateToken(it)?.let { token ->
                    val url = response.request().url().newBuilder()
                        .setQueryParameter("access_token", token.accessToken).build()
                    return response.request().newBuilder().url(url).build()
                }
            }

            return null
        }
    }
}
