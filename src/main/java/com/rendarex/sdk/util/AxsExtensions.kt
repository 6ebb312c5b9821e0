/*
 * Fetches the current AXS user's order history and reshapes it into ProviderTicket objects tagged
 * with an email the caller supplies. refreshUserAxsTicketHistory wraps the SDK's asynchronous
 * callback in an RxJava Observable. That Observable emits one flattened list and then completes,
 * or signals an error. The request starts again on each subscription.
 */
package com.rendarex.sdk.util

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.models.AXSOrderHistory
import com.belrelia.sdk.core.networking.AXSCallback
import com.rendarex.data.client.model.v2.body.ProviderTicket
import io.reactivex.Observable
import java.util.Date

/**
 * Flattens the tickets of every order into one list, so two orders with two tickets each give four
 * entries in order; event date, venue and currency come from each ticket's parent order.
 */
private fun convertAXSOrderHistoryToTicketProvider(
        orderHistory: AXSOrderHistory,
        email: String
) = orderHistory.orders.flatMap { order ->
    order.tickets.map { ticket ->
        ProviderTicket(
                ticket.id,
                ticket.seat,
                "",
                "${order.event.startDate.date}",
                ticket.name,
                null,
                null,
                null,
                order.event.venue.title,
                null,
                null,
                ticket.section,
                ticket.row,
                email,
                ticket.maxPrice,
                order.currencyCode,
                null,
                null,
                null
        )
    }
}

fun refreshUserAxsTicketHistory(email: String): Observable<List<ProviderTicket>> {
    return Observable.create { emitter ->
        AXSSDK.user.tickets.updateOrderHistory(Date()).executeAsync(object : AXSCallback<AXSOrderHistory, AXSAuthorizationApiError> {
            override fun onError(error: AXSAuthorizationApiError?, httpsStatusCode: Int) {
                // The error may be null, and the Throwable's message is then null as well.
                emitter.onError(Throwable(error?.message))
            }

            override fun onSuccess(result: AXSOrderHistory, httpsStatusCode: Int) {
                emitter.onNext(convertAXSOrderHistoryToTicketProvider(result, email))
                emitter.onComplete()
            }
        })
    }
}
