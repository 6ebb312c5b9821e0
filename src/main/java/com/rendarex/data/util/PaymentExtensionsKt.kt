/*
 * Maps payment types to analytics labels and server payment-source strings to PaymentType, and
 * exposes the integer default flag as a Boolean.
 */
@file:JvmName("PaymentExtensionsKt")

package com.rendarex.data.util

import com.rendarex.data.api.type.PaymentType
import com.rendarex.data.client.model.v2.response.PaymentSource

val PaymentType.firebasePaymentType: String
    get() = when (this) {
        // DEFAULT and STRIPE both report as "Card". Any type not listed gets an empty label.
        PaymentType.DEFAULT, PaymentType.STRIPE -> FIREBASE_CARD
        PaymentType.PAYPAL -> FIREBASE_PAYPAL
        PaymentType.SEPA -> FIREBASE_SEPA
        else -> EMPTY
    }

val PaymentSource.paymentType: PaymentType
    get() = when (sourceType) {
        GOOGLE_PAY -> PaymentType.GPAY
        PAYPAL -> PaymentType.PAYPAL
        PINGIT -> PaymentType.PINGIT
        CARD -> PaymentType.STRIPE
        FREE -> PaymentType.FREE
        DEFAULT -> PaymentType.DEFAULT
        SEPA -> PaymentType.SEPA
        else -> PaymentType.NONE
    }

var PaymentSource.isDefault: Boolean
    get() = default == 1
    set(value) {
        default = if (value) 1 else 0
    }

private const val FIREBASE_CARD = "Card"
private const val FIREBASE_PAYPAL = "PayPal"
private const val FIREBASE_SEPA = "Sepa"

const val CARD = "card"
const val SEPA = "sepa_debit"
const val GOOGLE_PAY = "google_pay"
const val PAYPAL = "paypal"
const val PINGIT = "pingit"
const val FREE = "free"
const val DEFAULT = "default"
const val NONE = "none"
