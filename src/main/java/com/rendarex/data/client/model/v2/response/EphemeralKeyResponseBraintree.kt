/*
 * Carries the ephemeral key only as a plain string, not a structured EphemeralKey.
 */
package com.rendarex.data.client.model.v2.response

data class EphemeralKeyResponseBraintree(val ephemeralKey: String)
