/*
 * Checkout request carrying an integer net amount and a language string.
 */
package com.rendarex.data.client.model

data class CheckoutV3Request(
        val netAmount: Int,
        val language: String
)
