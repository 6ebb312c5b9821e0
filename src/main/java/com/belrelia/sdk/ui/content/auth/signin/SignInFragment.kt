/*
 * Runs the sign-in screen by connecting its views to SignInViewModel. Clicks start a password or
 * provider sign-in, open provider dialogs, or move to the forgot-password and sign-up screens,
 * which receive this model's state. Observers on the model keep the sign-in button, the loading
 * overlay and a single shared banner in step with the model. When loading ends with data, the
 * result goes to processAuthResult, and its errors come back through showError. Both showError and
 * the notification observer show their messages through showNotification.
 */
package com.belrelia.sdk.ui.content.auth.signin

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.belrelia.sdk.core.api.user.auth.AXSSignInError
import com.belrelia.sdk.core.models.AXSSocialLoginOption
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.base.utils.ext.makeVisible
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.content.auth.base.entrypoint.AuthEntryPointFragment
import com.belrelia.sdk.ui.content.auth.signin.password.ForgotPasswordViewModel
import com.belrelia.sdk.ui.content.auth.signup.SignUpViewModel
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.template.social.AppleDialog
import com.belrelia.sdk.ui.template.social.BlizzardDialog
import com.belrelia.sdk.ui.template.social.FacebookDialog
import com.google.android.material.textfield.TextInputLayout

class SignInFragment: AuthEntryPointFragment<SignInViewModel>() {

    /**
     * Built lazily, so the view model is only requested the first time lifecycle or view code
     * reads it.
     */
    override val model: SignInViewModel by lazy {
        getViewModel(SignInViewModel::class, null)
    }

    init {
        // Set in init so the settings are in place before any lifecycle callback runs: no toolbar,
        // no bottom bar, and the sign-in layout.
        configureFragment {
            toolbarVisible = false
            botBarVisible = false
            layout = R.layout.axs_auth_signin_fragment
        }
    }

    /**
     * A null message is replaced by the generic error string in showNotification. When autoHide is
     * false, the banner stays up and gets a close icon.
     */
    data class NotificationData(
        val type: AXSBanner.Type,
        val message: String?,
        val autoHide: Boolean = false)

    /**
     * The order of checks matters. invalidCredentials wins over distilBlocked, so an error with
     * both flags shows only inline text. A null error, or one with neither flag, falls through to
     * a warning banner.
     */
    private fun showError(error: AXSSignInError?) {
        if (error != null && error.invalidCredentials) {
            // With a null message the TextView keeps whatever text it already has, but it is still
            // made visible below.
            error.message?.also {
                requireView().findViewById<TextView>(R.id.axsSignInError).text = it
            }
            requireView().findViewById<TextView>(R.id.axsSignInError).makeVisible()
        } else if (error?.distilBlocked == true) {
            val banner = requireView().findViewById<AXSBanner>(R.id.axsSignInBanner)
            showDistilError(banner)
        } else {
            showNotification(NotificationData(AXSBanner.Type.Warning, error?.message))
        }
    }

    private fun showNotification(notification: NotificationData) {
        // The same banner view serves every notification, so it is reset before being set up
        // again.
        requireView().findViewById<AXSBanner>(R.id.axsSignInBanner)
            .reset()
            .message(notification.type, notification.message ?:
            getString(R.string.axs_app_unknown_error_action_close))
            .also { banner ->
                if (notification.autoHide) {
                    banner.autoHide()
                } else {
                    // Banners that stay up get a close icon. Tapping it clears the notification in
                    // the model rather than hiding the view here.
                    banner.icon(R.drawable.axs_ic_toolbar_close) {
                        model.clearNotification()
                    }
                }
            }
            .show()
    }

