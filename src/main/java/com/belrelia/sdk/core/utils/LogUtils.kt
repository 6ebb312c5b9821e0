/*
 * Forwards to android.util.Log under the caller's tag; e with a throwable uses the throwable's
 * message as the text. The fe variants also log at error level, and the wtf without a tag uses a
 * fixed SDK tag.
 */
package com.belrelia.sdk.core.utils

import android.util.Log

/**
 * The SDK's log, written to the platform log under each caller's tag.
 */
object LogUtils {
    @JvmStatic
    fun e(tag: String, throwable: Throwable) { Log.e(tag, throwable.message, throwable) }

    @JvmStatic
    fun e(tag: String, message: String) { Log.e(tag, message) }

    @JvmStatic
    fun i(tag: String, message: String) { Log.i(tag, message) }

    @JvmStatic
    fun wtf(tag: String, message: String) { Log.wtf(tag, message) }

    @JvmStatic
    fun fe(tag: String, message: String) { Log.e(tag, message) }

    @JvmStatic
    fun fe(tag: String, message: String, throwable: Throwable) { Log.e(tag, message, throwable) }

    @JvmStatic
    fun wtf(message: String) { Log.wtf("AXS", message) }
}
