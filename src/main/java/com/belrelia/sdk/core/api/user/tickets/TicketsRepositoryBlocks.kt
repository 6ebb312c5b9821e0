/*
 * Wraps each ticket action as a suspend block with a CoroutineScope receiver. When run, the block
 * yields an AXSRequest that carries either data or an error. Most blocks build an action object
 * from the repository and their arguments and invoke it. The two transform helpers turn
 * cache-update lambda objects into AXSOrderHistory receiver functions that return the changed
 * history or null. Only retractListingBlock runs its call itself and updates the cache around it.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.toRequest
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.models.AXSOfferListing
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSOrderHistory
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.AXSTransferRecipient
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest
import java.util.Date
import com.belrelia.sdk.core.api.user.tickets.revokeETicket as revokeETicketAction
import com.belrelia.sdk.core.api.user.tickets.shareETickets as shareETicketsAction

// The request builders that TicketsRepository hands to its AXSCalls, each running one action.

internal fun orderUpdateTransform(order: AXSOrder): AXSOrderHistory.() -> AXSOrderHistory? =
    { UpdateCachedOrderLambda(order)(this) }

/**
 * The returned function is applied as history.transform(). It hands the history to
 * UpdateCachedTicketsLambda together with the tickets, the order and the per-ticket transform.
 */
internal fun ticketsUpdateTransform(tickets: List<AXSTicket>, order: AXSOrder, transform: AXSTicket.() -> AXSTicket): AXSOrderHistory.() -> AXSOrderHistory? =
    { UpdateCachedTicketsLambda(tickets, order, transform)(this) }

internal fun TicketsRepository.updateOrderHistoryBlock(dateFrom: Date?, statuses: List<AXSTicket.Status>?): suspend kotlinx.coroutines.CoroutineScope.() -> AXSRequest<AXSOrderHistory, AXSAuthorizationApiError> =
    { UpdateOrderHistoryAction(this@updateOrderHistoryBlock, dateFrom, statuses)() }

internal fun TicketsRepository.convertTicketsToFlashBlock(order: AXSOrder, tickets: List<AXSTicket>): suspend kotlinx.coroutines.CoroutineScope.() -> AXSRequest<com.belrelia.sdk.core.convert_tickets.models.conversion.ConvertTicketsResponse, AXSAuthorizationApiError> =
    { ConvertTicketsToFlash(this@convertTicketsToFlashBlock, order, tickets)() }

/**
 * A null note is sent as an empty string.
 */
internal fun TicketsRepository.listTicketsForSaleBlock(
    order: AXSOrder, tickets: List<String>, pricePerTicket: Float, note: String?,
    expirationFormat: AXSOfferListing.ExpirationFormat, splitFormat: AXSOfferListing.SplitFormat
): suspend kotlinx.coroutines.CoroutineScope.() -> AXSRequest<AXSOfferListing, AXSListingFailedError> =
    { ListTicketsForSale(this@listTicketsForSaleBlock, order, tickets, pricePerTicket, note ?: "", expirationFormat, splitFormat)() }

internal fun TicketsRepository.recallFlashTicketsBlock(tickets: List<AXSTicket>, order: AXSOrder): suspend kotlinx.coroutines.CoroutineScope.() -> AXSRequest<Unit, AXSAuthorizationApiError> =
    { RecallFlashTicketsBlock(this@recallFlashTicketsBlock, tickets, order)() }

internal fun TicketsRepository.requestDonationBlock(selectionCharityId: String, order: AXSOrder): suspend kotlinx.coroutines.CoroutineScope.() -> AXSRequest<AXSOrder, AXSAuthorizationApiError> =
    { RequestDonationBlock(this@requestDonationBlock, selectionCharityId, order)() }

internal fun TicketsRepository.requestRefundBlock(order: AXSOrder): suspend kotlinx.coroutines.CoroutineScope.() -> AXSRequest<AXSOrder, AXSAuthorizationApiError> =
    { RequestRefundBlock(this@requestRefundBlock, order)() }

/**
 * Reads the user id from the current profile. Without one, it makes no network call and returns a
 * request holding no data, an error flagged unauthorized, and code 0.
 */
internal fun TicketsRepository.retractListingBlock(listing: AXSOfferListing, order: AXSOrder): suspend kotlinx.coroutines.CoroutineScope.() -> AXSRequest<Boolean, AXSAuthorizationApiError> = {
    val repository = this@retractListingBlock
    val userId = repository.userRepositoryProvider().profile?.userId
    if (userId == null) AXSRequest(null, AXSAuthorizationApiError().with { unauthorized = true }, 0)
    else AXSCall { RetractListingResponse(repository, listing, order, userId)() }.execute().also {
        // The cached tickets change only after the call returns data, so a failed retraction
        // leaves the cache as it was. The call result is then turned back into an AXSRequest.
        if (it.data != null) repository.updateCachedTickets(RetractListingFilter(listing), order, RetractListingCopy)
    }.toRequest()
}

/**
 * This block and shareETicketsBlock call the package-level revokeETicket and shareETickets,
 * imported under aliases, instead of building an action object.
 */
internal fun TicketsRepository.revokeETicketBlock(ticket: AXSTicket, order: AXSOrder): suspend kotlinx.coroutines.CoroutineScope.() -> AXSRequest<Unit, AXSAuthorizationApiError> =
    { revokeETicketAction(ticket, order) }

/**
 * The request here carries an Int rather than Unit.
 */
internal fun TicketsRepository.shareETicketsBlock(
    tickets: List<AXSTicket>, order: AXSOrder, recipientFirstName: String, recipientLastName: String, recipientEmail: String
): suspend kotlinx.coroutines.CoroutineScope.() -> AXSRequest<Int, AXSAuthorizationApiError> =
    { shareETicketsAction(tickets, order, recipientFirstName, recipientLastName, recipientEmail) }

internal fun TicketsRepository.transferFlashTicketsBlock(tickets: List<AXSTicket>, order: AXSOrder, recipient: AXSTransferRecipient): suspend kotlinx.coroutines.CoroutineScope.() -> AXSRequest<Unit, AXSAuthorizationApiError> =
    { TransferFlashTicketsAction(this@transferFlashTicketsBlock, tickets, order, recipient)() }
