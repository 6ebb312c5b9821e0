/*
 * Drives a sign-up screen whose inputs, checkboxes and visibility all come from the view model.
 * Name, email and password fields are bound to its inputs, and the form's readiness enables the
 * sign-up button. A legal-data load decides whether content, an error group or a spinner is shown.
 * Once the user signs up, the loader's finished result goes to processAuthResult with the loaded
 * legal data, and failures are shown in a warning banner. Several handlers read legals.data with
 * !!, so they need the legal data to have loaded first.
 */
package com.belrelia.sdk.ui.content.auth.signup

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.belrelia.sdk.core.api.user.auth.AXSSignInError
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.registerRequestFocusOnError
import com.belrelia.sdk.ui.base.utils.ext.setWithUrlHandling
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.base.utils.widgets.LinkTextView
import com.belrelia.sdk.ui.content.auth.base.entrypoint.AuthEntryPointFragment
import com.belrelia.sdk.ui.content.auth.signin.SignInViewModel
import com.belrelia.sdk.ui.content.other.WebPageViewModel
import com.belrelia.sdk.ui.template.AXSBanner
import com.google.android.material.textfield.TextInputLayout

class SignUpFragment : AuthEntryPointFragment<SignUpViewModel>() {

    init {
        configureFragment {
            setToolbarVisible(true)
            setTitle(R.string.axs_sign_up_title)
            setBotBarVisible(false)
            setLayout(R.layout.axs_auth_signup_fragment)
            setHomeIcon(R.drawable.axs_ic_toolbar_back)
        }
    }
    /**
     * Lazy, so getViewModel runs the first time model is read rather than while the fragment is
     * being constructed.
     */
    override val model: SignUpViewModel by lazy {
        getViewModel(SignUpViewModel::class, null)
    }

    /**
     * Turns a sign-in error into banner text, checking in this order: invalidCredentials, then
     * distilBlocked, then the error's own message, then a generic retry text. A null error falls
     * through to the retry text.
     */
    private fun showError(error: AXSSignInError?) {
        val message = when {
            // On this screen an invalidCredentials error is reported as an account that already
            // exists.
            error?.invalidCredentials == true -> {
                getString(R.string.axs_sign_up_error_account_already_exist)
            }
            // The banner shows its own distil error, and the return skips the generic banner call
            // at the end.
            error?.distilBlocked == true -> {
                requireView().findViewById<AXSBanner>(R.id.axsSignUpBanner).showDistilError()
                return
            }
            error?.message != null -> {
                // The null check in this branch's condition is what keeps this !! from throwing.
                error.message!!
            }
            else -> {
                getString(R.string.axs_app_unknown_error_action_retry)
            }
        }
        showError(message)
    }

    /**
     * Shows the message as a warning banner with a close icon.
     */
    private fun showError(message: String) {
        requireView().findViewById<AXSBanner>(R.id.axsSignUpBanner)
            .icon(R.drawable.axs_ic_toolbar_close)
            .message(AXSBanner.Type.Warning, message)
            .show()
    }

    /**
     * Tries to navigate up to the sign-in fragment without finishing when there is no back entry.
     * Only when navigateUp returns false is finishAuthFlow called; otherwise the press is reported
     * as handled.
     */
    override fun onBackPressed(): Boolean {
        val isUp = getNavController().navigateUp(
            id = R.id.axs_sign_in_fragment,
            finishIfNoBack = false
        )
        return if (!isUp) {
            finishAuthFlow(model).so(true)
        } else {
            true
        }
    }

    /**
     * The toolbar home icon takes exactly the same path as the back button.
     */
    override fun onHomePressed(): Boolean = onBackPressed()

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from a web page opened from this screen.
        model.reloadAccount()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        model.inputForm.ready.observe(this) { ready ->
            requireView().findViewById<Button>(R.id.axsSignUpBtn).isEnabled = ready
        }

        // The first and last name mappers return null for every error id, so these fields never
        // show inline error text.
        model.firstName.bind(
            lifecycleOwner = this,
            textInputLayout = requireView().findViewById(R.id.axsSignUpFirstName)
        ) { null }
        model.lastName.bind(
            lifecycleOwner = this,
            textInputLayout = requireView().findViewById(R.id.axsSignUpLastName)
        ) { null }
        model.email.bind(
            lifecycleOwner = this,
            textInputLayout = requireView().findViewById(R.id.axsSignUpEmail)
        ) { errorId ->
            when (errorId) {
                // Only error id 1 maps to the email message; any other id, for example 2, leaves
                // the field without text.
                1 -> getString(R.string.axs_sign_up_email_error)
                else -> null
            }
        }
        model.password.bind(
            lifecycleOwner = this,
            textInputLayout = requireView().findViewById(R.id.axsSignUpPassword)
        ) { errorId ->
            when (errorId) {
                // Only error id 2 maps to the password message.
                2 -> getString(R.string.axs_sign_up_password_error)
                else -> null
            }
        }
        // Hands these four layouts and the scroll view to the form, so a validation error can move
        // focus to a failing input inside the scroll view.
        model.inputForm.registerRequestFocusOnError(
            lifecycleOwner = this,
            inputs = listOf(
                requireView().findViewById<TextInputLayout>(R.id.axsSignUpFirstName),
                requireView().findViewById<TextInputLayout>(R.id.axsSignUpLastName),
                requireView().findViewById<TextInputLayout>(R.id.axsSignUpEmail),
                requireView().findViewById<TextInputLayout>(R.id.axsSignUpPassword)
            ),
            scrollView = requireView().findViewById<ScrollView>(R.id.axsSignUpContent)
        )

