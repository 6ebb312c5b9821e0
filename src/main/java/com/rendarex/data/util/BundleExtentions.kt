/*
 * Stores enums by ordinal and null values as -1, which getEnum turns back into the given default.
 */
package com.rendarex.data.util

import android.os.Bundle

inline fun <reified T : Enum<T>> Bundle.getEnum(key: String, default: T): T {
    val ordinal = getInt(key)
    var result = default

    if (ordinal >= 0) {
        result = enumValues<T>()[ordinal]
    }

    return result
}

fun <T : Enum<T>> Bundle.putEnum(key: String, value: T?) {
    putInt(key, value?.ordinal ?: -1)
}

fun Bundle.putInt(key: String, integer: Int?) {
    putInt(key, integer ?: -1)
}
