/*
 * Hosts the shared saved-source payment for the SEPA type on the saved-payment layout. A missing
 * source, or a tap on add, asks the listener for the add screen, so the listener must be set
 * before the view is created or the request is dropped. While a charge runs, the pay button is
 * disabled and re-enabled when the charge ends either way. Pending requests are cleared with the
 * view.
 */
package com.rendarex.sdk.fragment.payment.sepa.saved

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.rendarex.data.api.type.PaymentType
import com.rendarex.sdk.R
import com.rendarex.sdk.fragment.payment.SavedSourcePayment
import java.math.BigDecimal

/** Pays an order with the user's saved SEPA mandate; without one the listener shows the add screen. */
class SepaPaymentFragment : Fragment() {

    interface SepaPaymentListener {
        fun showAddScreen(showAddScreen: Boolean)
    }

    private var listener: SepaPaymentListener? = null
    private var payment: SavedSourcePayment? = null

    fun setListener(listener: SepaPaymentListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_saved_payment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // ORDER_ID and AMOUNT must both be present, as newInstance guarantees. A missing amount
        // makes the non-null cast throw.
        payment = SavedSourcePayment(this, PaymentType.SEPA, args.getInt(ORDER_ID),
            args.getSerializable(AMOUNT) as BigDecimal) { listener?.showAddScreen(true) }
            .apply { bind(view) { view.findViewById<View>(R.id.paymentPay).isEnabled = !it } }
    }

    override fun onDestroyView() {
        // Clearing before super drops a pending load or charge, so its callback cannot reach the
        // destroyed view.
        payment?.clear()
        super.onDestroyView()
    }

    companion object {
        private const val ORDER_ID = "order_id"
        private const val AMOUNT = "amount"

        fun newInstance(orderId: Int, amount: BigDecimal) = SepaPaymentFragment().apply {
            arguments = Bundle().apply {
                putInt(ORDER_ID, orderId)
                putSerializable(AMOUNT, amount)
            }
        }
    }
}
