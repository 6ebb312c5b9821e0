/*
 * Reads an Optional as a nullable value. Has(null) also reads as null, so isNotNull is false for
 * it.
 */
@file:JvmName("OptionalKt")

package com.rendarex.data.util

val <T> Optional<T>.value
    get() = when (this) {
        is Optional.Has -> element
        is Optional.None -> null
    }

val <T> Optional<T>.isNotNull
    get() = value != null
