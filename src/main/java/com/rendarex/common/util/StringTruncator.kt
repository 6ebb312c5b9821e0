/*
 * The single truncation rule behind both StringTruncator objects.
 */
package com.rendarex.common.util

/** Cuts a string to a maximum length. */
object StringTruncator {

    /** At most maxLength characters; with fromStart the first ones are kept, else the last ones. */
    @JvmStatic
    fun truncate(value: String, maxLength: Int, fromStart: Boolean): String {
        if (value.length <= maxLength) return value
        // With "abcdef" and maxLength 4, fromStart gives "abcd" and otherwise "cdef". A maxLength
        // of 0 gives an empty string, and a negative one makes substring throw.
        return if (fromStart) value.substring(0, maxLength) else value.substring(value.length - maxLength)
    }
}
