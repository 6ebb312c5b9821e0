/*
 * Reads the order once from the arguments, fills two text fields, and wires two pay buttons to a
 * shared pay() that starts a payment screen for a result. Both screens use one request code, so
 * any successful payment is handled the same way: the order details open and the host activity
 * finishes.
 */
package com.rendarex.sdk.fragment.basketV3

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.rendarex.data.api.type.PaymentType
import com.rendarex.data.client.model.OrderV3
import com.rendarex.data.model.PurchaseResponseV3
import com.rendarex.sdk.R
import com.rendarex.sdk.activity.payment.SepaActivity
import com.rendarex.sdk.activity.payment.StripeCreditActivity
import com.rendarex.sdk.activity.purchase.v3.OrderDetailsActivity
import com.rendarex.sdk.util.PriceUtil

/**
 * Checkout of the order made from the basket (argument "ORDER"): its number and total, and the
 * ways to pay it, each opened with the order as a PurchaseResponseV3. A paid order opens its details
 * as just ordered in place of the checkout.
 */
class BasketCheckoutV3Fragment : Fragment() {

    /**
     * onDestroyView dismisses it only when it has been assigned, which avoids the
     * uninitialized-property exception.
     */
    lateinit var progressDialog: AlertDialog

    /**
     * Read on first use and then cached; a missing Bundle or a missing ORDER entry throws in
     * onViewCreated.
     */
    private val order: OrderV3 by lazy { requireArguments().getParcelable<OrderV3>("ORDER")!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_basket_checkout_v3, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.checkoutOrderNumber).text = order.orderNumber.toString()
        view.findViewById<TextView>(R.id.checkoutTotal).text = PriceUtil.formatProductPrice(requireContext(), order.netAmount)
        view.findViewById<View>(R.id.checkoutPayCard).setOnClickListener {
            pay(StripeCreditActivity::class.java, StripeCreditActivity.PURCHASE_RESPONSE_KEY_V3, PaymentType.STRIPE)
        }
        view.findViewById<View>(R.id.checkoutPaySepa).setOnClickListener {
            pay(SepaActivity::class.java, SepaActivity.PURCHASE_RESPONSE_V3, PaymentType.SEPA)
        }
    }

    private fun pay(screen: Class<*>, key: String, type: PaymentType) {
        // The amount and order id come straight from the order and the currency from the
        // app_currency string resource, so both payment screens see the same figures.
        val purchase = PurchaseResponseV3(type, order.netAmount, order.id, getString(R.string.app_currency), false)
        // Each screen expects the purchase under its own extra key, which is why the key is passed
        // along with the class.
        startActivityForResult(Intent(requireContext(), screen).putExtra(key, purchase), PAY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The payment screens close with RESULT_OK once the order is paid.
        if (requestCode == PAY && resultCode == Activity.RESULT_OK) {
            // justOrdered = true opens the details as a fresh purchase. Finishing the host
            // afterwards keeps Back from returning to a checkout that is already paid, and a
            // cancelled payment leaves the checkout as it was.
            startActivity(OrderDetailsActivity.createIntent(requireContext(), order.id, justOrdered = true))
            requireActivity().finish()
        }
    }

    override fun onDestroyView() {
        if (::progressDialog.isInitialized) progressDialog.dismiss()
        super.onDestroyView()
    }

    companion object {
        private const val PAY = 1

        /**
         * Sets no arguments, so the caller must add ORDER before the view is created.
         */
        fun newInstance() = BasketCheckoutV3Fragment()
    }
}
