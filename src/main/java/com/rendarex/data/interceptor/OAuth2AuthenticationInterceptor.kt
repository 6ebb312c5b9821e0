/*
 * Attaches the stored OAuth header to outgoing requests when the stored token has an access token;
 * otherwise requests go out unchanged.
 */
package com.rendarex.data.interceptor

import android.content.Context

import com.rendarex.data.helper.Preferences

import okhttp3.Interceptor
import okhttp3.Response

class OAuth2AuthenticationInterceptor(
    context: Context
) : Interceptor {
    private val preferences = Preferences(context)

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
        val token = preferences.oAuthToken
        // The == true comparison treats a null token the same as one without an access token.
        if (token?.hasAccessToken() == true) {
            builder.addHeader("Authorization", token.computeHeader())
        }
        val response = chain.proceed(builder.build())

        return response
    }
}
