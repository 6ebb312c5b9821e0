package com.belrelia.sdk.ui.base.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver as j
import androidx.lifecycle.LifecycleOwner as k
import androidx.lifecycle.OnLifecycleEvent as t

import com.belrelia.sdk.core.utils.LogUtils

import java.util.concurrent.CancellationException

import kotlin.properties.ReadOnlyProperty as a_2

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope as ak
import kotlinx.coroutines.plus
import kotlinx.coroutines.GlobalScope as bp
import kotlinx.coroutines.Job
import kotlinx.coroutines.Job as bw

internal class LifecycleCoroutineScope : j, a_2<k, ak> {

    private var cachedScope: ak? = null
    private var job: bw? = null

    // The scope is created lazily and recreated after the owner has paused
    override fun getValue(thisRef: k, property: kotlin.reflect.KProperty<*>): ak {
        // The scope is built once and reused until onPause clears it. The next access builds a new
        // job and scope.
        if (cachedScope == null) {
            job = Job()
            // Registration is repeated on every rebuild so that onPause is delivered for each new
            // job.
            thisRef.lifecycle.addObserver(this)

            cachedScope = bp.plus(
                BG
            ).plus(
                job!!
            ).plus(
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

    @t(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        job?.cancel()
        job = null

        // Clearing the cached scope together with the job forces getValue to rebuild both on the
        // next access, instead of returning a scope tied to a stale job.
        cachedScope = null
    }
}
