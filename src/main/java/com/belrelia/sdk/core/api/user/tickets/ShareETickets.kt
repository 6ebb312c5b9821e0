/*
 * Shares several eTickets with one recipient by sending one request per ticket, one after another
 * in list order. Only the tickets whose request returned data are marked Shared in the cache, with
 * the recipient stored as forwardedTo. Partial success is possible, so the result carries the
 * shared count together with the first error seen.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.AXSTransferRecipient
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest

/**
 * Share eTickets with a recipient
 */
internal suspend fun TicketsRepository.shareETickets(
    tickets: List<AXSTicket>,
    order: AXSOrder,
    recipientFirstName: String,
    recipientLastName: String,
    recipientEmail: String
): AXSRequest<Int, AXSAuthorizationApiError> {
    val userId = userRepositoryProvider.invoke().profile?.userId ?: return AXSRequest(
        data = null,
        error = AXSAuthorizationApiError().with { unauthorized = true },
        responseCode = 0
    )

    // Each call is paired with its ticket so that results can be traced back to it.
    val calls = tickets.map { ticketDetails ->
        ticketDetails to AXSCall {
            ticketsApiProvider.invoke().shareETickets(
                ticketDetails,
                order,
                userId,
                recipientFirstName,
                recipientLastName,
                recipientEmail
            )
        }
    }

    val responses = calls.map { (details, call) ->
        details to call.execute()
    }
    // Only the first failing response is kept, and any later errors are dropped.
    val errorResponse = responses.firstOrNull { (_, it) ->
        it.error != null
    }?.second
    val sharedList: List<AXSTicket> = responses.filter { it.second.data != null }
        .map { it.first }

    val forwardTo = AXSTransferRecipient(null, recipientEmail, recipientFirstName, recipientLastName, null)

    // update the state to show as Shared
    this.updateCachedTickets(
        sharedList,
        order,
        transform = {
            copy(
                status = AXSTicket.Status.Shared,
                forwardedTo = forwardTo
            )
        }
    )

    // With three tickets of which one fails, data is 2 and the error and code come from that
    // failure; with an empty list, data and error are both null and the code is 0.
    return AXSRequest(
        data = if (sharedList.isEmpty()) null else sharedList.size,
        error = errorResponse?.error,
        responseCode = errorResponse?.responseCode ?: 0
    )
}
