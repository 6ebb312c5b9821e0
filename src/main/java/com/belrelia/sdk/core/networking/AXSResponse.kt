/*
 * Holds a finished call's data or error plus its status code.
 */
package com.belrelia.sdk.core.networking

data class AXSResponse<out Data, out Error>(val data: Data?, val error: Error?, val responseCode: Int)
