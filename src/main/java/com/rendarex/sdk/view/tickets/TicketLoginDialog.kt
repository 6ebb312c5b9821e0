/*
 * newInstance stores the provider type in the arguments. onCreateDialog reads it to choose the
 * title, builds a two-field form and, once the dialog shows, sends each tap of the submit button
 * to the ticket interactor. Success dismisses the dialog; failure toasts the backend message.
 */
package com.rendarex.sdk.view.tickets

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.rendarex.data.error.getBackendErrorMessage
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Signs the user in to a ticket provider (the blue ticket one or another) with its username and
 * password; a refused sign-in shows the service's message and keeps the dialog open.
 */
class TicketLoginDialog : DialogFragment() {

    private val disposables = CompositeDisposable()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val username = EditText(context).apply { id = R.id.ticket_login_username; setHint(R.string.ticket_login_username) }
        val password = EditText(context).apply {
            id = R.id.ticket_login_password
            setHint(R.string.ticket_login_password)
            // The text class with the password variation hides the typed characters.
            inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val form = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(username)
            addView(password)
        }
        // Arguments are required: a dialog made without newInstance throws here.
        val type = requireArguments().getSerializable(TYPE) as TicketLoginType
        val dialog = AlertDialog.Builder(context)
            .setTitle(if (type == TicketLoginType.BLUE_TICKET) R.string.ticket_login_blue_title else R.string.ticket_login_title)
            .setView(form)
            .setPositiveButton(R.string.ticket_login_submit, null)
            .create()
        // Setting the listener after show keeps the button from closing the dialog, so a refused
        // sign-in leaves the form filled in.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Each tap starts its own login request; nothing blocks repeated taps while one is
                // running.
                disposables.add(RendaRex.getComponent().ticketInteractor()
                    .login(username.text.toString(), password.text.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ dismiss() }, {
                        // The toast uses the context taken when the dialog was built.
                        Toast.makeText(context, it.getBackendErrorMessage(), Toast.LENGTH_LONG).show()
                    }))
            }
        }
        return dialog
    }

    /**
     * Clearing cancels a pending login, so its result never dismisses or toasts after destruction.
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        /**
         * The argument key for the TicketLoginType.
         */
        private const val TYPE = "ticket_login_type"

        @JvmStatic
        fun newInstance(type: TicketLoginType) = TicketLoginDialog().apply {
            arguments = Bundle().apply { putSerializable(TYPE, type) }
        }
    }
}
