/*
 * Sealed wrapper holding either one element (Has) or nothing (None).
 */
package com.rendarex.data.util

sealed class Optional<out T> {
    class Has<T>(val element: T) : Optional<T>()
    object None : Optional<Nothing>()
}
