/*
 * Hosts the shared saved-source payment for the STRIPE type and shows a blocking please-wait
 * dialog while a charge runs. A missing source, or a tap on add, asks the listener for the
 * add-card screen, so the listener should be set before the view is created. Pending requests are
 * cleared with the view.
 */
package com.rendarex.sdk.fragment.payment.stripe.show

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.rendarex.data.api.type.PaymentType
import com.rendarex.sdk.R
import com.rendarex.sdk.fragment.payment.SavedSourcePayment
import java.math.BigDecimal

/** Pays an order with the user's saved card; "add card" asks the listener for the add screen. */
class StripeCreditFragment : Fragment() {

    interface StripeShowListener {
        fun showAddCard(isShown: Boolean)
    }

    /**
     * Created only when loading starts. Because it is lateinit, it has to be checked with
     * isInitialized before it is dismissed.
     */
    lateinit var progressDialog: AlertDialog
    private var listener: StripeShowListener? = null
    private var payment: SavedSourcePayment? = null

    fun setListener(listener: StripeShowListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_saved_payment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        payment = SavedSourcePayment(this, PaymentType.STRIPE, args.getInt(ORDER_ID),
            args.getSerializable(AMOUNT) as BigDecimal) { listener?.showAddCard(true) }
            .apply { bind(view) { showProgressDialog(it) } }
    }

    private fun showProgressDialog(show: Boolean) {
        if (show) {
            // The dialog cannot be cancelled, so the user cannot back out while a charge is
            // pending. Each start builds a new dialog and replaces the reference.
            progressDialog = AlertDialog.Builder(requireContext()).setMessage(R.string.please_wait).setCancelable(false).create()
            progressDialog.show()
        } else if (::progressDialog.isInitialized) {
            progressDialog.dismiss()
        }
    }

    override fun onDestroyView() {
        payment?.clear()
        super.onDestroyView()
    }

    companion object {
        private const val ORDER_ID = "order_id"
        private const val AMOUNT = "amount"
        private const val PAY_ON_ADD = "pay_on_add_card"

        /**
         * orderId and amount are required here, unlike the add screens, because SavedSourcePayment
         * reads both without null checks.
         */
        fun create(orderId: Int, amount: BigDecimal, shouldPayOnAddCard: Boolean) = StripeCreditFragment().apply {
            arguments = Bundle().apply {
                putInt(ORDER_ID, orderId)
                putSerializable(AMOUNT, amount)
                putBoolean(PAY_ON_ADD, shouldPayOnAddCard)
            }
        }
    }
}
