/*
 * Describes one sports match as a kind of GenericContent, combining the venue, both teams with
 * their scores, the competition and optional links.
 */
package com.rendarex.data.client.model.v2.response

/**
 * Only url and ticketUrl may be null; startAt stays a plain String, so it is not parsed into a
 * date here.
 */
data class Fixture (val id: Int,
               val category: String,
               val startAt: String,
               val isFullTime: Boolean,
               val imageUrl: String,
               val sportVenue: SportVenue,
               val url: Url?,
               val ticketUrl: Url?,
               val homeScore: Score,
               val awayScore: Score,
               val home: Team,
               val away: Team,
               val competition: Competition,
               val competitionStage: String) : GenericContent()
