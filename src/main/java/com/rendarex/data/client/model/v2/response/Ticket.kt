/*
 * Holds one ticket record as an immutable data class derived from GenericContent, combining seat,
 * venue, price, event and sharing or redemption details. Only id, createdAt, updatedAt and status
 * are required; every other field may be null, except canShare, which falls back to false.
 */
package com.rendarex.data.client.model.v2.response

import com.rendarex.data.api.type.TicketStatus
import com.rendarex.data.database.ticket.model.CurrencyEntity
import java.util.Date

/**
 * As a data class, equals, hashCode and copy cover all constructor fields, so two tickets are
 * equal only when every field matches, including the timestamps.
 */
data class Ticket(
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
    val event: BasicEvent?,
    val eventDate: EventDateResponse?,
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
    val redeemedAt: Date?
): GenericContent()
