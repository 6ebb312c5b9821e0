/*
 * Adapts a two-argument function into a Comparator by casting its result to Number and truncating
 * it to Int.
 */
package com.belravel.nba.mobile.home.recycler.utils

import java.util.Comparator

internal class FunctionComparator(
    private val function: (Any?, Any?) -> Any?
) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        return (function(o1, o2) as Number).toInt()
    }
}
