/*
 * Prepares the user-service requests behind ticket actions: transfers, recalls, e-ticket sharing
 * and revoking, refunds, donations, resale listings with their fees, and e-ticket conversion. Each
 * method builds an AXSRequest, adds the required parameters and then the authorization, and
 * returns it unsent. Failures are read by the file's shared authError, except listing creation,
 * which uses AXSListingFailedError so the listing service's message is kept. Replies are either
 * read with Gson into a model or ignored in favour of a fixed result such as Unit or true.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.token.AuthorizedApi
import com.belrelia.sdk.core.convert_tickets.models.checking.CheckConversionStatusResponse
import com.belrelia.sdk.core.convert_tickets.models.conversion.ConvertTicketsResponse
import com.belrelia.sdk.core.models.AXSOfferListing
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.AXSTime
import com.belrelia.sdk.core.models.AXSTransferRecipient
import com.belrelia.sdk.core.networking.AXSRequest
import java.io.InputStream

/**
 * Serves as the error reader for every request in this file except listTicketsForSale's.
 */
private fun authError(content: String, code: Int) = AXSAuthorizationApiError().apply { parse(content, code) }

/**
 * The user's ticket actions: transfer and recall of flash tickets, sharing and revoking e-tickets,
 * refunds and donations.
 */
class TicketsApi(apiDelegate: AxsApiDelegate) : AuthorizedApi(apiDelegate) {

    /**
     * TicketsApi's routes put userId straight into the path through string templates rather than
     * buildUrl arguments. The payload is always turned into JSON.
     */
    private fun <Data> post(endpoint: String, payload: Any, reader: (InputStream) -> Data) =
        addAuthorization(addRequiredParameters(AXSRequest<Data, AXSAuthorizationApiError>(
            url = buildUrl(ApiType.User, endpoint),
            method = AXSRequest.Method.POST,
            body = toJson(payload),
            dataReader = reader,
            errorReader = ::authError
        )))

    /**
     * The reader discards the body, so success yields Unit. Only the ticket ids are sent, together
     * with the order's id and region.
     */
    fun transferFlashTickets(tickets: List<AXSTicket>, order: AXSOrder, userId: String, recipient: AXSTransferRecipient) =
        post("users/$userId/tickets/transfer", mapOf(
            "orderId" to order.id, "ticketIds" to tickets.map { it.id }, "regionId" to order.region.regionId,
            "email" to recipient.email, "firstName" to recipient.firstName, "lastName" to recipient.lastName, "message" to recipient.message
        )) { }

    fun recallFlashTickets(tickets: List<AXSTicket>, order: AXSOrder, userId: String) =
        post("users/$userId/tickets/recall", mapOf("orderId" to order.id, "ticketIds" to tickets.map { it.id }, "regionId" to order.region.regionId)) { }

    /**
     * Shares a single ticket: seats holds just its id. The same user is sent both as forwardUserId
     * and in the path.
     */
    fun shareETickets(ticket: AXSTicket, order: AXSOrder, userId: String, firstName: String, lastName: String, email: String) =
        post("users/$userId/tickets/share", ShareETicketPayload(
            forwardUserId = userId,
            fulfillmentId = ticket.fulfillmentId,
            receivingCustomer = RecipientData(firstName, lastName, email),
            eventCode = order.eventId,
            orderNumber = order.orderNumber,
            system = order.rawSystem,
            itemNumber = ticket.number,
            seats = listOf(ticket.id)
        )) { }

    fun revokeETicket(ticket: AXSTicket, order: AXSOrder, userId: String) =
        post("users/$userId/tickets/revoke", mapOf("orderId" to order.id, "ticketId" to ticket.id)) { }

    /**
     * The reply is not read, so any success yields true. requestDonateRefund does the same and
     * also sends the charity id.
     */
    fun requestRefund(order: AXSOrder, userId: String) =
        post("users/$userId/order/refund", mapOf("orderId" to order.id, "orderNumber" to order.orderNumber)) { true }

    fun requestDonateRefund(charityId: String, order: AXSOrder, userId: String) =
        post("users/$userId/order/donate", mapOf("orderId" to order.id, "orderNumber" to order.orderNumber, "charityId" to charityId)) { true }
}

/**
 * Listing tickets for resale, retracting listings and the seller's fees.
 */
class ListingApi(apiDelegate: AxsApiDelegate) : AuthorizedApi(apiDelegate) {

