/*
 * Renders the form for setting a password on the signed-in account and wires it to
 * CreatePasswordViewModel. When the model has no user, it navigates back to my account and binds
 * nothing. Otherwise it shows the user's email and binds both password fields with one shared
 * error mapper. formNotEmpty enables the save button, and createState switches progress, button
 * and error visibility, then navigates back to account info on success.
 */
package com.belrelia.sdk.ui.content.account.info.password.create

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.setText
import com.google.android.material.textfield.TextInputLayout

internal class CreatePasswordFragment : BaseFragment() {

    init {
        configureFragment {
            setLayout(R.layout.axs_account_info_create_password_fragment)
            setTitle(R.string.axs_create_password_title)
            setHomeIcon(R.drawable.axs_ic_toolbar_back)
            setBotBarVisible(false)
        }
    }

    private val model by lazy {
        getViewModel(CreatePasswordViewModel::class)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The early return keeps the binding below from running without a user, and the
        // model.user!! further down relies on it.
        if (model.user == null) {
            getNavController().navigate(R.id.action_axs_global_back_to_my_account)
            return
        }

        // Turns the model's validation codes into messages: VALIDATION_NOT_SAME and
        // VALIDATION_NOT_MATCH each get their own string, and any other code yields null instead
        // of text.
        val toErrorString = { errorType: Int ->
            when (errorType) {
                CreatePasswordViewModel.VALIDATION_NOT_SAME -> R.string.axs_change_password_error_passwords_not_same
                CreatePasswordViewModel.VALIDATION_NOT_MATCH -> R.string.axs_change_password_error_password_not_match
                else -> null
            }?.let {
                getString(it)
            }
        }

        requireView().findViewById<TextInputLayout>(R.id.axsCreatePasswordEmail)
            .setText(model.user!!.email)

        // Both fields share the mapper, although password only produces the regex code and
        // repeatPassword only the equality code.
        model.password.bind(this, requireView().findViewById(R.id.axsCreatePasswordPassword), toErrorString)
        model.repeatPassword.bind(this, requireView().findViewById(R.id.axsCreatePasswordRepeat), toErrorString)

        // This only reflects that both fields contain text; the real validation happens when
        // save() is pressed.
        model.formNotEmpty.observe(this) {
            requireView().findViewById<Button>(R.id.axsCreatePasswordSaveBtn).isEnabled = it
        }

        model.createState.observeLater(this) {
            requireView().findViewById<ProgressBar>(R.id.axsCreatePasswordSaveProgress).makeVisibleOrInvisible(it.isLoading)
            requireView().findViewById<Button>(R.id.axsCreatePasswordSaveBtn).makeVisibleOrInvisible(!it.isLoading)
            // Once loading ends, the error shows whenever the response carries no data, including
            // an error response; while loading, it is gone.
            requireView().findViewById<TextView>(R.id.axsCreatePasswordSaveError).makeVisibleOrGone(!it.isLoading && it.data?.data == null)
            // The model also calls passwordCreatedCallback on this same condition, a loaded
            // response whose data is not null.
            if (!it.isLoading && it.data?.data != null) {
                // Success, redirect back to account info
                getNavController().navigate(R.id.action_axs_create_password_back_to_account_info)
            }
        }

        // save() may return without starting a request if validation fails, leaving the field
        // errors to explain why.
        requireView().findViewById<Button>(R.id.axsCreatePasswordSaveBtn).setOnClickListener {
            model.save()
        }
    }
}
