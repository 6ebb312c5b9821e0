/*
 * Entry screen of the auth flow. It hides the toolbar and bottom bar, reads the mode from its
 * AuthViewModel and straight away forwards to the sign-in or sign-up destination. The next screen
 * gets the same state LiveData, so the auth result reaches whoever supplied it. A back press here
 * ends the flow through the base class.
 */
package com.belrelia.sdk.ui.content.auth

import android.os.Bundle
import android.view.View
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.content.auth.base.BaseAuthFragment
import com.belrelia.sdk.ui.content.auth.signin.SignInViewModel
import com.belrelia.sdk.ui.content.auth.signup.SignUpViewModel

internal class AuthFragment : BaseAuthFragment() {

    /**
     * Set in the constructor, so the configuration is in place before onViewCreated runs.
     */
    init {
        configureFragment {
            toolbarVisible = false
            botBarVisible = false
        }
    }

    /**
     * Resolved lazily on first access in onBackPressed or onViewCreated, not when the fragment is
     * constructed.
     */
    private val model by lazy { getViewModel(AuthViewModel::class) }

    // -----------------------------------------------------------------------------------------
    // [ Overridden ]
    // -----------------------------------------------------------------------------------------

    override fun onBackPressed(): Boolean {
        // Finishing pushes the current authorization into the model's state and then navigates
        // away from the auth screens.
        return finishAuthFlow(model).so(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both branches hand the child model this model's state, so sign-in and sign-up report
        // into the same LiveData.
        when (model.mode) {
            AuthViewModel.Mode.SignIn -> {
                model.run {
                    getNavController().navigate(
                        R.id.action_axs_auth_to_sign_in,
                        SignInViewModel(
                            authState = state
                        )
                    )
                }
            }
            AuthViewModel.Mode.SignUp -> {
                model.run {
                    getNavController().navigate(
                        R.id.action_axs_auth_to_sign_up,
                        SignUpViewModel(
                            authState = state
                        )
                    )
                }
            }
        }
    }
}