    /**
     * Sends the prospective price, ticket ids, member, mobile and region, and reads the fee
     * breakdown straight into AXSSellerFees. Fields missing from the reply keep their 0.0
     * defaults.
     */
    fun getSellerFees(ticketsIds: List<String>, pricePerTicket: Float, memberId: Long, mobileId: Long, userId: String, regionId: String) =
        addAuthorization(addRequiredParameters(AXSRequest<AXSSellerFees, AXSAuthorizationApiError>(
            url = buildUrl(ApiType.User, "users/%s/listings/fees", userId),
            method = AXSRequest.Method.POST,
            body = toJson(mapOf("ticketIds" to ticketsIds, "pricePerTicket" to pricePerTicket, "memberId" to memberId, "mobileId" to mobileId, "regionId" to regionId)),
            dataReader = { gson.fromJson(it.reader(), AXSSellerFees::class.java) },
            errorReader = ::authError
        )))

    /**
     * The listing is built from both the reply and the request. The id and expires come from the
     * reply, and the price comes from the reply when present, otherwise from the request. Notes,
     * both formats and a created time of AXSTime.now come from the device side. A reply without an
     * id cannot be read.
     */
    fun listTicketsForSale(
        tickets: List<String>, pricePerTicket: Float, notes: String?, expirationFormat: AXSOfferListing.ExpirationFormat,
        splitFormat: AXSOfferListing.SplitFormat, memberId: Long?, mobileId: Long?, order: AXSOrder, userId: String
    ) = addAuthorization(addRequiredParameters(AXSRequest<AXSOfferListing, AXSListingFailedError>(
        url = buildUrl(ApiType.User, "users/%s/listings", userId),
        method = AXSRequest.Method.POST,
        body = toJson(mapOf(
            "orderId" to order.id, "ticketIds" to tickets, "pricePerTicket" to pricePerTicket, "notes" to notes,
            "expirationFormat" to expirationFormat.code, "splitFormat" to splitFormat.code,
            "memberId" to memberId, "mobileId" to mobileId, "regionId" to order.region.regionId
        )),
        dataReader = { input ->
            val json = com.google.gson.JsonParser.parseReader(input.reader()).asJsonObject
            AXSOfferListing(
                id = json["id"].asString,
                pricePerTicket = json["pricePerTicket"]?.asFloat ?: pricePerTicket,
                created = AXSTime.now,
                notes = notes,
                expires = AXSTime(json["expires"]?.asString),
                expirationFormat = expirationFormat,
                splitFormat = splitFormat
            )
        },
        errorReader = { content, code -> AXSListingFailedError().apply { parse(content, code) } }
    )))

    /**
     * Sends a DELETE with the region as a query parameter. The body is ignored, and success yields
     * true.
     */
    fun retractListing(listing: AXSOfferListing, order: AXSOrder, userId: String) =
        addAuthorization(addRequiredParameters(AXSRequest<Boolean, AXSAuthorizationApiError>(
            url = buildUrl(ApiType.User, "users/%s/listings/%s", userId, listing.id),
            method = AXSRequest.Method.DELETE,
            query = hashMapOf("regionId" to order.region.regionId),
            dataReader = { true },
            errorReader = ::authError
        )))
}

/**
 * Conversion of e-tickets into flash tickets.
 */
class TicketsConversionApi(apiDelegate: AxsApiDelegate) : AuthorizedApi(apiDelegate) {

    /**
     * Asks which of the barcodes are already converted and reads the reply into
     * CheckConversionStatusResponse.
     */
    fun checkConversionStatus(userId: String, barcodes: List<String>, regionId: String) =
        addAuthorization(addRequiredParameters(AXSRequest<CheckConversionStatusResponse, AXSAuthorizationApiError>(
            url = buildUrl(ApiType.User, "users/%s/tickets/conversion/status", userId),
            method = AXSRequest.Method.POST,
            body = toJson(mapOf("barcodes" to barcodes, "regionId" to regionId)),
            dataReader = { gson.fromJson(it.reader(), CheckConversionStatusResponse::class.java) },
            errorReader = ::authError
        )))

    /**
     * The ticketIds are sent under the barcodes key, beside the contextId the caller passes in.
     */
    fun convertTickets(userId: String, contextId: String, ticketIds: List<String>, regionId: String) =
        addAuthorization(addRequiredParameters(AXSRequest<ConvertTicketsResponse, AXSAuthorizationApiError>(
            url = buildUrl(ApiType.User, "users/%s/tickets/conversion", userId),
            method = AXSRequest.Method.POST,
            body = toJson(mapOf("contextId" to contextId, "barcodes" to ticketIds, "regionId" to regionId)),
            dataReader = { gson.fromJson(it.reader(), ConvertTicketsResponse::class.java) },
            errorReader = ::authError
        )))
}
