/*
 * Wraps a Stage list with an Int total and nullable next/previous paging fields.
 */
package com.rendarex.data.client.model.v2.response

data class StageResponse(
    val total: Int,
    val next: String?,
    val previous: String?,
    val nextPage: Int?,
    val previousPage: Int?,
    val meta: String?,
    val items: List<Stage>
)
