package com.rendarex.data.util

/**
 * Null for 0, which stands for "none selected", so the value is left out of a request.
 */
fun Int.makeOptionalIfZero(): Int? = if (this == 0) null else this
