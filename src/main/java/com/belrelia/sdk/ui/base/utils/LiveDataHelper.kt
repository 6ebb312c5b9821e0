/*
 * LiveData extensions, most of which route into observeWith. That function wraps the callback in
 * an AppObserver whose enabled flag and skipped and observed counters decide each delivery. The
 * wrappers differ in whether they bind to an owner or use observeForever ("Anywhere"), pass over
 * the first qualifying value (Later), stop after one call (Once), or drop loading states and
 * unwrap data (Loaded). The plus operator merges change signals, and the suspend helpers hand a
 * once-observer to suspendAsync with a timeout.
 */
package com.belrelia.sdk.ui.base.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.asMutable(): MutableLiveData<T>? = this as? MutableLiveData<T>

/**
 * Assigning the current value back re-dispatches it to active observers even though it is
 * unchanged; setValue has to run on the main thread.
 */
fun <T> MutableLiveData<T>.notifyObservers() {
    value = value
}

fun <T> LiveData<T>.observe(
    owner: LifecycleOwner,
    observer: (T) -> Unit
) = observeWith(owner, observer = observer)

fun <T> LiveData<T>.observeAnywhere(observer: (T) -> Unit) = observeWith(observer = observer)
/**
 * The Anywhere variants use observeForever, so the observer stays until a count or cancelOn rule
 * removes it or the caller removes the returned Observer.
 */
fun <T> LiveData<T>.observeAnywhereLater(observer: (T) -> Unit) = observeWith(skipObserve = 1, observer = observer)
fun <T> LiveData<T>.observeAnywhereLaterOnce(observer: (T) -> Unit) =
    observeWith(skipObserve = 1, countObserve = 1, observer = observer)

fun <T> LiveData<T>.observeAnywhereOnce(observer: (T) -> Unit) = observeWith(countObserve = 1, observer = observer)
fun <T> LiveData<T>.observeAnywhereUntil(cancelOn: (T) -> Boolean, observeCanceling: Boolean = true, observer: (T) -> Unit) = observeWith(cancelOn = cancelOn, observeCanceling = observeCanceling, observer = observer)

fun <T> LiveData<T>.observeLater(
    owner: LifecycleOwner,
    observer: (T) -> Unit
) =
    observeWith(owner, skipObserve = 1, observer = observer)

fun <T> LiveData<T>.observeLaterOnce(
    owner: LifecycleOwner,
    observer: (T) -> Unit
) =
    observeWith(owner, skipObserve = 1, countObserve = 1, observer = observer)

fun <T> LiveData<LoadableLiveDataState<T>>.observeLoaded(
    owner: LifecycleOwner,
    observer: (T) -> Unit
) =
    observeWith(owner, filterPredicate = { !it.isLoading }) { observer(it.data) }

fun <T> LiveData<LoadableLiveDataState<T>>.observeLoadedAnywhere(observer: (T) -> Unit) = observeWith(filterPredicate = { !it.isLoading }) { observer(it.data)}
fun <T> LiveData<LoadableLiveDataState<T>>.observeLoadedAnywhereOnce(observer: (T) -> Unit) = observeWith(filterPredicate = { !it.isLoading }, countObserve = 1) { observer(it.data)}

fun <T> LiveData<LoadableLiveDataState<T>>.observeLoadedOnce(
    owner: LifecycleOwner,
    observer: (T) -> Unit
) =
    observeWith(owner, filterPredicate = { !it.isLoading }, countObserve = 1) { observer(it.data) }

fun <T> LiveData<T>.observeOnce(
    owner: LifecycleOwner,
    observer: (T) -> Unit
) =
    observeWith(owner, countObserve = 1, observer = observer)

fun <T> LiveData<T>.observeUntil(
    owner: LifecycleOwner,
    cancelOn: (T) -> Boolean,
    observeCanceling: Boolean = true,
    observer: (T) -> Unit
) =
    observeWith(owner = owner, cancelOn = cancelOn, observeCanceling = observeCanceling, observer = observer)

fun <T> LiveData<T>.observeWith(
    owner: LifecycleOwner? = null,
    after: ((value: T) -> Boolean)? = null,
    cancelOn: ((value: T) -> Boolean)? = null,
    observeCanceling: Boolean = true,
    filterPredicate: ((value: T) -> Boolean)? = null,
    skipObserve: Int = 0,
    countObserve: Int = 0,
    tag: String? = null,
    observer: (T) -> Unit
): Observer<T> {
    val newObserver = AppObserver<T> { it, value ->
        if (after != null && !it.enabled)
            it.enabled = after(value)

        when {
            !it.enabled -> AppObserver.State.IGNORED
            else -> {
                when {
                    // cancelOn is checked before the filter and skip rules. With observeCanceling
                    // false, the matching value is dropped and SKIPPED is returned; otherwise it
                    // is delivered and OBSERVED is returned.
                    cancelOn != null && cancelOn(value) -> {
                        if (observeCanceling)
                            observer(value)

                        removeObserver(it)
                        if (!observeCanceling) return@AppObserver AppObserver.State.SKIPPED
                    }
                    (filterPredicate == null || filterPredicate(value)) && skipObserve <= it.skipped -> {
                        observer(value)

                        if (countObserve == it.observed + 1)
                            removeObserver(it)
                    }
                    else -> return@AppObserver AppObserver.State.SKIPPED
                }
                AppObserver.State.OBSERVED
            }
        }

    }
    // Without an after gate the observer starts enabled.
    newObserver.enabled = after == null
    newObserver.tag = tag

    // Fragments are observed through their view lifecycle; without an owner the observer is permanent
    val lifecycleOwner =
        (owner as? Fragment)?.viewLifecycleOwner
            ?: owner

    // LiveData removes lifecycle-bound observers when their owner is destroyed; the returned
    // observer lets callers remove either kind themselves.
    lifecycleOwner?.also { observe(it, newObserver) } ?: observeForever(newObserver)
    return newObserver
}

/**
 * The mediator emits Unit whenever either source emits, but only while the mediator itself has an
 * active observer.
 */
operator fun LiveData<*>.plus(other: LiveData<*>): MediatorLiveData<Unit> = MediatorLiveData<Unit>().also { mediator ->
    mediator.addSource(this, Observer {
        mediator.value = Unit
    })
    mediator.addSource(other, Observer {
        mediator.value = Unit
    })
}

/**
 * Unlike notifyObservers, this may be called from any thread; the value is read now and delivered
 * later on the main thread.
 */
fun <T> MutableLiveData<T>.postNotifyObservers() {
    postValue(value)
}

/**
 * Suspends until the first delivered value, with the timeout passed on to suspendAsync.
 */
suspend fun <T> LiveData<T>.suspendObserve(timeout: Long): T =
    suspendAsync(timeout, observer = { observeAnywhereOnce(it) })

suspend fun <T> LiveData<T>.suspendObserveLater(timeout: Long): T =
    suspendAsync(timeout, observer = { observeAnywhereLaterOnce(it) })


suspend fun <T> LiveData<LoadableLiveDataState<T>>.suspendObserveLoaded(timeout: Long): T =
    suspendAsync(timeout, observer = { observeLoadedAnywhereOnce(it) })
