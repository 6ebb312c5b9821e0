/*
 * Models a payment-intent reply; every field is nullable, so callers must handle absent values.
 */
package com.rendarex.data.client.model.v2.response

data class IntentPaymentResponse(
    val code: Int?,
    val type: String?,
    val message: String?,
    val secret: String?,
    val status: String?,
    val id: String?
)
