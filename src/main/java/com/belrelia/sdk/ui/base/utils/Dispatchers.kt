/*
 * Names the coroutine dispatchers for Kotlin and Java callers, and turns a one-shot callback into
 * a suspending call.
 */
package com.belrelia.sdk.ui.base.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/** Where the screens' work runs: network and disk work on IO, computing on BG, views on UI. */
val IO: CoroutineContext get() = Dispatchers.IO
/**
 * Without this, the property's getter would be getBG on the JVM and clash with the function below;
 * Java calls it bg(). UI gets the same treatment against getUI.
 */
@get:JvmName("bg")
val BG: CoroutineContext get() = Dispatchers.Default
@get:JvmName("ui")
val UI: CoroutineContext get() = Dispatchers.Main

fun getUI(): CoroutineContext = UI
fun getBG(): CoroutineContext = BG

/**
 * Waits (on the main thread, where observers are registered) for the first value that observer hands
 * to its callback; gives null when none arrives within timeout ms.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> suspendAsync(timeout: Long = Long.MAX_VALUE, observer: ((T) -> Unit) -> Unit): T =
    withContext(UI) {
        // The default timeout of Long.MAX_VALUE waits with no practical limit. On timeout, null is
        // cast to T.
        withTimeoutOrNull(timeout) {
            // isActive drops every value after the first, because resuming twice would throw.
            suspendCancellableCoroutine<T> { cont ->
                observer { value -> if (cont.isActive) cont.resume(value) }
            }
        } as T
    }
