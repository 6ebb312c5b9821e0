/*
 * Holds one ticket's details, with every field nullable so any of them can be left null when an
 * instance is built.
 */
package com.rendarex.data.client.model.v2.body

/**
 * As a data class it gets value-based equals, hashCode, copy and component functions over all
 * nineteen fields.
 */
data class ProviderTicket(
    val externalTicketId: String?,
    val seat: String?,
    val qrCodeUrl: String?,
    val sessionDate: String?,
    val title: String?,
    val externalEventId: Int?,
    val barCode: String?,
    val sectorName: String?,
    val venueName: String?,
    val venueRoom: String?,
    val clientName: String?,
    val section: String?,
    val row: String?,
    val clientEmail: String?,
    val price: Double?,
    val currencyCode: String?,
    val entrance: String?,
    val externalCustomerRef: String?,
    val externalCardRef: String?
)
