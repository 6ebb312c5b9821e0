/*
 * Forwards to com.rendarex.common.util.StringTruncator. The Context overload reads its limit from
 * the string_truncator_max_length integer resource and keeps the end of the text, so with a limit
 * of 4 "abcdef" becomes "cdef".
 */
package com.rendarex.common.text

import android.content.Context

/** Cuts a string to a maximum length (same rule as com.rendarex.common.util.StringTruncator). */
object StringTruncator {

    @JvmStatic
    fun truncate(value: String, maxLength: Int, fromStart: Boolean): String =
        com.rendarex.common.util.StringTruncator.truncate(value, maxLength, fromStart)

    /** Cuts a text shown on a screen to the length the app's screens allow. */
    @JvmStatic
    fun truncate(value: String, context: Context): String =
        truncate(value, context.resources.getInteger(com.rendarex.common.R.integer.string_truncator_max_length), false)
}
