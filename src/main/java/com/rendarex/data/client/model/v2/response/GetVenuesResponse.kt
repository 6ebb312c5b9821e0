/*
 * Holds one page of Venue items with a total, neighbouring-page values and meta strings.
 */
package com.rendarex.data.client.model.v2.response

data class GetVenuesResponse(
    val items: List<Venue>,
    val total: Int,
    val next: String,
    val previous: String,
    val nextPage: Int,
    val previousPage: Int,
    val meta: List<String>
)
