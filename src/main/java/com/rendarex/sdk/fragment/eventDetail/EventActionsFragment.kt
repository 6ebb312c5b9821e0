/*
 * Shows a dialog listing the three ways an event can be added and reports the choice to a
 * listener. The title and position come in through the arguments. The listener is held only in a
 * field set by setListener, so a choice made while it is null goes nowhere.
 */
package com.rendarex.sdk.fragment.eventDetail

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.rendarex.data.client.model.event.EventActionType
import com.rendarex.sdk.R

/**
 * The actions an event can be added with (to the schedule by hand, going with an e-ticket or with
 * a paper ticket); the one picked goes to the listener with its name and the event's position.
 */
class EventActionsFragment : DialogFragment() {

    interface EventDetailActionListener {
        /**
         * name is the string resource id of the label the user picked, not the label text.
         */
        fun onEventActionSelected(type: EventActionType?, name: Int, position: Long, eventTitle: String)
    }

    companion object {
        const val TAG = "EventActionsFragment"
        private const val ARG_TITLE = "event_title"
        private const val ARG_POSITION = "position"

        /**
         * This list's order is the order of the dialog rows. The row index picks the pair back
         * out, which keeps labels and types aligned.
         */
        private val actions = listOf(
            EventActionType.MANUAL to R.string.event_action_add,
            EventActionType.E_TICKET to R.string.event_action_going_e_ticket,
            EventActionType.PAPER_TICKET to R.string.event_action_going_paper_ticket
        )

        fun newInstance(eventTitle: String, position: Long) = EventActionsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, eventTitle)
                putLong(ARG_POSITION, position)
            }
        }
    }

    private var listener: EventDetailActionListener? = null

    fun setListener(listener: EventDetailActionListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without arguments the title is empty and the position is 0.
        val title = arguments?.getString(ARG_TITLE) ?: ""
        val position = arguments?.getLong(ARG_POSITION) ?: 0L
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setItems(actions.map { getString(it.second) }.toTypedArray()) { _, which ->
                val (type, name) = actions[which]
                listener?.onEventActionSelected(type, name, position, title)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
