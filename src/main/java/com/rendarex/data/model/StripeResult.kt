/*
 * Groups a Stripe intent status, an int result code, a payment id and an amount into one value.
 */
package com.rendarex.data.model

import com.stripe.android.model.StripeIntent

data class StripeResult(
    val intentStatus: StripeIntent.Status?,
    val intentResult: Int,
    val paymentId: String,
    val paymentAmount: Long
)
