/*
 * On continue, copies the stored user profile with its marketing flag set from the checkbox and
 * sends it to be saved. Once it is saved, the fragment tells the hosting activity through
 * whichever of Listener and Listener2 it implements. A failed save shows a toast and leaves the
 * user on the screen to try again, and a pending save is disposed with the view.
 */
package com.rendarex.sdk.fragment.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.rendarex.data.client.model.v2.response.UserConsent
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Asked of a user new to the app after a social sign-in: the marketing opt-in, saved on the
 * user's profile before the Listener is told that registration is complete.
 */
class MarketingPreferenceFragment : Fragment() {

    interface Listener {
        fun onSocialRegistrationComplete()
    }

    /** The SSO screen's listener: told the user is signed in and may go on. */
    interface Listener2 {
        fun updateLoginState(loggedIn: Boolean, redirectToMain: Boolean)
    }

    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_marketing_preference, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.marketing_continue).setOnClickListener {
            save(view.findViewById<CheckBox>(R.id.marketing_opt_in).isChecked)
        }
    }

    private fun save(optIn: Boolean) {
        val component = RendaRex.getComponent()
        // With no stored profile there is nothing to update, so the flow completes without saving.
        val profile = component.preferences().getUserProfile() ?: return complete()
        // A missing consent starts from a default UserConsent; an existing one keeps its other
        // fields, and only marketingConsent changes.
        val consent = (profile.userConsent ?: UserConsent()).copy(marketingConsent = optIn)
        disposable = component.userInteractor().updateCurrentUser(profile.copy(userConsent = consent))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ complete() }, {
                Toast.makeText(requireContext(), R.string.error_please_try_again, Toast.LENGTH_LONG).show()
            })
    }

    /**
     * Both casts are tried, so an activity that implements both interfaces gets both calls.
     */
    private fun complete() {
        (activity as? Listener)?.onSocialRegistrationComplete()
        (activity as? Listener2)?.updateLoginState(true, true)
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val SOURCE = "source"

        fun newInstance(source: String) = MarketingPreferenceFragment().apply {
            arguments = Bundle().apply { putString(SOURCE, source) }
        }
    }
}
