/*
 * Statuses 400 and 403 both mean a wrong current password, and their body is not read; any other
 * status is left to the parent's parsing.
 */
package com.belrelia.sdk.core.api.user

import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError

/**
 * A password change the user service refused: the current password was wrong, or the new one is
 * not allowed.
 */
class AXSChangePasswordError : AXSAuthorizationApiError() {
    /**
     * Stored in the inherited map under the property's name.
     */
    var incorrectPassword: Boolean by map

    override fun parse(body: String, code: Int) {
        when (code) {
            400, 403 -> incorrectPassword = true
            else -> super.parse(body, code)
        }
    }
}
