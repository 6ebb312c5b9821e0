/*
 * Exposes ticket and order operations as AXSCall objects and keeps the cached order history in
 * step with local changes. Calls that need a user read the profile's userId first. With no
 * profile, they resolve to an AXSRequest holding an AXSAuthorizationApiError and no result, and no
 * API method is called. Local edits go through patchOrderHistory, which swaps the cached history
 * for a transformed copy. Most public operations wrap a block built from their arguments in a new
 * AXSCall.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.toRequest
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.cache.CacheManager
import com.belrelia.sdk.core.convert_tickets.models.checking.CheckConversionStatusResponse
import com.belrelia.sdk.core.convert_tickets.models.conversion.ConvertTicketsResponse
import com.belrelia.sdk.core.models.AXSOfferListing
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSOrderHistory
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.AXSTransferRecipient
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.core.notifications.InAppNotificationScheduler

import java.util.Date

/**
 * Every dependency is passed as a lambda and invoked at each use rather than stored, so every
 * access calls its provider again.
 */
class TicketsRepository(
    internal val userRepositoryProvider: () -> UserRepository,
    internal val cacheManagerProvider: () -> CacheManager,
    internal val orderHistoryApiProvider: () -> OrderHistoryApi,
    internal val ticketsApiProvider: () -> TicketsApi,
    internal val listingApiProvider: () -> ListingApi,
    internal val conversionApiProvider: () -> TicketsConversionApi,
    internal val notificationManagerProvider: () -> InAppNotificationScheduler,
) {
    /**
     *  Check if order history loading is on progress
     */
    var isOrderHistoryLoading = false
        /**
         * Only code in the same module can assign this flag; other callers can only read it.
         */
        internal set

    /**
     * Takes explicit member and mobile IDs; the public overload below fills them in from the
     * default flash user.
     */
    private fun getSellerFees(
        ticketsIds: List<String>, pricePerTicket: Float, memberId: Long, mobileId: Long, regionId: String
    ) = AXSCall<AXSSellerFees, AXSAuthorizationApiError> {
        val userId = userRepositoryProvider().profile?.userId
        // The zero status and the empty error configuration mark a request that never reached the
        // network.
        if (userId == null) AXSRequest(null, AXSAuthorizationApiError().with { }, 0)
        else listingApiProvider()
            .getSellerFees(
                ticketsIds = ticketsIds,
                pricePerTicket = pricePerTicket,
                memberId = memberId,
                mobileId = mobileId,
                userId = userId,
                regionId = regionId
            )
    }

    /**
     * Runs the transform with the cached history as receiver. A null cache or a null transform
     * result leaves the cache unchanged, so a transform can skip the write by returning null.
     */
    private fun patchOrderHistory(transform: AXSOrderHistory.() -> AXSOrderHistory?) {
        cacheManagerProvider().orderHistory?.run(transform)?.let {
            cacheManagerProvider().orderHistory = it
        }
    }

    /**
     * Only the refund status is replaced; an order without a refund keeps a null refund. The copy
     * is written to the cache and also returned to the caller.
     */
    internal fun patchRefundedETicket(order: AXSOrder, status: AXSOrder.Refund.Status): AXSOrder {
        val eTicketRefundedListing = order.copy(
            refund = order.refund?.copy(
                status = status
            )
        )
        updateCachedOrder(order = eTicketRefundedListing)
        return eTicketRefundedListing
    }

    /**
     * Sets the status on each ticket's refund; tickets whose refund is null are copied unchanged.
     */
    internal fun patchRefundedFlashTicket(order: AXSOrder, status: AXSTicket.Refund.Status): AXSOrder {
        val eTicketRefundedListing = order.copy(
            tickets = order.tickets.map {
                it.copy(
                    refund = it.refund?.copy(
                        status = status
                    )
                )
            }
        )
        updateCachedOrder(order = eTicketRefundedListing)
        return eTicketRefundedListing
    }

    internal fun updateCachedOrder(order: AXSOrder) {
        patchOrderHistory(orderUpdateTransform(order))
    }

    internal fun updateCachedTickets(
        tickets: List<AXSTicket>, order: AXSOrder, transform: AXSTicket.() -> AXSTicket,
    ) {
        patchOrderHistory(ticketsUpdateTransform(tickets, order, transform))
    }

    /**
     * Selects the order's tickets that match the predicate. For example, with three tickets and
     * one match, only that one ticket is passed on to the transform.
     */
    internal fun updateCachedTickets(
        predicate: AXSTicket.() -> Boolean, order: AXSOrder, transform: AXSTicket.() -> AXSTicket,
    ) {
        updateCachedTickets(tickets = order.tickets.filter { it.predicate() }, order, transform)
    }

    fun checkConversionStatus(
        order: AXSOrder,
        tickets: List<AXSTicket>
    ) = AXSCall<CheckConversionStatusResponse, AXSAuthorizationApiError> {
        val userId = userRepositoryProvider().profile?.userId
        if (userId == null) AXSRequest(null, AXSAuthorizationApiError().with { }, 0)
        else conversionApiProvider().checkConversionStatus(
            userId = userId,
            barcodes = tickets.mapNotNull { it.barcode },
            regionId = order.region.regionId
        )
    }

    fun convertTicketsToFlash(
        order: AXSOrder,
        tickets: List<AXSTicket>
    ) = AXSCall(convertTicketsToFlashBlock(order, tickets))

    /**
     * A getter, so each read builds a new AXSCall. Its request holds whatever history the cache
     * manager holds, possibly null, and never an error.
     */
    val cachedOrderHistory get() =
        AXSCall<AXSOrderHistory, AXSAuthorizationApiError> { AXSRequest(cacheManagerProvider().orderHistory, null, 0) }

    fun getOrderHistory() = AXSCall<AXSOrderHistory, AXSAuthorizationApiError> {
        val userId = userRepositoryProvider().profile?.userId
        if (userId == null) AXSRequest(null, AXSAuthorizationApiError().with { }, 0)
        else orderHistoryApiProvider().getOrderHistory(userId, null)
    }

    fun getSellerFees(
        pricePerTicket: Float,
        ticketsIds: List<String>,
        regionId: String
    ) = AXSCall<AXSSellerFees, AXSAuthorizationApiError> {
        // Needs both a default flash user here and a profile userId inside the private overload.
        // Either one missing yields the error request.
        val user = userRepositoryProvider().getDefaultFlashUser()
        if (user == null) AXSRequest(null, AXSAuthorizationApiError().with { }, 0)
        else getSellerFees(
            ticketsIds = ticketsIds,
            pricePerTicket = pricePerTicket,
            memberId = user.memberId,
            mobileId = user.mobileId,
            regionId = regionId
        ).execute().toRequest()
    }

    fun listTicketsForSale(
        pricePerTicket: Float,
        order: AXSOrder,
        tickets: List<String>,
        splitFormat: AXSOfferListing.SplitFormat,
        expirationFormat: AXSOfferListing.ExpirationFormat,
        note: String?
    ) = AXSCall(
        listTicketsForSaleBlock(
            order = order,
            tickets = tickets,
            pricePerTicket = pricePerTicket,
            note = note,
            expirationFormat = expirationFormat,
            splitFormat = splitFormat
        )
    )

    fun recallFlashTickets(
        tickets: List<AXSTicket>,
        order: AXSOrder
    ) = AXSCall(recallFlashTicketsBlock(tickets = tickets, order = order))

    fun requestDonation(
        order: AXSOrder,
        selectionCharityId: String
    ) = AXSCall(requestDonationBlock(selectionCharityId = selectionCharityId, order = order))

    fun requestRefund(order: AXSOrder) = AXSCall(requestRefundBlock(order))

    fun retractListing(
        listing: AXSOfferListing,
        order: AXSOrder
    ) = AXSCall(retractListingBlock(listing = listing, order = order))

    fun revokeETicket(
        ticket: AXSTicket,
        order: AXSOrder
    ) = AXSCall(revokeETicketBlock(ticket = ticket, order = order))

    fun shareETickets(
        tickets: List<AXSTicket>,
        order: AXSOrder,
        recipientFirstName: String,
        recipientLastName: String,
        recipientEmail: String,
    ) = AXSCall(
        shareETicketsBlock(
            tickets = tickets,
            order = order,
            recipientFirstName = recipientFirstName,
            recipientLastName = recipientLastName,
            recipientEmail = recipientEmail
        )
    )

    fun transferFlashTickets(
        tickets: List<AXSTicket>,
        order: AXSOrder,
        recipient: AXSTransferRecipient
    ) = AXSCall(
        transferFlashTicketsBlock(
            tickets = tickets,
            order = order,
            recipient = recipient
        )
    )

    @JvmOverloads
    fun updateOrderHistory(
        dateFrom: Date? = null,
        statuses: List<AXSTicket.Status>? = null
    ) = AXSCall(updateOrderHistoryBlock(dateFrom = dateFrom, statuses = statuses))
}
