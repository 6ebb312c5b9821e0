/*
 * Wraps one full EphemeralKey, read from the JSON key ephemeralKey.
 */
package com.rendarex.data.client.model.v2.response

data class EphemeralKeyResponse(val ephemeralKey: EphemeralKey)
