/*
 * Marks a 401 status as unauthorized and hands every other status code to the base error parser.
 */
package com.belrelia.sdk.core.api.token

import com.belrelia.sdk.core.networking.AXSApiError

open class AXSAuthorizationApiError : AXSApiError() {
    var unauthorized: Boolean by map
        internal set

    override fun parse(body: String, code: Int) {
        when (code) {
            401 -> unauthorized = true
            else -> super.parse(body, code)
        }
    }
}
