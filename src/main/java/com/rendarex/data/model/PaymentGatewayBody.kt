/*
 * Names the payment gateway for a request, defaulting to "PAYPAL".
 */
package com.rendarex.data.model

data class PaymentGatewayBody(
    val paymentGateway: String = "PAYPAL"
)
