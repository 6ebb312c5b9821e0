/*
 * Revokes one eTicket for the signed-in user. It follows the same steps as the other ticket
 * actions: a missing profile gives an unauthorized error with code 0, and the cache changes only
 * when the call returns data.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.toRequest
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest

/**
 * Revoke an eTicket
 */
internal suspend fun TicketsRepository.revokeETicket(
    ticket: AXSTicket,
    order: AXSOrder
): AXSRequest<Unit, AXSAuthorizationApiError> {
    val userId = userRepositoryProvider.invoke().profile?.userId ?: return AXSRequest(
        data = null,
        error = AXSAuthorizationApiError().with { unauthorized = true },
        responseCode = 0
    )

    val response = AXSCall {
        ticketsApiProvider.invoke().revokeETicket(
            ticket,
            order,
            userId
        )
    }.execute()

    if (response.data != null) {
        // On success the cached copy of this ticket in the order becomes Available, with
        // isFlashSeat set to true.
        this.updateCachedTickets(
            listOf(ticket),
            order,
            transform = {
                copy(
                    status = AXSTicket.Status.Available,
                    isFlashSeat = true
                )
            }
        )
    }

    return response.toRequest()
}
