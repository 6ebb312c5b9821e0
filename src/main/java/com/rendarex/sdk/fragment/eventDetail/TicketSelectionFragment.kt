/*
 * Shows a dialog of the ticket kinds the caller marks as offered and reports the picked kind to a
 * listener set through setListener. The four flags travel as one boolean array whose order must
 * match the kinds list.
 */
package com.rendarex.sdk.fragment.eventDetail

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.rendarex.sdk.R

/**
 * The kinds of ticket an event offers (only those with a link); the one picked goes to the
 * listener.
 */
class TicketSelectionFragment : DialogFragment() {

    interface TicketSelectionListener {
        fun onTicketTypeSelected(type: TicketType?)
    }

    companion object {
        /**
         * Index i here pairs with index i of the "kinds" flag array.
         */
        private val kinds = listOf(
            TicketType.TICKET_ALERT to R.string.ticket_type_alert,
            TicketType.TICKET_NORMAL to R.string.ticket_type_normal,
            TicketType.TICKET_PREMIUM to R.string.ticket_type_premium,
            TicketType.TICKET_SUITE to R.string.ticket_type_suite
        )

        fun newInstance(hasAlert: Boolean, hasNormal: Boolean, hasPremium: Boolean, hasSuite: Boolean) =
            TicketSelectionFragment().apply {
                arguments = Bundle().apply {
                    // Index i says whether kinds[i] is offered, so the argument order here must
                    // follow kinds.
                    putBooleanArray("kinds", booleanArrayOf(hasAlert, hasNormal, hasPremium, hasSuite))
                }
            }
    }

    private var listener: TicketSelectionListener? = null

    fun setListener(listener: TicketSelectionListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without arguments an all-false array is used, so the dialog lists no kinds.
        val offered = arguments?.getBooleanArray("kinds") ?: BooleanArray(kinds.size)
        // Rows are only the offered kinds, so the row index refers to shown, not kinds. For
        // example, with only normal and suite offered, row 1 is TICKET_SUITE.
        val shown = kinds.filterIndexed { index, _ -> offered[index] }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.tickets_header)
            .setItems(shown.map { getString(it.second) }.toTypedArray()) { _, which ->
                listener?.onTicketTypeSelected(shown[which].first)
            }
            .create()
    }
}
