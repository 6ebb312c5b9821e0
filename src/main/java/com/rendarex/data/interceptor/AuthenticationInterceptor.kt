/*
 * Adds an Authorization header to every request. It uses the stored OAuth header when a logged-in
 * user has an access token, and otherwise uses the token given to the constructor.
 */
package com.rendarex.data.interceptor

import android.content.Context

import com.rendarex.data.helper.Preferences

import okhttp3.Interceptor
import okhttp3.Response

class AuthenticationInterceptor(
        context: Context,
        private val authToken: String
) : Interceptor {

    private val preferences = Preferences(context)

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
        val authFromPreferences = preferences.oAuthToken
        // All three checks must pass; a stored token without a logged-in user still falls back to
        // the constructor value.
        val authToken = if (authFromPreferences != null && authFromPreferences.hasAccessToken() && preferences.isUserLoggedIn) {
            authFromPreferences.computeHeader()
        } else {
            authToken
        }
        builder.addHeader("Authorization", authToken)
        val newRequest = builder.build()
        return chain.proceed(newRequest)
    }
}
