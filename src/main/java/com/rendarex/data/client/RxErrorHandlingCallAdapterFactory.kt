/*
 * Wraps Retrofit's standard RxJava 2 adapter factory so that every reactive call type reports
 * failures in one exception type. get delegates to the standard factory and wraps the adapter it
 * returns. adapt then adds an error-resume step to the adapted stream. The factory must be
 * registered with Retrofit in place of the plain RxJava 2 factory for this mapping to apply.
 */
package com.rendarex.data.client

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type

/**
 * RxJava 2 call adapters whose errors arrive as ApiCallException, with the original failure
 * (an HttpException for an error answer, an IOException for a network failure) as its cause.
 */
class RxErrorHandlingCallAdapterFactory private constructor(private val context: Context) : CallAdapter.Factory() {

    /**
     * Built with create(), so calls run on the subscribing thread unless a scheduler is added
     * further down.
     */
    private val original = RxJava2CallAdapterFactory.create()

    /** A failed API call; the cause is what Retrofit or OkHttp reported. */
    class ApiCallException(cause: Throwable) : RuntimeException(cause.message, cause)

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // The standard factory returns null for a return type that is not reactive, and passing
        // that null on lets Retrofit try its next factory.
        @Suppress("UNCHECKED_CAST")
        val wrapped = original.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return RxCallAdapterWrapper(wrapped)
    }

    /**
     * Type arguments are erased to Any, so one wrapper serves every service method, and
     * responseType is passed through unchanged.
     */
    private class RxCallAdapterWrapper(private val wrapped: CallAdapter<Any, Any>) : CallAdapter<Any, Any> {
        override fun responseType(): Type = wrapped.responseType()

        override fun adapt(call: Call<Any>): Any {
            // An ApiCallException is kept as it is, so one is never wrapped inside another.
            val wrap = { e: Throwable -> if (e is ApiCallException) e else ApiCallException(e) }
            // Each of the five Rx types gets its own matching error(), and any other adapted type
            // passes through without error mapping.
            return when (val adapted = wrapped.adapt(call)) {
                is Single<*> -> adapted.onErrorResumeNext { e: Throwable -> Single.error(wrap(e)) }
                is Flowable<*> -> adapted.onErrorResumeNext { e: Throwable -> Flowable.error(wrap(e)) }
                is Observable<*> -> adapted.onErrorResumeNext { e: Throwable -> Observable.error(wrap(e)) }
                is Maybe<*> -> adapted.onErrorResumeNext { e: Throwable -> Maybe.error(wrap(e)) }
                is Completable -> adapted.onErrorResumeNext { e: Throwable -> Completable.error(wrap(e)) }
                else -> adapted
            }
        }
    }

    /**
     * create is the only way to build the factory, because the constructor is private.
     */
    companion object {
        @JvmStatic
        fun create(context: Context): CallAdapter.Factory = RxErrorHandlingCallAdapterFactory(context)
    }
}
