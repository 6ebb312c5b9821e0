/*
 * Sets Accept-Language on every request to the language code of the device's default locale. The
 * locale is read on each call, so a locale change applies to later requests.
 */
package com.rendarex.data.interceptor

import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Response

class LanguageHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val newRequest = originalRequest.newBuilder()
                .header(languageHeader, Locale.getDefault().language)
                .build()
        val response = chain.proceed(newRequest)

        return response
    }

    companion object {
        private const val languageHeader = "Accept-Language"
    }
}
