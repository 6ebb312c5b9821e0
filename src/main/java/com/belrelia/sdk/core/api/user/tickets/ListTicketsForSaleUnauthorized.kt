/*
 * Sets unauthorized to true on an AXSListingFailedError when the ids needed for listing are
 * missing.
 */
package com.belrelia.sdk.core.api.user.tickets

internal val ListTicketsForSaleUnauthorized = { error: AXSListingFailedError ->
    error.unauthorized = true
}
