/*
 * Shows a three-field password change form and reports how the save request went. Each field is
 * bound to its view model input, and the view model's validation codes are turned into error text.
 * The save button is enabled only while the view model reports every field filled. Tapping it
 * calls save, after which changeState drives a progress bar and an error line, and on success
 * navigates back to account info. The keyboard is hidden on touches in the scroll area and when
 * navigating up.
 */
package com.belrelia.sdk.ui.content.account.info.password.change

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.content.account.info.password.change.ChangePasswordViewModel.Companion.VALIDATION_NOT_MATCH
import com.belrelia.sdk.ui.content.account.info.password.change.ChangePasswordViewModel.Companion.VALIDATION_NOT_SAME
import com.google.android.material.textfield.TextInputLayout

class ChangePasswordFragment: BaseFragment() {
    private val model by lazy { getViewModel(ChangePasswordViewModel::class, null) }

    init {
        configureFragment {
            layout = R.layout.axs_account_info_change_password_fragment
            title = R.string.axs_change_password_title
            homeIcon = R.drawable.axs_ic_toolbar_back
            botBarVisible = false
        }
    }
    override fun navigateUp() {
        // The view can be null here, and then the keyboard call is skipped before the base
        // navigation runs.
        view?.hideKeyboard()
        super.navigateUp()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any touch on the scrolling content hides the keyboard.
        requireView().findViewById<ScrollView>(R.id.axsChangePasswordContent).setOnTouchListener { _, _ ->
            activity?.hideKeyboard().so(false)
        }

        // Turns the view model's validation codes into messages, so code 1 (VALIDATION_NOT_SAME)
        // gives the passwords-not-same text. Any other code yields null.
        val errorHandler = { code: Int ->
            when(code){
                VALIDATION_NOT_MATCH -> getString(R.string.axs_change_password_error_password_not_match)
                VALIDATION_NOT_SAME -> getString(R.string.axs_change_password_error_passwords_not_same)
                else -> null
            }
        }
        model.currentPassword.bind(this, requireView().findViewById<TextInputLayout>(R.id.axsChangePasswordCurrent), errorHandler)
        model.newPassword.bind(this, requireView().findViewById<TextInputLayout>(R.id.axsChangePasswordNew), errorHandler)
        model.repeatPassword.bind(this, requireView().findViewById<TextInputLayout>(R.id.axsChangePasswordRepeat), errorHandler)

        // Follows formNotEmpty, so the button stays disabled until all three fields have text.
        model.formNotEmpty.observe(this){ isFormNotEmpty ->
            requireView().findViewById<Button>(R.id.axsChangePasswordSaveBtn).isEnabled = isFormNotEmpty
        }
        model.changeState.observeLater(this){
            // While loading, the progress bar takes the button's place. Both use invisible rather
            // than gone, so the layout keeps its size.
            requireView().findViewById<ProgressBar>(R.id.axsChangePasswordSaveProgress).makeVisibleOrInvisible(it.isLoading)
            requireView().findViewById<Button>(R.id.axsChangePasswordSaveBtn).makeVisibleOrInvisible(!it.isLoading)

            // The error line shows only once loading has ended without response data.
            requireView().findViewById<TextView>(R.id.axsChangePasswordSaveError).makeVisibleOrGone(!it.isLoading && it.data?.data == null)
            val errorTextRes : Int? = if(!it.isLoading && it.data?.data == null){
                when {
                    // Only an explicit incorrectPassword flag gets its own text; a missing error
                    // object or any other failure falls back to the generic retry message.
                    it.data?.error?.incorrectPassword == true -> R.string.axs_change_password_error_wrong_password
                    else -> R.string.axs_app_unknown_error_action_retry
                }
            } else null
            errorTextRes?.let {
                requireView().findViewById<TextView>(R.id.axsChangePasswordSaveError).setText(it)
            }
            // A response that carries data counts as success and leaves the screen.
            if(!it.isLoading  && it.data?.data != null){
                getNavController().navigate(R.id.action_axs_change_password_back_to_account_info)
            }
        }

        requireView().findViewById<Button>(R.id.axsChangePasswordSaveBtn).setOnClickListener {
            // Validation happens inside save, so an invalid form sends no request.
            model.save()
        }
    }
}
