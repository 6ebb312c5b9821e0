package com.belrelia.sdk.ui.base.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel as aa
import androidx.lifecycle.LifecycleOwner as k
import androidx.lifecycle.LifecycleRegistry as l
import kotlinx.coroutines.CoroutineScope as ak

open class LifecycleViewModel : aa(), k {
    /**
     * The registry starts in RESUMED so that the scope and lifecycle-bound observers work as soon
     * as the view model exists.
     */
    private val lifecycleRegistry = l(this).apply { currentState = Lifecycle.State.RESUMED }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    val scope: ak by LifecycleCoroutineScope()

    override fun onCleared() {
        super.onCleared()
        // Moving to DESTROYED on clear stops observers bound to this owner.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }
}
