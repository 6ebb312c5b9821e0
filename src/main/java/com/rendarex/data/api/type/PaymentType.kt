/*
 * Sent by constant name, for example GPAY, as purchasePrePaymentBasket's payment_type field.
 */
package com.rendarex.data.api.type

/**
 * Payment methods a purchase can go through; parcelled and stored by constant name.
 */
enum class PaymentType {
    NONE, DEFAULT, STRIPE, PAYPAL, GPAY, PINGIT, SEPA, FREE
}
