package com.rendarex.common.text

/** Cuts a string to a maximum length (same rule as com.rendarex.common.util.StringTruncator). */
object StringTruncator {

    @JvmStatic
    fun truncate(value: String, maxLength: Int, fromStart: Boolean): String =
        com.rendarex.common.util.StringTruncator.truncate(value, maxLength, fromStart)
}
