/*
 * Transfers tickets from an order to a recipient for the signed-in user, then patches the cached
 * order history to match. The API call runs through AXSCall and is turned into an AXSRequest on
 * success or failure.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.toRequest
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.AXSTransferRecipient
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest

internal class TransferFlashTicketsAction(
    private val repository: TicketsRepository,
    private val tickets: List<AXSTicket>,
    private val order: AXSOrder,
    private val recipient: AXSTransferRecipient
) {
    suspend operator fun invoke(): AXSRequest<Unit, AXSAuthorizationApiError> {
        // Without a profile or user id, an unauthorized error is returned and no network call is
        // made.
        val userId = repository.userRepositoryProvider().profile?.userId ?: return AXSRequest(null, AXSAuthorizationApiError().with { unauthorized = true }, 0)

        return AXSCall { repository.ticketsApiProvider().transferFlashTickets(tickets, order, userId, recipient) }
            .execute()
            .apply { if (data != null) {
                // successfully transferred, updating cached values
                repository.updateCachedTickets(tickets, order, TransferFlashTicketsUpdate(recipient))
            } }
            .toRequest()
    }
}
