/*
 * Gives the outbox screen the barcode bitmaps and the age of the cached order history.
 * Repositories and config default to the AXSSDK singletons, and the base class gets a lambda that
 * does nothing with notifications.
 */
package com.belrelia.sdk.ui.content.tickets.details.outbox

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.content.events.EventsRepository
import com.belrelia.sdk.core.api.user.tickets.TicketsRepository
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.utils.secondsAgo
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsBaseViewModel

internal class OutboxViewModel(
    order: AXSOrder,
    ticketsRepository: TicketsRepository = AXSSDK.user.tickets,
    eventsRepository: EventsRepository = AXSSDK.events,
    config: AXSSDK.Config = AXSSDK.config
) : TicketDetailsBaseViewModel(order, { /* notifications are ignored */ }, ticketsRepository, eventsRepository, config) {

    // Read once at construction; null when there is no cached history or it has no updated value.
    val lastUpdated: Int? = ticketsRepository.cachedOrderHistory.data?.updated?.secondsAgo()

    // Returns null when the ticket has no rendered barcode or the decoded bytes are not an image
    // BitmapFactory can read; Base64.decode throws on malformed input.
    fun getTicketBarcode(ticket: AXSTicket): Bitmap? {
        val decoded = ticket.renderedBarcode?.let { Base64.decode(it, Base64.DEFAULT) }
        return decoded?.let { BitmapFactory.decodeByteArray(decoded, 0, decoded.size) }
    }
}
