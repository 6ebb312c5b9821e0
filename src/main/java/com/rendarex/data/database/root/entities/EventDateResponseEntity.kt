/*
 * Holds one event date record: its id, nullable start, end and door times, time zone, ticket
 * status and four nullable ticket URL fields.
 */
package com.rendarex.data.database.root.entities

import java.util.Date

data class EventDateResponseEntity(
    val id: Int,
    val startingDate: Date?,
    val endingDate: Date?,
    val doorStartDate: Date?,
    val doorEndDate: Date?,
    val timeZone: String?,
    val ticketStatus: String?,
    val generalTicketUrl: String?,
    val premiumTicketUrl: String?,
    val suiteTicketUrl: String?,
    val alertTicketUrl: String?
)
