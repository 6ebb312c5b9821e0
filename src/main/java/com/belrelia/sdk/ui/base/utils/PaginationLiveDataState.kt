/*
 * Holds the data, flags and page counters of one pagination snapshot.
 */
package com.belrelia.sdk.ui.base.utils

data class PaginationLiveDataState<T>(val data: ArrayList<T>, val isLoading: Boolean, val error: Boolean, val reset: Boolean, val loadedPages: Int, val pendingPage: Int, val hasMorePages: Boolean)
