package com.rendarex.data.client.model.v2.response

/**
 * One team's line of a league table.
 */
data class LeagueTableRow(
    val position: Int,
    val team: String?,
    val logoUrl: String?,
    val played: Int,
    val won: Int,
    val drawn: Int,
    val lost: Int,
    val goalDifference: Int,
    val points: Int
)
