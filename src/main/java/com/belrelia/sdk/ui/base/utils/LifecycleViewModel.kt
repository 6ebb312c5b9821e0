/*
 * A ViewModel that is its own LifecycleOwner and starts RESUMED, so the scope delegate works at
 * once; moving the registry to DESTROYED in onCleared passes through ON_PAUSE, which cancels the
 * scope's coroutines.
 */
package com.belrelia.sdk.ui.base.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.CoroutineScope

open class LifecycleViewModel : ViewModel(), LifecycleOwner {
    private val lifecycleRegistry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    val scope: CoroutineScope by LifecycleCoroutineScope()

    override fun onCleared() {
        super.onCleared()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }
}
