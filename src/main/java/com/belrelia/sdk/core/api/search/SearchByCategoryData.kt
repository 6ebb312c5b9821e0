/*
 * Generic holder for a page of search items, optional top matches and a total.
 */
package com.belrelia.sdk.core.api.search

data class SearchByCategoryData<out T>(
    val items: List<T>?, val topMatch: List<T>?, val total: Int
)
