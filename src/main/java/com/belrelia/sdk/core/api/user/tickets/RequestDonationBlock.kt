/*
 * Asks the tickets API to donate a refund on the signed-in user's order to the chosen charity, and
 * on success patches the stored order's refund status to Donated. The order's ticketing system
 * picks the repository patch, so one block serves both Veritix e-ticket orders and Flash ticket
 * orders.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest

internal class RequestDonationBlock(
    private val repository: TicketsRepository,
    private val selectionCharityId: String,
    private val order: AXSOrder
) {

    suspend operator fun invoke(): AXSRequest<AXSOrder, AXSAuthorizationApiError> {
        val userId = repository.userRepositoryProvider().profile?.userId
        if (userId != null) {
            val response = AXSCall { repository.ticketsApiProvider().requestDonateRefund(selectionCharityId, order, userId) }.execute()
            // Only an exact true result counts as success. False or null data gives a null order,
            // and so does a system other than Veritix or Flash, even after a successful call.
            val resultOrder: AXSOrder? = if (response.data == true) {
                when (order.system) {
                    AXSOrder.System.Veritix -> repository.patchRefundedETicket(order, AXSOrder.Refund.Status.Donated)
                    AXSOrder.System.Flash -> repository.patchRefundedFlashTicket(order, AXSTicket.Refund.Status.Donated)
                    else -> null
                }
            } else null
            // The call's error and response code are passed through to the caller.
            return AXSRequest(data = resultOrder, error = response.error, responseCode = response.responseCode)
        }
        // No signed-in user: report an unauthorized error
        return AXSRequest(null, AXSAuthorizationApiError().with {
            unauthorized = true
        }, 0)
    }

}