        // The reload button belongs to the error group and retries the legal-data load.
        requireView().findViewById<Button>(R.id.axsLoadableScreenReloadBtn).setOnClickListener {
            model.reloadLegalData()
        }

        // The three views are mutually exclusive. While loading, only the progress bar shows; when
        // loaded with data, only the content shows; when loaded without data, for example after a
        // failed request, only the error group shows.
        model.legals.observe(this) { legals ->
            requireView().findViewById<LinearLayout>(R.id.axsSignUpContentGroup).makeVisibleOrGone(
                visibility = !legals.isLoading && legals.data != null
            )
            requireView().findViewById<Group>(R.id.axsLoadableScreenErrorGroup)
                .makeVisibleOrGone(
                    visibility = !legals.isLoading && legals.data == null
                )
            requireView().findViewById<ProgressBar>(R.id.axsLoadableScreenProgress).makeVisibleOrGone(
                visibility = legals.isLoading
            )

            // The GDPR text is built only once the data exists, from axsUrl and the privacy URL.
            // Tapping any link in it opens the web page destination with an empty title.
            if (!legals.isLoading && legals.data != null) {
                requireView().findViewById<LinkTextView>(R.id.axsGdprDescription)
                    .setWithUrlHandling(
                        fragment = this,
                        text = getString(
                            R.string.axs_gdpr_agreement_description,
                            model.axsUrl,
                            legals.data!!.privacyUrl
                        )
                    ) { url ->
                        getNavController().navigate(
                            R.id.action_axs_sign_up_to_web_page,
                            WebPageViewModel(
                                url = url,
                                title = "",
                                useAxsClient = true
                            )
                        )
                    }
            }
        }

        // While a sign-up request runs, the touch blocker covers the screen and the progress bar
        // takes the button's place. Invisible rather than gone keeps the button's layout space.
        model.loader.observeLater(viewLifecycleOwner) { result ->
            requireView().findViewById<View>(R.id.axsSignUpTouchBlocker).makeVisibleOrGone(visibility = result.isLoading)
            requireView().findViewById<ProgressBar>(R.id.axsSignUpProgress).makeVisibleOrInvisible(visibility = result.isLoading)
            requireView().findViewById<Button>(R.id.axsSignUpBtn).makeVisibleOrInvisible(visibility = !result.isLoading)

            // A finished result with data goes to processAuthResult. The !! on legals.data means
            // legal data must already be loaded at this point.
            if (!result.isLoading && result.data != null) {
                processAuthResult(
                    model = model,
                    result = result.data!!,
                    flow = model.flow,
                    data = model.legals.data!!,
                    onError = ::showError
                )
            }
        }

        requireView().findViewById<ScrollView>(R.id.axsSignUpContent).setOnTouchListener { v, _ ->
            // hide keyboard on touch
            v?.hideKeyboard().so(false)
        }

        // needAskForGdpr selects exactly one of the two consent blocks: the terms container or the
        // GDPR container.
        requireView().findViewById<LinearLayout>(R.id.axsSignUpTermsContainer)
            .makeVisibleOrGone(visibility = !model.needAskForGdpr)
        requireView().findViewById<LinearLayout>(R.id.axsSignUpGdprContainer)
            .makeVisibleOrGone(visibility = model.needAskForGdpr)

        // The checkbox state is pushed into the view model on every change, and nothing reads it
        // back from the view.
        requireView().findViewById<CheckBox>(R.id.axsSignUpTermsCheckbox).setOnCheckedChangeListener { _, checked ->
            model.personalDataProcessingAccepted.value = checked
        }

        requireView().findViewById<CheckBox>(R.id.axsGdprAcceptedCheckbox).setOnCheckedChangeListener { _, checked ->
            model.gdprAccepted.value = checked
        }

        // Opens the terms URL with the terms title. This throws if the link is tapped before the
        // legal data has loaded.
        requireView().findViewById<TextView>(R.id.axsSignUpTerms).setOnClickListener {
            getNavController().navigate(
                R.id.action_axs_sign_up_to_web_page,
                WebPageViewModel(
                    url = model.legals.data!!.termsUrl,
                    title = getString(R.string.axs_sign_up_terms),
                    useAxsClient = true
                )
            )
        }

        requireView().findViewById<Button>(R.id.axsSignUpBtn).setOnClickListener {
            // Starting sign-up only triggers the request; its outcome arrives through the loader
            // observer above.
            model.signUp()
            it?.hideKeyboard()
        }

        requireView().findViewById<TextView>(R.id.axsSignUpSignIn).setOnClickListener {
            // Sign-in receives the current legal data, which may still be null here, together with
            // the current auth state.
            getNavController().navigate(
                R.id.action_axs_sign_up_to_sign_in,
                SignInViewModel(
                    legalData = model.legals.data,
                    authState = model.state
                )
            )
        }
    }
}
