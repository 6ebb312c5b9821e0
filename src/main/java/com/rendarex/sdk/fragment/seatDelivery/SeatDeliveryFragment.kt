/*
 * A dialog built only from its arguments. newInstance packs the point and a flag into the bundle,
 * and onViewCreated fills the title and description from the point. The continue button reads the
 * flag again to decide whether to swap the point's product list into the host's container before
 * the dialog closes. Both keys are read through requireArguments, so the fragment must be made
 * with newInstance.
 */
package com.rendarex.sdk.fragment.seatDelivery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.rendarex.data.client.model.product.FulfilmentPoint
import com.rendarex.data.util.getDescription
import com.rendarex.data.util.getTitle
import com.rendarex.sdk.R
import com.rendarex.sdk.fragment.fulfilmentPoint.FulfilmentPointFragment

/**
 * Delivery to the seat from a point: what it is (the point's name and description); going on
 * opens the point's products (with showProducts), whose basket is sent with the seat details
 * kept for the event.
 */
class SeatDeliveryFragment : DialogFragment() {

    /**
     * Read once, on first use, from the bundle that newInstance filled; the !! throws when no
     * point is stored under POINT.
     */
    private val point: FulfilmentPoint by lazy { requireArguments().getParcelable<FulfilmentPoint>(POINT)!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_seat_delivery, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.seatDeliveryTitle).text = point.getTitle()
        view.findViewById<TextView>(R.id.seatDeliveryDescription).text = point.getDescription()
        view.findViewById<View>(R.id.seatDeliveryContinue).setOnClickListener {
            // The replace targets R.id.container through the parent fragment manager, so the host
            // layout must have that container. With the flag false the button only closes the
            // dialog.
            if (requireArguments().getBoolean(SHOW_PRODUCTS)) {
                parentFragmentManager.beginTransaction()
                    .replace(R.id.container, FulfilmentPointFragment.newInstance(point)).commit()
            }
            dismiss()
        }
    }

    companion object {
        private const val POINT = "fulfilment-point"
        private const val SHOW_PRODUCTS = "show_products"

        fun newInstance(point: FulfilmentPoint, showProducts: Boolean) = SeatDeliveryFragment().apply {
            arguments = Bundle().apply {
                putParcelable(POINT, point)
                putBoolean(SHOW_PRODUCTS, showProducts)
            }
        }
    }
}
