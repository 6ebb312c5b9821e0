/*
 * A base class for REST client modules that builds their request logging.
 */
package com.rendarex.data.di.module

import okhttp3.logging.HttpLoggingInterceptor
import android.util.Log

/**
 * What the REST client modules share: a logging interceptor that writes each request and answer
 * to the log under the module's tag.
 */
abstract class BaseRestClientModule {

    protected fun createHttpLoggingInterceptor(tag: String): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
            Log.d(tag, message)
        })
        // BODY logs the headers and full bodies of both requests and answers, each line going
        // through Log.d under the given tag.
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        return interceptor
    }
}