    /**
     * The OR short-circuits. finishAuthFlow runs only when navigateUp to the sign-up destination
     * returns false. Because the pop is not inclusive, a successful pop leaves sign-up on screen.
     */
    override fun onBackPressed() =
        getNavController().navigateUp(
            R.id.axs_sign_up_fragment,
            inclusive = false) ||
            finishAuthFlow(model).so(true)

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from another screen or a provider dialog.
        model.reloadAccount()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.axsSignInCloseBtn)
            .setOnClickListener {
                // The close button shares the Back handling.
                onBackPressed()
            }

        requireView().findViewById<TextView>(R.id.axsSignInResetPassword)
            .setOnClickListener {
                // The forgot-password screen gets the model's notify and state, so it can report
                // back through this screen's model.
                getNavController()
                    .navigate(
                        R.id.action_axs_sign_in_to_forgot_password,
                        ForgotPasswordViewModel(
                            model::notify,
                            model.state))
            }

        requireView().findViewById<Button>(R.id.axsSignInBtn)
            .setOnClickListener {
                model.signIn()
                // Clears the previous banner as soon as a new attempt starts.
                model.clearNotification()
                it?.also {
                    it.hideKeyboard()
                }
            }

        requireView().findViewById<Button>(R.id.axsSignInWithFB)
            .also {
                // The button is gone rather than hidden when Facebook login is disabled, so the
                // layout closes the gap.
                it.makeVisibleOrGone(model.isLoginEnabled(AXSSocialLoginOption.FACEBOOK))
            }
            .setOnClickListener {
                FacebookDialog().show(childFragmentManager) { _, data ->
                    if (data != null) {
                        // Null dialog data counts as a failure here and shows the generic warning.
                        // For Blizzard and Apple, null data shows nothing.
                        model.signInWithFacebook(data.token, data.userId)
                    } else {
                        showNotification(
                            NotificationData(
                                AXSBanner.Type.Warning,
                                getString(R.string.axs_app_unknown_error_action_close)))
                    }
                }
            }

        // Signs in with the external provider's token, or reports the provider's error
        fun handleExternalSignInResult(
            token: String?,
            redirectUrl: String?,
            error: String?,
            signIn: (String, String) -> Unit) {
            // A sign-in needs both the token and the redirect URL. With neither those nor an error
            // (for example, a dismissed dialog), nothing is shown. The dialogs give a missing
            // token or error as an empty string.
            if (!token.isNullOrEmpty() && redirectUrl != null) {
                // Example: token "abc" with redirectUrl null and error "" shows nothing. Token
                // "abc" with redirectUrl "x" signs in.
                signIn(token, redirectUrl)
            } else if (!error.isNullOrEmpty()) {
                showNotification(NotificationData(AXSBanner.Type.Warning, error))
            }
        }

        // Each enabled flag is read once, when the view is created. Each lambda opens its provider
        // dialog only when the entry is picked in SignInWaysDialog.
        val moreMethods = listOf(
            SignIn.ProviderData(
                AXSSocialLoginOption.BLIZZARD,
                model.isLoginEnabled(AXSSocialLoginOption.BLIZZARD)) {
                BlizzardDialog()
                    .show(childFragmentManager) { _, data ->
                        handleExternalSignInResult(
                            data?.token,
                            data?.redirectUrl,
                            data?.error,
                            model::signInWithBlizzard)
                    }
            },
            SignIn.ProviderData(
                AXSSocialLoginOption.APPLE,
                model.isLoginEnabled(AXSSocialLoginOption.APPLE)) {
                AppleDialog()
                    .show(childFragmentManager) { _, data ->
                        handleExternalSignInResult(
                            data?.token,
                            data?.redirectUrl,
                            data?.error,
                            model::signInWithApple)
                    }
            })

        requireView().findViewById<TextView>(R.id.axsSignInMoreWays)
            .also {
                // The link is shown only when the model reports extra login ways.
                it.makeVisibleOrGone(model.isMoreLoginWaysAvailable())
            }
            .setOnClickListener {_ ->
                SignInWaysDialog(moreMethods).show(fragmentManager!!, "signin")
            }

        requireView().findViewById<TextView>(R.id.axsSignInSignUp)
            .setOnClickListener {
                // Sign-up receives the legal data and the shared auth state, so both screens work
                // on the same flow.
                getNavController()
                    .navigate(
                        R.id.action_axs_sign_in_to_sign_up,
                        SignUpViewModel(
                            model.legalData,
                            authState = model.state))
            }

        // Touching the form background hides the keyboard.
        requireView().findViewById<LinearLayout>(R.id.axsSignInContent)
            .setOnTouchListener { v, _ ->
                v?.hideKeyboard().so(false)
            }

        model.email.also {
            val input = requireView().findViewById<TextInputLayout>(R.id.axsSignInEmail)
            // Maps a validation code to error text. Code 1 shows the email error, and any other
            // code clears it.
            it.bind(this, input) {
                when (it) {
                    1 -> getString(R.string.axs_sign_in_email_error)
                    else -> null
                }
            }
        }

        model.password.also {
            val input = requireView().findViewById<TextInputLayout>(R.id.axsSignInPassword)
            // The password field never shows an inline error.
            it.bind(this, input) {null}
        }

        // The sign-in button is enabled only while the whole form reports ready.
        model.inputForm.ready.observe(this) {
            requireView().findViewById<Button>(R.id.axsSignInBtn).isEnabled = it
        }

        // While loading, the touch blocker and spinner appear and the sign-in button becomes
        // invisible. Invisible keeps the button's space, so the layout does not shift.
        model.loader.observeLater(this) { loadingState ->
            requireView().findViewById<View>(R.id.axsSignInTouchBlocker)
                .makeVisibleOrGone(loadingState.isLoading)
            requireView().findViewById<ProgressBar>(R.id.axsSignInProgress)
                .makeVisibleOrInvisible(loadingState.isLoading)
            requireView().findViewById<Button>(R.id.axsSignInBtn)
                .also {
                    it.makeVisibleOrInvisible(!loadingState.isLoading)
                }
            // A result is handled only once loading has finished and data is present. A finished
            // state with no data changes only the views.
            if (!loadingState.isLoading) {
                loadingState.data?.also {
                    // The model's current flow and legal data go along with the result. Errors
                    // come back to showError.
                    model.processAuthResult(
                        result = it,
                        flow = model.flow,
                        legalData = model.legalData,
                        onError = ::showError)
                }
            }
        }

        model.notificationData.observe(this) {
            // JustSignedOut is the only case that hides itself. ResetPasswordSent and Error stay
            // up with a close icon. Any other value maps to null.
            val notification = when(it) {
                SignIn.Notification.ResetPasswordSent ->
                    NotificationData(
                        AXSBanner.Type.Info,
                        getString(R.string.axs_sign_in_notification_reset_password_email_sent))
                SignIn.Notification.Error ->
                    NotificationData(
                        AXSBanner.Type.Warning,
                        getString(R.string.axs_app_unknown_error_action_close))
                SignIn.Notification.JustSignedOut ->
                    NotificationData(
                        AXSBanner.Type.Info,
                        getString(R.string.axs_sign_in_notification_just_sing_out),
                        autoHide = true)
                else -> null
            }
            if (notification != null) {
                showNotification(notification)
            } else {
                // A null mapping hides the banner, so any state other than the three listed
                // removes it.
                requireView().findViewById<AXSBanner>(R.id.axsSignInBanner).hide()
            }
        }
    }
}
