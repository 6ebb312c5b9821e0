/*
 * Sets unauthorized to true on the AXSAuthorizationApiError it is given.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError

internal val GetOrderHistoryUnauthorized = { error: AXSAuthorizationApiError ->
    error.unauthorized = true
}
