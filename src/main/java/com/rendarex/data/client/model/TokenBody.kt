/*
 * Pairs a provider name with its token; the JSON keys match the property names.
 */
package com.rendarex.data.client.model

data class TokenBody(
        val provider: String,
        val providerToken: String
)
