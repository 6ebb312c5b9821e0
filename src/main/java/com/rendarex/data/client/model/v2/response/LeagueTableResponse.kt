package com.rendarex.data.client.model.v2.response

/**
 * League table of one competition.
 */
data class LeagueTableResponse(
    val competition: Competition?,
    val items: List<LeagueTableRow>
)
