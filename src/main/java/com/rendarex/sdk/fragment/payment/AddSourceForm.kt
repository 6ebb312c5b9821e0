/*
 * Binds the shared add-a-payment-method layout: it shows or hides the amount due and wires the
 * save button to check the given EditText ids in list order. bind must run after the layout
 * holding paymentAmount, paymentMessage, paymentSave and every listed field is inflated, because
 * every lookup goes by id on the passed view.
 */
package com.rendarex.sdk.fragment.payment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.rendarex.sdk.R
import com.rendarex.sdk.util.PriceUtil
import java.math.BigDecimal

/**
 * The add-a-payment-method form that the card and SEPA add screens share: the amount due (when
 * paying an order) and the details fields. Turning details into a payment source is the payment
 * SDK's work; its stand-in here tokenises nothing, so a filled form is answered as not saved and
 * nothing is paid. A form with an empty field says which one is missing.
 */
internal object AddSourceForm {

    fun bind(view: View, amount: BigDecimal?, fields: List<Int>) {
        view.findViewById<TextView>(R.id.paymentAmount).apply {
            visibility = if (amount != null) View.VISIBLE else View.GONE
            if (amount != null) text = PriceUtil.format(context, amount)
        }
        val message = view.findViewById<TextView>(R.id.paymentMessage)
        view.findViewById<View>(R.id.paymentSave).setOnClickListener {
            // Only the first blank field in list order gets the error mark. For example, with the
            // card number filled and the expiry blank, the expiry is marked and the CVC is left
            // untouched. An empty list yields null here.
            val missing = fields.map { view.findViewById<EditText>(it) }.firstOrNull { it.text.isNullOrBlank() }
            missing?.error = view.context.getString(R.string.payment_field_required)
            // A blank field shows the required message. A fully filled form shows
            // payment_not_completed, so this listener never stores or charges anything.
            message.text = view.context.getString(if (missing != null) R.string.payment_field_required else R.string.payment_not_completed)
            message.visibility = View.VISIBLE
        }
    }
}
