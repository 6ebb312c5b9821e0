/*
 * When OkHttp receives an authentication challenge, this authenticator refreshes the OAuth token
 * synchronously and returns the request with a new Authorization header for OkHttp to retry.
 */
package com.rendarex.data.interceptor

import android.content.Context

import com.rendarex.data.helper.Preferences
import com.rendarex.data.util.OAuthManager

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class OAuth2TokenAuthenticator(context: Context) : Authenticator {
    /**
     * Created lazily by the getter on first read; oAuthManager2 unwraps it, and it is non-null
     * once that getter has run.
     */
    private var oAuthManager: OAuthManager? = null
        get() {
            if (field == null) {
                field = OAuthManager()
            }
            return field
        }

    private val oAuthManager2 get() = oAuthManager!!

    private val preferences = Preferences(context)

    override fun authenticate(route: Route?, response: Response): Request? {
        var result = try {
            // blockingGet waits on OkHttp's calling thread, and a stored token is still preferred
            // over the refreshed one when present.
            val refreshedToken = oAuthManager2.getRefreshedToken().blockingGet()
            val token = preferences.oAuthToken ?: refreshedToken
            token.computeHeader()
        } catch (e: Exception) {
            // On any failure the stored header is reused, or an empty header is sent if no token
            // is stored.
            preferences.oAuthToken?.computeHeader() ?: ""
        }

        return response.request()
            .newBuilder()
            .header("Authorization", result)
            .build()
    }
}
