/*
 * Each function hands its argument unchanged to the CheckExtensionsKt check it names and returns
 * that check's result.
 */
package com.rendarex.sdk.util

// The Kotlin forms of the checks in CheckExtensionsKt, as the Kotlin callers name them.

fun CharSequence?.isNotNullOrBlank(): Boolean = CheckExtensionsKt.isNotNullOrBlank(this)

fun isNotNullOrEmpty(value: CharSequence?): Boolean = CheckExtensionsKt.isNotNullOrEmpty(value)
