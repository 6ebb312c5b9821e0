/*
 * Converts the chosen tickets of an order through the conversion API, then removes them from the
 * cached order. A missing profile, userId or contextId returns an error before any network call is
 * made.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.convert_tickets.models.conversion.ConvertTicketsResponse

import com.belrelia.sdk.core.api.toRequest
import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest

internal class ConvertTicketsToFlash(
    val repository: TicketsRepository,
    val order: AXSOrder,
    val tickets: List<AXSTicket>
) {
    suspend operator fun invoke(): AXSRequest<ConvertTicketsResponse, AXSAuthorizationApiError> {
        val profile = repository.userRepositoryProvider().profile
        val userId = profile?.userId
        val contextId = order.contextId
        // A missing profile or userId gives an error marked by ConvertTicketsToFlashUnauthorized.
        // A missing contextId gives a bare error that leaves the unauthorized flag untouched.
        return if (profile == null || userId == null) {
            AXSRequest<ConvertTicketsResponse, AXSAuthorizationApiError>(null, AXSAuthorizationApiError().with(ConvertTicketsToFlashUnauthorized), 0)
        } else if (contextId == null) {
            AXSRequest<ConvertTicketsResponse, AXSAuthorizationApiError>(null, AXSAuthorizationApiError(), 0)
        } else {
            // The response is checked inside also, before toRequest wraps it, so the cache changes
            // only when the call returned data.
            AXSCall { ConvertTicketsToFlashResponse(this@ConvertTicketsToFlash, userId, contextId)() }.execute().also {
                // Converted tickets are dropped from the cached order
                if (it.data != null)
                    repository.updateCachedOrder(
                        order.copy(
                            tickets = order.tickets.filterNot(tickets::contains)
                        )
                    )
            }.toRequest()
        }
    }
}
