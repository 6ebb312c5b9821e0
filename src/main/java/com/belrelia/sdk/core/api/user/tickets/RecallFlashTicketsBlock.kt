/*
 * Recalls the given flash tickets for the signed-in user. The tickets API call carries the
 * tickets, their order and the profile's user id, and its result becomes the returned request.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.toRequest
import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest

internal class RecallFlashTicketsBlock(
    private val repository: TicketsRepository,
    private val tickets: List<AXSTicket>,
    private val order: AXSOrder
) {

    suspend operator fun invoke(): AXSRequest<Unit, AXSAuthorizationApiError> {
        val userId = repository.userRepositoryProvider().profile?.userId
        if (userId != null) {
            val response = AXSCall { repository.ticketsApiProvider().recallFlashTickets(tickets, order, userId) }.execute()
            // The cached tickets are rewritten through RecallFlashTicketsMapper only when the
            // response carries data. With null data the cache stays as it was.
            if (response.data != null)  {
                repository.updateCachedTickets(tickets, order, RecallFlashTicketsMapper)
            }
            return response.toRequest()
        }
        // No signed-in user: report an unauthorized error
        return AXSRequest(null, AXSAuthorizationApiError().with {
            // Response code 0 is used here because no network call was made.
            unauthorized = true
        }, 0)
    }

}
