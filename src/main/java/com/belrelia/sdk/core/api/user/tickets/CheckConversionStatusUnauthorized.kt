/*
 * Flags an AXSAuthorizationApiError as unauthorized by setting its unauthorized field to true.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError

internal val CheckConversionStatusUnauthorized = { error: AXSAuthorizationApiError ->
    error.unauthorized = true
}
