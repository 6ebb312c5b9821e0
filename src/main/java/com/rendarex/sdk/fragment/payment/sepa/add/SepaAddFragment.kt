/*
 * Shows the shared add form for SEPA details, with the account holder and IBAN fields as the
 * required ones, checked in that order. The amount comes from the arguments and may be absent,
 * which hides the amount row.
 */
package com.rendarex.sdk.fragment.payment.sepa.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.rendarex.sdk.R
import com.rendarex.sdk.fragment.payment.AddSourceForm
import java.math.BigDecimal

/** Adds a SEPA mandate (account holder and IBAN), paying the order with it when one is given. */
class SepaAddFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_add_sepa, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast to a nullable BigDecimal lets a null amount through, which the form treats as
        // not paying an order.
        AddSourceForm.bind(view, requireArguments().getSerializable(AMOUNT) as BigDecimal?,
            listOf(R.id.sepaName, R.id.sepaIban))
    }

    companion object {
        private const val ORDER_ID = "order_id"
        private const val AMOUNT = "amount"

        /**
         * A null orderId leaves the key out instead of storing a zero. amountDue is stored even
         * when it is null.
         */
        fun newInstance(orderId: Int?, amountDue: BigDecimal?) = SepaAddFragment().apply {
            arguments = Bundle().apply {
                orderId?.let { putInt(ORDER_ID, it) }
                putSerializable(AMOUNT, amountDue)
            }
        }
    }
}
