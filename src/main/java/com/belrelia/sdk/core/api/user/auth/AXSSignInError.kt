/*
 * Reads a failed sign-in reply into a message and flags the caller can branch on.
 */
package com.belrelia.sdk.core.api.user.auth

import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import org.json.JSONObject

/**
 * A failed sign-in or sign-up: wrong credentials (or an account that already exists), a request
 * blocked by the bot filter, or an unauthorized client; the server's message when it sent one.
 */
class AXSSignInError : AXSAuthorizationApiError() {
    var invalidCredentials: Boolean by map
    var distilBlocked: Boolean by map

    override fun parse(body: String, code: Int) {
        // A body that is not JSON, or that has a missing or empty message, leaves message null.
        message = try {
            JSONObject(body).optString("message").takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            null
        }
        // Status 400, 404 or 409 sets invalidCredentials and 405 sets distilBlocked. Only other
        // codes reach super.parse.
        when (code) {
            400, 404, 409 -> invalidCredentials = true
            405 -> distilBlocked = true
            else -> super.parse(body, code)
        }
    }
}
