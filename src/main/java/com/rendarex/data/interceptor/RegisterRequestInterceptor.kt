/*
 * Starts device registration the first time a request passes through while the device is not
 * registered, then lets every request proceed without waiting for registration. The registering
 * flag stops a second sync from starting while one is in flight. It is reset only on error, so a
 * later request can try again. Success is recorded in Preferences, so later requests skip the
 * check.
 */
package com.rendarex.data.interceptor

import android.content.Context

import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.device.DeviceInteractorImpl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import okhttp3.Interceptor
import okhttp3.Response

import timber.log.Timber

class RegisterRequestInterceptor(context: Context) : Interceptor {
    private var registering = false
    private val preferences = Preferences(context)

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
        /**
         * registering to handle too many request before registration succeed
         */
        if (!registering && !preferences.isDeviceRegistered) {
            registering = true
            // sync runs on an io thread and delivers results on the main thread; the subscription
            // is not kept, so it cannot be cancelled from here.
            DeviceInteractorImpl().sync()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : DisposableSubscriber<StandardResponse>() {
                        override fun onNext(standardResponse: StandardResponse) {
                            Timber.d(standardResponse.message)
                        }

                        override fun onError(t: Throwable) {
                            Timber.e(t)
                            registering = false
                        }

                        override fun onComplete() {
                            Timber.d("Registration successful")
                            // Registration counts as done only on completion, not on onNext.
                            preferences.isDeviceRegistered = true
                        }
                    })
        }

        val response = chain.proceed(builder.build())

        return response
    }
}
