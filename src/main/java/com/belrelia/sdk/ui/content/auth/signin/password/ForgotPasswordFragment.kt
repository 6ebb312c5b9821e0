/*
 * Runs the forgot-password screen on top of ForgotPasswordViewModel. The email field is bound to
 * the model's email input, the reset button is enabled only while the form is ready, and a tap
 * calls resetPassword. When loading ends, a true result reports success and navigates back.
 * Anything else sets an error notification, which the banner observer shows as a warning.
 */
package com.belrelia.sdk.ui.content.auth.signin.password

import android.os.Bundle
import android.view.View
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.content.auth.base.BaseAuthFragment
import com.belrelia.sdk.ui.template.AXSBanner
import kotlinx.android.synthetic.main.axs_auth_forgot_password_fragment.*

class ForgotPasswordFragment : BaseAuthFragment() {

    private val model by lazy { getViewModel(ForgotPasswordViewModel::class, null) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        axsForgotPasswordResetBtn.setOnClickListener { model.resetPassword() }
        model.email.bind(this, axsForgotPasswordEmail) {
            when (it) {
                // Maps the view model's invalid-email code to a message; any other code maps to
                // null.
                ForgotPasswordViewModel.INVALID_EMAIL_ERROR -> getString(R.string.axs_forgot_password_email_error)
                else -> null
            }
        }

        model.inputForm.ready.observe(this) { axsForgotPasswordResetBtn.isEnabled = it

        }


        model.notificationData.observe(this) {
            it?.let {
                when (it) {
                    ForgotPasswordViewModel.Notification.Error -> R.string.axs_forgot_password_error
                    else -> null
                }
            }?.let {
                // A notification that maps to a message rebuilds the banner from scratch; a null
                // notification, or one with no mapped message, hides the banner instead.
                axsForgotPasswordBanner.reset().icon(R.drawable.axs_ic_toolbar_close).message(AXSBanner.Type.Warning, it).show()
            } ?: axsForgotPasswordBanner.hide()
        }

        model.loader.observeLater(this) { state ->
            if (state.isLoading) {
                axsForgotPasswordEmail.hideKeyboard()
                axsForgotPasswordEmail.clearFocus()
            }
            // Clearing on every loader change hides a stale error banner; a failure further down
            // sets it again.
            model.clearNotification()
            axsForgotPasswordTouchBlocker.makeVisibleOrGone(state.isLoading)
            axsForgotPasswordProgress.makeVisibleOrGone(state.isLoading)
            axsForgotPasswordResetBtn.makeVisibleOrGone(!state.isLoading)

            if (!state.isLoading) {
                // False and null data both count as failure, so either one makes the error banner
                // appear.
                when (state.data) {
                    true -> {
                        model.onEmailSend()
                        navigateUp()
                    }
                    else -> model.onEmailSendFailed()
                }
            }
        }
    }

    init {
        configureFragment {
            botBarVisible = false
            layout = R.layout.axs_auth_forgot_password_fragment
            title = R.string.axs_forgot_password_title
            homeIcon = R.drawable.axs_ic_toolbar_back
        }
    }
}
