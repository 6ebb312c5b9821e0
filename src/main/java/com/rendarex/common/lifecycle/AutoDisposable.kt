/*
 * Collects RxJava subscriptions and disposes them all when the bound Lifecycle reaches ON_DESTROY;
 * bindLifecycle must be called before add, which otherwise throws.
 */
package com.rendarex.common.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class AutoDisposable : LifecycleObserver {

     lateinit var compositeDisposable: CompositeDisposable

    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
        // Binding again replaces the container, so disposables added before a rebind are no longer
        // cleared by onDestroy.
        compositeDisposable = CompositeDisposable()
    }

    fun add(disposable: Disposable) {
        if (!this::compositeDisposable.isInitialized) {
            throw NotImplementedError("must bind AutoDisposable to a Lifecycle first")
        }
        compositeDisposable.add(disposable)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        compositeDisposable.clear()
    }

}
