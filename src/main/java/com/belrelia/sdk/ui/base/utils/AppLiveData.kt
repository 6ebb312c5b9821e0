/*
 * AppLiveData sets its value at construction, so observers receive it right away. asImmutable and
 * asMutable only change the static type of the same object. AppObserver counts, per instance, how
 * its handler classed each change.
 */
package com.belrelia.sdk.ui.base.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * The SDK's MutableLiveData: it always starts with a value, and posting from a background thread is
 * allowed as for any LiveData.
 */
@Suppress("UNCHECKED_CAST")
open class AppLiveData<T>(value: T?) : MutableLiveData<T>(value as T) {

    /** The same live data, for writing. */
    fun asMutable(): AppLiveData<T> = this
}

/** The same live data, handed out read-only. */
fun <T> MutableLiveData<T>.asImmutable(): LiveData<T> = this

/**
 * An observer whose handler tells how each value was taken (ignored, skipped or observed), so that
 * observeWith can skip the first values or stop after a count.
 */
class AppObserver<T>(private val handler: (AppObserver<T>, T) -> State) : Observer<T> {

    enum class State { IGNORED, SKIPPED, OBSERVED }

    var enabled = true
    var tag: String? = null
    /**
     * Counts since this observer was made; only onChanged raises them.
     */
    var skipped = 0
        private set
    var observed = 0
        private set

    /**
     * IGNORED changes neither count.
     */
    override fun onChanged(value: T) {
        when (handler(this, value)) {
            State.SKIPPED -> skipped++
            State.OBSERVED -> observed++
            State.IGNORED -> Unit
        }
    }
}
