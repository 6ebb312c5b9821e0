/*
 * Pairs data with its loading flag and whether setting it cancels loading.
 */
package com.belrelia.sdk.ui.base.utils

data class LoadableLiveDataState<T>(
    val data: T,
    val isLoading: Boolean,
    internal val shouldCancelTask: Boolean = true
) {
    @JvmName("loading")
    fun isLoading(): Boolean = isLoading
}
