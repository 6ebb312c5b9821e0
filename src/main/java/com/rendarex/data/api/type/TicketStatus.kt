/*
 * Lists the four ticket states the API can report.
 */
package com.rendarex.data.api.type

/**
 * State of a ticket as the API reports it.
 */
enum class TicketStatus {
    VALID, REDEEMED, CANCELLED, TRANSFERRED
}
