package com.rendarex.data.client.model.v2.response

/**
 * Page of competitions with a league table.
 */
data class CompetitionResponse(
    val total: Int,
    val items: List<Competition>
)
