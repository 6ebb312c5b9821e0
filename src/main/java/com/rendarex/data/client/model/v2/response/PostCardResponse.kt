/*
 * Wraps one page of PostCard items with a total count and next/previous links and page numbers.
 */
package com.rendarex.data.client.model.v2.response

data class PostCardResponse(
    val items: List<PostCard>,
    val total: Int,
    val next: String,
    val previous: String,
    val nextPage: Int,
    val previousPage: Int
)
