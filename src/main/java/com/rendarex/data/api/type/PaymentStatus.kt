/*
 * Sent by constant name as the status field of purchasePostPayment.
 */
package com.rendarex.data.api.type

/**
 * Payment state posted after a purchase.
 */
enum class PaymentStatus {
    PAID, UNPAID, FAILED
}
