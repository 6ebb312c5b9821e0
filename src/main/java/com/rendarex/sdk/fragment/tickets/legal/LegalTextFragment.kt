/*
 * The text travels in the arguments, so the recreated dialog shows it again; a missing text gives
 * a dialog with only the title and OK.
 */
package com.rendarex.sdk.fragment.tickets.legal

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.rendarex.sdk.R

/** A ticket's full legal text, over the ticket, closed with OK. */
class LegalTextFragment : DialogFragment() {

    companion object {
        private const val ARG_TEXT = "legal_text"

        fun newInstance(legalText: String) = LegalTextFragment().apply {
            arguments = Bundle().apply { putString(ARG_TEXT, legalText) }
        }
    }

    /**
     * A null listener on OK leaves AlertDialog to simply dismiss.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.ticket_label_terms)
            .setMessage(arguments?.getString(ARG_TEXT))
            .setPositiveButton(R.string.ok, null)
            .create()
}
