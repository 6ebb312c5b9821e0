package com.rendarex.data.model

import android.graphics.drawable.Drawable
import com.rendarex.data.api.type.PaymentType

/**
 * Represents a payment method the user can choose from.
 */
data class PaymentMethodItem(
    // drawable shown for the payment method
    val icon: Drawable,
    // label for the current item
    val name: String?,
    // type of payment
    val paymentType: PaymentType
)
