/*
 * Builds a flat list of ProviderTicket bodies from provider order responses, one for each ticket
 * in each product of each order. Price and currency come from the order, venue and date from the
 * product's first event, and seat details from the ticket, with nulls turned into empty strings.
 * The finished list is wrapped in a Single that has already completed.
 */
package com.rendarex.sdk.util

import com.belrelia.sdk.core.entities.network.responses.GsonOrder
import com.belrelia.sdk.core.entities.network.responses.GsonOrders
import com.belrelia.sdk.core.models.UserPreference
import com.rendarex.data.client.model.v2.body.ProviderTicket
import com.rendarex.data.util.DateUtil
import io.reactivex.Single
import java.util.Locale

class TicketUtil {
    companion object {
        fun getTickets(orders: GsonOrders, deviceToken: String?): Single<List<ProviderTicket>> {
            // Throws ClassCastException if the orders list is not an ArrayList.
            val orderList = orders.orders as ArrayList<GsonOrder>

            val tickets = ArrayList<ProviderTicket>()

            orderList.forEach { gsonOrder ->
                val price = gsonOrder.totalPrice
                val currency = gsonOrder.currencyCode ?: ""

                //This is hardcoded, assuming that all products only contain one event
                gsonOrder.products.forEach { gsonProduct ->
                    val venueName = gsonProduct.events[0].venue.title ?: ""
                    // Formats the first event's date as date and time text with a numeric zone
                    // offset such as +0100, and stores it as the session date. A null result
                    // becomes empty.
                    val datePurchased = DateUtil.dateToString(
                        gsonProduct.events[0].eventDate,
                        "yyyy-MM-dd'T'HH:mm:ssZ",
                        Locale.getDefault()
                    ) ?: ""

                    gsonProduct.tickets.forEach { gsonTicket ->
                        val uniqueTicketRef = when (gsonOrder.provider) {
                            // The reference joins the account id, ticketing system, event code and
                            // ticket id. For provider 1, the account id also combines the user id
                            // with the region id through +.
                            1, 2 -> {
                                val accountId =
                                    if (gsonOrder.provider == 1) {
                                        UserPreference.getInstance().userId + gsonOrder.regionId
                                    } else {
                                        UserPreference.getInstance().userId
                                    }
                                "$accountId${gsonOrder.ticketingSystem}${gsonProduct.eventCode}${gsonTicket.ticketId}"
                            }
                            else -> {
                                ""
                            }
                        }
                        val seat = gsonTicket.seat ?: ""
                        val productName = gsonTicket.name ?: ""
                        val section = gsonTicket.section ?: ""
                        val row = gsonTicket.row ?: ""

                        // Every ticket built in one call carries the same device token as its
                        // barcode. Fields the orders do not supply are set to null.
                        val ticket = ProviderTicket(
                            externalTicketId = uniqueTicketRef,
                            price = price,
                            title = productName,
                            seat = seat,
                            section = section,
                            row = row,
                            barCode = deviceToken,
                            venueName = venueName,
                            sessionDate = datePurchased,
                            currencyCode = currency,
                            qrCodeUrl = null,
                            externalEventId = null,
                            sectorName = null,
                            venueRoom = null,
                            clientName = null,
                            clientEmail = null,
                            entrance = null,
                            externalCustomerRef = null,
                            externalCardRef = null
                        )

                        // Only tickets with a non-empty reference are kept. This drops every
                        // ticket from providers other than 1 and 2.
                        if (uniqueTicketRef != "") {
                            tickets.add(ticket)
                        }
                    }
                }
            }

            // If no ticket qualifies, the Single emits an empty list.
            return Single.just(tickets)
        }
    }
}
