/*
 * Supplies a LifecycleOwner with a coroutine scope through property delegation. The first read
 * creates a Job, registers this object on the owner's lifecycle and builds the scope from
 * GlobalScope, BG, that Job and a handler that logs every uncaught exception except cancellation.
 * The same scope and Job are then returned until ON_PAUSE.
 */
package com.belrelia.sdk.ui.base.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.belrelia.sdk.core.utils.LogUtils

import java.util.concurrent.CancellationException

import kotlin.properties.ReadOnlyProperty

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.plus
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job

internal class LifecycleCoroutineScope : LifecycleObserver, ReadOnlyProperty<LifecycleOwner, CoroutineScope> {

    private var cachedScope: CoroutineScope? = null
    private var job: Job? = null

    // The scope is created lazily and recreated after the owner has paused
    override fun getValue(thisRef: LifecycleOwner, property: kotlin.reflect.KProperty<*>): CoroutineScope {
        if (cachedScope == null) {
            job = Job()
            thisRef.lifecycle.addObserver(this)

            cachedScope = GlobalScope.plus(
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

    /**
     * Cancelling the job stops every coroutine started from the current scope; clearing both
     * fields makes the next getValue build a new Job and scope instead of returning a cancelled
     * one.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        job?.cancel()
        job = null

        cachedScope = null
    }
}
