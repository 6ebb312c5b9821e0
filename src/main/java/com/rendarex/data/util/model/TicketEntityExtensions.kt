/*
 * Builds client ticket models from database entities so that stored tickets can be returned as the
 * same types the client layer uses. The ticket converter copies each field across and converts
 * only the nested currency, event and event date. The list property applies it to every stored
 * row.
 */
package com.rendarex.data.util.model

import com.rendarex.data.client.model.v2.response.BasicEvent
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.data.database.ticket.model.BasicEventEntity
import com.rendarex.data.database.ticket.model.CurrencyEntity
import com.rendarex.data.database.ticket.model.TicketEntity

val BasicEventEntity.asModel: BasicEvent
    get() = BasicEvent(
        id = this.id,
        title = title,
        description = description,
        createdAt = createdAt,
        updatedAt = updatedAt
    )

/**
 * The nested currency, event and event date are converted only when present, and a null value
 * stays null. All other fields pass through unchanged, so any field added to both classes needs a
 * line here.
 */
val TicketEntity.asModel: Ticket
    get() = Ticket(
        id = this.id,
        seat = seat,
        qrCodeUrl = qrCodeUrl,
        sessionDate = sessionDate,
        title = title,
        externalEventId = externalEventId,
        eventUId = eventUId,
        barCode = barCode,
        sectorName = sectorName,
        venueName = venueName,
        venueRoom = venueRoom,
        clientName = clientName,
        clientEmail = clientEmail,
        price = price,
        currency = currency?.asModel,
        createdAt = createdAt,
        updatedAt = updatedAt,
        event = event?.asModel,
        eventDate = eventDate?.getAsModel(),
        row = row,
        section = section,
        externalCustomerRef = externalCustomerRef,
        externalCardRef = externalCardRef,
        entrance = entrance,
        shareLink = shareLink,
        canShare = canShare,
        mapUrl = mapUrl,
        mapImageUrl = mapImageUrl,
        legalLongText = legalLongText,
        legalShortText = legalShortText,
        status = status,
        sharerEmail = sharerEmail,
        sharedAt = sharedAt,
        redeemerEmail = redeemerEmail,
        redeemedAt = redeemedAt
    )

/**
 * Returns a new CurrencyEntity holding the same id, title, ISO code and sign, so the ticket model
 * receives a separate instance of the same type.
 */
val CurrencyEntity.asModel: CurrencyEntity
    get() = CurrencyEntity(
        id = id,
        title = title,
        isoCode = isoCode,
        sign = sign
    )

/**
 * The output keeps the input order and has one model per entity, so an empty list yields an empty
 * list.
 */
val List<TicketEntity>.asTicketList: List<Ticket>
    get() = map { it.asModel }
