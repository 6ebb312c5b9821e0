package com.rendarex.data.client.model.v2.response

/**
 * A competition whose league table can be shown.
 */
data class Competition(
    val id: Int,
    val name: String?,
    val season: String?
)
