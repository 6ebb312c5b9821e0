/*
 * Reads a refused listing's message, then hands over to the shared status handling.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import org.json.JSONObject

/**
 * A listing the listing service refused, with its message.
 */
class AXSListingFailedError : AXSAuthorizationApiError() {
    override fun parse(body: String, code: Int) {
        // A non-JSON body or an empty message leaves message null. super.parse then runs for every
        // code.
        message = try { JSONObject(body).optString("message").takeIf { it.isNotEmpty() } } catch (e: Exception) { null }
        super.parse(body, code)
    }
}
