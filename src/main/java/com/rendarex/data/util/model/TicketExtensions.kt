/*
 * Turns client ticket models into database entities for storage, mirroring the entity-to-model
 * converters used when tickets are read back. The ticket converter copies its fields one to one
 * and routes the optional currency, event and event date through their own converters. The list
 * property maps whole responses before they are saved.
 */
package com.rendarex.data.util.model

import com.rendarex.data.client.model.v2.response.BasicEvent
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.data.database.ticket.model.BasicEventEntity
import com.rendarex.data.database.ticket.model.CurrencyEntity
import com.rendarex.data.database.ticket.model.TicketEntity

/**
 * The id is copied as given, so the stored event row matches the server's event id.
 */
val BasicEvent.asEntity: BasicEventEntity
    get() = BasicEventEntity(
        id = this.id,
        title = title,
        description = description,
        createdAt = createdAt,
        updatedAt = updatedAt
    )

/**
 * Produces a separate CurrencyEntity with identical field values, which the ticket entity then
 * stores as its currency.
 */
val CurrencyEntity.asEntity: CurrencyEntity
    get() = CurrencyEntity(
        id = id,
        title = title,
        isoCode = isoCode,
        sign = sign
    )

/**
 * Each field corresponds to one in TicketEntity.asModel, so a field changed here must change there
 * too or it is lost on the way back. The nullable nested parts are converted only when present.
 */
val Ticket.asEntity: TicketEntity
    get() = TicketEntity(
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
        currency = currency?.asEntity,
        createdAt = createdAt,
        updatedAt = updatedAt,
        event = event?.asEntity,
        eventDate = eventDate?.getAsEntity(),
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
 * Maps every ticket in order, so an empty response stores no entities.
 */
val List<Ticket>.asTicketEntityList: List<TicketEntity>
    get() = map { it.asEntity }
