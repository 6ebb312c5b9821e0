/*
 * Offers up to three ways to pay and starts the matching activity with one boolean extra.
 * newInstance packs everything into the arguments, and onViewCreated reads them back to decide
 * which buttons show, so the choices survive recreation of the dialog. The saved-source and
 * new-card buttons both open StripeCreditActivity and differ only in SHOULD_PAY_ON_ADD_CARD: true
 * for the saved source, false for a new card. SEPA always shows and opens SepaActivity with false.
 * Starting any screen dismisses the dialog.
 */
package com.rendarex.sdk.fragment.payment.choosePayment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.rendarex.data.api.type.PaymentType
import com.rendarex.data.client.model.OrderItemV3
import com.rendarex.data.client.model.PurchaseBasketResponse
import com.rendarex.data.client.model.v2.response.PaymentSource
import com.rendarex.data.model.bridge.BasketItemLight
import com.rendarex.sdk.R
import com.rendarex.sdk.activity.payment.SepaActivity
import com.rendarex.sdk.activity.payment.StripeCreditActivity
import com.rendarex.sdk.util.getString

/**
 * The choice of how to pay: the saved payment source (when saved cards are shown and there is
 * one), a new card (when new cards are shown), or SEPA. The choice opens that payment screen.
 */
class ChoosePaymentDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_choose_payment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val source = args.getParcelable<PaymentSource>(SOURCE)
        view.findViewById<Button>(R.id.choosePaymentSaved).apply {
            // The button needs both a parcelled source and the SHOW_SAVED flag. newInstance
            // already stores that flag as false for guests, so a guest never sees this button even
            // when a source is passed.
            visibility = if (source != null && args.getBoolean(SHOW_SAVED)) View.VISIBLE else View.GONE
            // The label is built and the listener is set even when the button is hidden, so a
            // hidden button still has text.
            text = PaymentType.DEFAULT.getString(context, source, true)
            setOnClickListener { open(StripeCreditActivity::class.java, true) }
        }
        view.findViewById<Button>(R.id.choosePaymentCard).apply {
            visibility = if (args.getBoolean(SHOW_NEW)) View.VISIBLE else View.GONE
            text = PaymentType.STRIPE.getString(context, null, true)
            setOnClickListener { open(StripeCreditActivity::class.java, false) }
        }
        view.findViewById<Button>(R.id.choosePaymentSepa).apply {
            text = PaymentType.SEPA.getString(context, null, true)
            setOnClickListener { open(SepaActivity::class.java, false) }
        }
        // Each basket item becomes one line of the form quantity x name, for example 2 x Water. A
        // missing list gives an empty text.
        view.findViewById<TextView>(R.id.choosePaymentItems).text =
            args.getParcelableArrayList<BasketItemLight>(ITEMS).orEmpty().joinToString("\n") { "${it.quantity} x ${it.offerName}" }
    }

    private fun open(screen: Class<*>, payOnAdd: Boolean) {
        // Every screen receives the extra under StripeCreditActivity's key, including
        // SepaActivity.
        startActivity(Intent(requireContext(), screen).putExtra(StripeCreditActivity.SHOULD_PAY_ON_ADD_CARD, payOnAdd))
        dismiss()
    }

    companion object {
        private const val SOURCE = "payment_source"
        private const val BASKET = "purchase_basket"
        private const val ITEMS = "items"
        private const val SHOW_SAVED = "show_saved_cards"
        private const val SHOW_NEW = "show_new_card"

        fun newInstance(
            paymentSource: PaymentSource?, purchaseBasket: PurchaseBasketResponse?, selectedStockList: ArrayList<BasketItemLight>?,
            basketQuantity: Int?, promoCode: Int?, checkoutItems: List<OrderItemV3>?, showSavedCards: Boolean,
            showNewCard: Boolean, isGuest: Boolean
        ) = ChoosePaymentDialog().apply {
            arguments = Bundle().apply {
                putParcelable(SOURCE, paymentSource)
                putParcelable(BASKET, purchaseBasket)
                putParcelableArrayList(ITEMS, selectedStockList)
                // The guest check happens here, so onViewCreated only needs to read one flag.
                putBoolean(SHOW_SAVED, showSavedCards && !isGuest)
                putBoolean(SHOW_NEW, showNewCard)
            }
        }
    }
}
