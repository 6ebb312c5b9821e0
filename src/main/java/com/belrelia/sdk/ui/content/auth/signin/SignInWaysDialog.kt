/*
 * Shows a bottom sheet with Apple and Blizzard sign-in buttons, set up from the providers list
 * given to the constructor. When the dialog is shown, its sheet background is swapped for a
 * transparent drawable. Once the view exists, each button is matched to its ProviderData, and a
 * click runs that provider's handler and then dismisses the sheet.
 */
package com.belrelia.sdk.ui.content.auth.signin

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.belrelia.sdk.core.models.AXSSocialLoginOption
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The providers are not saved, so a sheet recreated after a configuration change offers none. */
class SignInWaysDialog(private val providers: List<SignIn.ProviderData> = emptyList()) : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener {
                // Clear the default bottom sheet background
                findViewById<View>(com.belrelia.sdk.ui.R.id.design_bottom_sheet)?.background = ColorDrawable(0)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.axs_auth_sign_in_ways_dialog, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only these two providers get buttons, so other entries in providers are ignored; if a
        // provider appears twice, find uses the first match.
        mapOf(
            AXSSocialLoginOption.APPLE to this.view!!.findViewById<Button>(R.id.axsSignInWayApple),
            AXSSocialLoginOption.BLIZZARD to this.view!!.findViewById<Button>(R.id.axsSignInWayBlizzard)
        ).forEach { (provider, view) ->
            providers.find { it.provider == provider }.run {
                if (this != null) {
                    // A listed provider whose isEnabled is false is hidden as well.
                    view.makeVisibleOrGone(this.isEnabled)
                    view.setOnClickListener {
                        handler()
                        dismiss()
                    }
                } else {
                    // With the default empty list, both buttons take this branch and are hidden.
                    view.makeGone()
                }
            }
        }
    }
}
