/*
 * Wraps one page of Photo items with a total count and next/previous links and page numbers.
 */
package com.rendarex.data.client.model.v2.response

data class PhotoResponse(
    val items: List<Photo>,
    val total: Int,
    val next: String,
    val previous: String,
    val nextPage: Int,
    val previousPage: Int
)
