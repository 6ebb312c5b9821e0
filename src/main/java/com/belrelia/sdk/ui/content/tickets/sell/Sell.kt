/*
 * Options gathers one sale's choices: the order, the price per ticket, the expiration and split
 * formats, the chosen ticket IDs, and an optional message.
 */
package com.belrelia.sdk.ui.content.tickets.sell

import com.belrelia.sdk.core.models.AXSOfferListing
import com.belrelia.sdk.core.models.AXSOrder

object Sell {

    data class Options(
        val order: AXSOrder,
        val pricePerTicket: Float,
        val expirationFormat: AXSOfferListing.ExpirationFormat,
        val splitFormat: AXSOfferListing.SplitFormat,
        val selectedTicketsIds: List<String>,
        val message: String? = null
    )
}
