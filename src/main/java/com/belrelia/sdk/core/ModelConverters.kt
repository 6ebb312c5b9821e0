/*
 * Copies the newer order, event, venue and ticket models into the Gson response classes.
 * toGsonOrder is the entry point. It makes one product from the order, holding its event (which
 * carries its venue) and all its tickets, and it totals the ticket prices. Dates are written as
 * text in UTC.
 */
package com.belrelia.sdk.core

import com.belrelia.sdk.core.entities.network.responses.GsonEvent
import com.belrelia.sdk.core.entities.network.responses.GsonOrder
import com.belrelia.sdk.core.entities.network.responses.GsonProduct
import com.belrelia.sdk.core.entities.network.responses.GsonTicket
import com.belrelia.sdk.core.entities.network.responses.GsonVenue
import com.belrelia.sdk.core.enums.BarcodeStatus
import com.belrelia.sdk.core.models.AXSEvent
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.AXSVenue
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

// The order history in the older Gson models that the flash screens read.

private fun utc() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

fun AXSVenue.toGsonVenue(): GsonVenue = GsonVenue().also {
    it.venueId = id
    it.title = title
    it.city = city
    it.state = state
}

fun AXSEvent.toGsonEvent(): GsonEvent = GsonEvent().also { event ->
    event.setEventId(id)
    event.setTitle(title)
    event.setSupporting(supporting)
    event.setPresentedBy(presentedBy)
    event.setDescription(description)
    event.setDateOnly(isDateOnly)
    event.setEventDateTime(startDate.format(utc()))
    event.setEventDateTimeUTC(startDateUTC.format(utc()))
    event.setDoorDateTime(doorsOpenedTime.format(utc()))
    event.setTicketingStatus(ticketingStatus)
    event.setVenue(venue.toGsonVenue())
}

fun AXSTicket.toGsonTicket(): GsonTicket = GsonTicket().also {
    it.ticketId = id
    it.barcode = barcode
    it.name = name
    it.section = section
    it.row = row
    it.seat = seat
    // Maps the ticket status to the older enum through its code.
    it.barcodeStatus = BarcodeStatus.fromCode(status.code)
    it.isFlashSeat = isFlashSeat
}

fun AXSOrder.toGsonProduct(): GsonProduct = GsonProduct().also {
    it.eventCode = eventId
    it.events = arrayListOf(event.toGsonEvent())
    it.tickets = ArrayList(tickets.map { ticket -> ticket.toGsonTicket() })
}

fun AXSOrder.toGsonOrder(): GsonOrder = GsonOrder().also {
    it.orderId = id
    it.orderNumber = orderNumber
    // Flash maps to 1 and every other system maps to 2.
    it.provider = if (system == AXSOrder.System.Flash) 1 else 2
    it.regionId = region.regionId
    it.ticketingSystem = rawSystem
    // Tickets with no maxPrice count as zero: prices of 25.0, null and 10.5 total 35.5.
    it.totalPrice = tickets.sumOf { ticket -> ticket.maxPrice ?: 0.0 }
    it.currencyCode = currencyCode
    it.products = arrayListOf(toGsonProduct())
}
