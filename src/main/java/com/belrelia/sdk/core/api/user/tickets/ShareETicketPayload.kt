/*
 * Holds the request body for forwarding tickets; status defaults to "Forwarded" when the caller
 * omits it.
 */
package com.belrelia.sdk.core.api.user.tickets

data class ShareETicketPayload (
    val status :String = "Forwarded",
    val forwardUserId :String,
    val fulfillmentId :String?,
    val receivingCustomer :RecipientData,
    val eventCode: String?,
    val orderNumber :String,
    val system :String,
    val itemNumber :Long?,
    val seats :List<String>
)
