/*
 * Chooses the icon and label shown for a payment type, refined by an optional payment source; both
 * functions start from a fallback and overwrite it per type.
 */
package com.rendarex.sdk.util

import android.content.Context
import com.rendarex.data.api.type.PaymentType
import com.rendarex.data.client.model.v2.response.PaymentSource
import com.rendarex.data.util.paymentType
import com.rendarex.data.util.isDefault
import com.rendarex.sdk.AppResources

fun PaymentType.getDrawableId(paymentSource: PaymentSource? = null): Int {
    // The card icon remains for a default STRIPE source and for unlisted types.
    var drawableId = AppResources.Drawable.ic_credit_card
    when (this) {
        PaymentType.SEPA -> {
            drawableId = AppResources.Drawable.ic_choose_add_bank
        }
        PaymentType.STRIPE -> {
            if (paymentSource != null && paymentSource.isDefault) {
                //default
            } else {
                drawableId = AppResources.Drawable.ic_choose_add_card
            }
        }
        PaymentType.PAYPAL -> drawableId = AppResources.Drawable.ic_paypal
        else -> {
            // A default SEPA source shows the bank icon
            if (paymentSource != null && paymentSource.isDefault && paymentSource.paymentType == PaymentType.SEPA) {
                // Only a default source whose own paymentType is SEPA changes the icon when the
                // receiver type is none of the three handled above.
                drawableId = AppResources.Drawable.ic_bank
            }
        }
    }
    return drawableId
}

fun PaymentType.getString(context: Context, paymentSource: PaymentSource? = null, isSelect: Boolean): String {
    // The fallback label is the default-method text followed by the source's reference; it
    // survives for a default STRIPE source and for unlisted types.
    var label = context.getString(AppResources.String.stripe_payment_method_default) + paymentSource?.reference
    when (this) {
        PaymentType.SEPA -> label = context.getString(AppResources.String.stripe_payment_method_sepa)
        PaymentType.STRIPE -> {
            if (paymentSource != null && paymentSource.isDefault) {
                //default
            } else {
                // isSelect picks the select-card wording over the manage-card wording.
                label = if (isSelect) {
                    context.getString(AppResources.String.stripe_payment_method_stripe_card)
                } else {
                    context.getString(AppResources.String.stripe_payment_manage_card)
                }
            }
        }
        PaymentType.PAYPAL -> label = context.getString(AppResources.String.stripe_payment_method_paypal)
        else -> {
        }
    }
    return label
}
