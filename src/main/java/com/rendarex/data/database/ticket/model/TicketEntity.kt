/*
 * Holds one ticket as an immutable record of seat, venue, price, event links and its sharing and
 * redemption state, and derives a single event identifier from its two optional event references.
 */
package com.rendarex.data.database.ticket.model

import com.rendarex.data.api.type.TicketStatus
import com.rendarex.data.database.root.entities.EventDateResponseEntity
import java.util.Date

/**
 * Only id, createdAt, updatedAt and status are required; canShare defaults to false, and every
 * other field may be null.
 */
data class TicketEntity(
        val id: Int,
        val seat: String?,
        val qrCodeUrl: String?,
        val sessionDate: String?,
        val title: String?,
        val externalEventId: Int?,
        val eventUId: String?,
        val barCode: String?,
        val sectorName: String?,
        val venueName: String?,
        val venueRoom: String?,
        val clientName: String?,
        val clientEmail: String?,
        val price: Double?,
        val currency: CurrencyEntity?,
        val createdAt: Date,
        val updatedAt: Date,
        val event: BasicEventEntity?,
        val eventDate: EventDateResponseEntity?,
        val row: String?,
        val section: String?,
        val externalCustomerRef: String?,
        val externalCardRef: String?,
        val entrance: String?,
        val shareLink: String?,
        val canShare: Boolean = false,
        val mapImageUrl: String?,
        val mapUrl: String?,
        val legalLongText: String?,
        val legalShortText: String?,
        val status: TicketStatus,
        val sharerEmail: String?,
        val sharedAt: Date?,
        val redeemerEmail: String?,
        val redeemedAt: Date?,
) {
    /**
     * Prefers the numeric externalEventId as text, falls back to eventUId, and returns "0" when
     * both are null; for example, 42 gives "42", while null with eventUId "e1" gives "e1".
     */
    fun getEventId(): String = externalEventId?.toString() ?: eventUId ?: "0"
}
