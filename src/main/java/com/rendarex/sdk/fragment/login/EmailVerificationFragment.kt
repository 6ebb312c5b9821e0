/*
 * Fills its message with the signed-in user's stored email. On the continue button it tells the
 * hosting activity that the Clive login is complete; the activity must implement Listener, or the
 * button does nothing.
 */
package com.rendarex.sdk.fragment.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex

/**
 * Shown after a Clive login when email verification is on: asks the user to confirm the address
 * the account was made with, then tells the Listener that the Clive login is complete.
 */
class EmailVerificationFragment : Fragment() {

    interface Listener {
        fun onCliveLoginComplete()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_email_verification, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing profile or email leaves the address blank in the message.
        val email = RendaRex.getComponent().preferences().getUserProfile()?.email ?: ""
        view.findViewById<TextView>(R.id.email_verification_text).text = getString(R.string.email_verification_message, email)
        // Nothing is checked here; the tap alone completes the login.
        view.findViewById<Button>(R.id.email_verification_continue).setOnClickListener {
            (activity as? Listener)?.onCliveLoginComplete()
        }
    }

    companion object {
        fun newInstance() = EmailVerificationFragment()
    }
}
