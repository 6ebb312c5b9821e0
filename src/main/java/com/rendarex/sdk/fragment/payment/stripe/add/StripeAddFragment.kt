/*
 * Shows the shared add form for card details, requiring card number, expiry and CVC, checked in
 * that order. An absent amount hides the amount row.
 */
package com.rendarex.sdk.fragment.payment.stripe.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.rendarex.sdk.R
import com.rendarex.sdk.fragment.payment.AddSourceForm
import java.math.BigDecimal

/** Adds a card (and pays the order with it when one is given). */
class StripeAddFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_add_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The nullable cast lets a null amount through, which hides the amount row.
        AddSourceForm.bind(view, requireArguments().getSerializable(AMOUNT) as BigDecimal?,
            listOf(R.id.cardNumber, R.id.cardExpiry, R.id.cardCvc))
    }

    companion object {
        private const val ORDER_ID = "order_id"
        private const val AMOUNT = "amount"

        /**
         * A null orderId leaves ORDER_ID out, and amount is stored even when null. The two flags
         * go under literal string keys rather than this class's constants.
         */
        fun create(orderId: Int?, amount: BigDecimal?, shouldAddCard: Boolean, shouldPayOnAddCard: Boolean) =
            StripeAddFragment().apply {
                arguments = Bundle().apply {
                    orderId?.let { putInt(ORDER_ID, it) }
                    putSerializable(AMOUNT, amount)
                    putBoolean("should_add_card", shouldAddCard)
                    putBoolean("should_pay_on_add_card", shouldPayOnAddCard)
                }
            }
    }
}
