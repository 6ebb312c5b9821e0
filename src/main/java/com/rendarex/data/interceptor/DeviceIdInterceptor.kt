/*
 * Sets the device id header on each request. The id is read from a new Preferences instance on
 * every call, so a changed stored id applies to the next request.
 */
package com.rendarex.data.interceptor

import android.content.Context

import com.rendarex.data.helper.Preferences

import okhttp3.Interceptor
import okhttp3.Response

class DeviceIdInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val deviceId = Preferences(context).deviceId
        val newRequest = originalRequest.newBuilder()
                .header(deviceIdHeader, deviceId)
                .build()
        val response = chain.proceed(newRequest)

        return response
    }

    companion object {
        private const val deviceIdHeader = "X-Ls-DeviceId"
    }
}
