/*
 * Builds one button per pickup option at a fulfilment point: a fixed now option first, then one
 * per timeslot. A tap saves the choice keyed by the point id, with now saving a null timeslot id.
 * If SHOW_PRODUCTS was set, it then replaces the container with the point's product screen, and it
 * always dismisses. The point is read lazily from the arguments, so the dialog must be created
 * through newInstance.
 */
package com.rendarex.sdk.fragment.pickupPreference

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.rendarex.data.client.model.product.FulfilmentPoint
import com.rendarex.data.client.model.product.TimeSlot
import com.rendarex.data.util.getTitle
import com.rendarex.data.util.getTranslationForUserLanguage
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.fragment.fulfilmentPoint.FulfilmentPointFragment

/**
 * When to pick up an order at a virtual-queue point: now, or one of the point's timeslots
 * (pre-order). The choice is kept for the point and goes with its basket; with showProducts the
 * point's products open once it is made.
 */
class PickupPreferenceFragment : DialogFragment() {

    /**
     * This throws if the arguments lack a point. It is first read in onViewCreated, after the
     * arguments are set.
     */
    private val point: FulfilmentPoint by lazy { requireArguments().getParcelable<FulfilmentPoint>(POINT)!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_pickup_preference, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.pickupTitle).text = point.getTitle()
        val options = view.findViewById<LinearLayout>(R.id.pickupOptions)
        options.addView(option(getString(R.string.pickup_now), PickupType.NOW, null))
        // Slots appear in list order. A slot with no translation for the user's language is
        // labelled with its id, for example 42. A null list adds nothing and leaves only the now
        // option.
        point.timeslots.orEmpty().forEach { slot ->
            options.addView(option(slot.getTranslationForUserLanguage()?.title ?: slot.id.toString(), PickupType.PRE_ORDER, slot))
        }
    }

    private fun option(label: String, type: PickupType, slot: TimeSlot?) = Button(requireContext()).apply {
        text = label
        // The tag holds the type's name. choose itself tells now from a slot only by whether slot
        // is null.
        tag = type.actualName
        setOnClickListener { choose(slot) }
    }

    private fun choose(slot: TimeSlot?) {
        // The slot id is saved as a string, so now stores null, which clears any earlier slot
        // choice for this point.
        RendaRex.getComponent().preferences().savePickupPreferenceTimeslotId(point.id, slot?.id?.toString())
        if (requireArguments().getBoolean(SHOW_PRODUCTS)) {
            // The replacement goes into R.id.container of the parent fragment manager, so the host
            // layout must have a view with that id.
            parentFragmentManager.beginTransaction()
                .replace(R.id.container, FulfilmentPointFragment.newInstance(point)).commit()
        }
        dismiss()
    }

    companion object {
        private const val POINT = "fulfilment-point"
        private const val SHOW_PRODUCTS = "show_products"

        fun newInstance(point: FulfilmentPoint, showProducts: Boolean) = PickupPreferenceFragment().apply {
            arguments = Bundle().apply {
                putParcelable(POINT, point)
                putBoolean(SHOW_PRODUCTS, showProducts)
            }
        }
    }
}
