package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.models.AXSOfferListing
import com.belrelia.sdk.core.models.AXSTicket

// Matches tickets that belong to the given listing
internal class RetractListingFilter(private val listing: AXSOfferListing): (AXSTicket) -> Boolean {

    override fun invoke(it: AXSTicket): Boolean {
        // A ticket with no listing, or a listing without an id, never matches.
        return it.listing?.id?.equals(listing.id) ?: false
    }

}
