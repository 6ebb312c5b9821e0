/*
 * True as soon as any element satisfies condition; the search stops at the first match, and an
 * empty list gives false.
 */
package com.rendarex.data.util

fun <T> List<T>.contains(condition: (T) -> Boolean) = this.find { condition.invoke(it) } != null
