/*
 * Injects NetworkUtil from the data component when the interceptor is built. When no network is
 * available, it rewrites requests so OkHttp answers only from its cache.
 */
package com.rendarex.data.interceptor

import com.rendarex.data.di.RendaRexData
import com.rendarex.data.util.NetworkUtil

import java.util.concurrent.TimeUnit
import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

class CacheRequestInterceptor : Interceptor {
    @Inject
    lateinit var networkUtil: NetworkUtil

    init {
        RendaRexData.component.inject(this)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
        if (!networkUtil.isNetworkAvailable()) {
            // only-if-cached forbids a network call, and max-stale accepts cached responses up to
            // 7 days old: TimeUnit.DAYS.toSeconds(7) gives 604800 seconds.
            builder.header("Cache-Control", "only-if-cached, max-stale=" + TimeUnit.DAYS.toSeconds(7).toInt())
        }

        return chain.proceed(builder.build())
    }
}
