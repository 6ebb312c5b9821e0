package com.belrelia.sdk.ui.base.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.j
import androidx.lifecycle.k
import androidx.lifecycle.t

import com.belrelia.sdk.core.utils.LogUtils

import java.util.concurrent.CancellationException

import kotlin.b.a_2

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ak
import kotlinx.coroutines.al
import kotlinx.coroutines.bp
import kotlinx.coroutines.bw
import kotlinx.coroutines.bz

internal class LifecycleCoroutineScope : j, a_2<k, ak> {

    private var cachedScope: ak? = null
    private var job: bw? = null

    // The scope is created lazily and recreated after the owner has paused
    override fun getValue(thisRef: k, property: kotlin.reflect.k<*>): ak {
        // The scope is built once and reused until onPause clears it. The next access builds a new
        // job and scope.
        if (cachedScope == null) {
            job = bz.a()
            // Registration is repeated on every rebuild so that onPause is delivered for each new
            // job.
            thisRef.lifecycle.a(this)

            cachedScope = al.a(
                al.a(
                    al.a(bp.a, BG),
                    job!!
                ),
                CoroutineExceptionHandler { context, exception ->
                    if (exception !is CancellationException) LogUtils.fe(
                        "AsyncHelper",
                        "async<$context>::",
                        exception
                    )
                }
            )
        }
        return cachedScope!!
    }

    @t(a = Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        job?.a()
        job = null

        // Clearing the cached scope together with the job forces getValue to rebuild both on the
        // next access, instead of returning a scope tied to a stale job.
        cachedScope = null
    }
}
