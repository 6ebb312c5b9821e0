/*
 * Runs the account verification step of authentication. An account reload starts on every resume,
 * and a verification email send starts from a text button. A reload result goes to
 * processAuthResult with the model's flow and legal data, and the email outcome appears in a
 * banner. Back, home and close instead continue the flow with an in-progress result.
 */
package com.belrelia.sdk.ui.content.auth.verify

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.belrelia.sdk.core.flows.AuthFlow
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.content.auth.base.BaseAuthFragment
import com.belrelia.sdk.ui.template.AXSBanner

internal class VerifyAccountFragment : BaseAuthFragment() {

    private val model by lazy { getViewModel(VerifyAccountViewModel::class, null) }

    init {
        configureFragment {
            setLayout(R.layout.axs_auth_verify_account_fragment)
            setToolbarVisible(false)
            setBotBarVisible(false)
        }
    }

    /**
     * Continues without a reloaded result, passing status InProgress, no data, and the flow
     * returned after removing the Migration requirement.
     */
    private fun continueAuthFlow() {
        processAuthResult(
            model,
            AuthFlow.Result(AuthFlow.Status.InProgress, null),
            model.flow.removeRequirement(AuthFlow.Requirement.Migration),
            model.legalData
        )
    }

    private fun showError() {
        requireView().findViewById<AXSBanner>(R.id.axsVerifyAccountBanner).reset()
            .message(AXSBanner.Type.Warning, getString(R.string.axs_app_unknown_error_action_close))
            .icon(R.drawable.axs_ic_toolbar_close)
            .show()
    }

    /**
     * Re-checks the account on every resume, so the state is refreshed whenever the screen comes
     * back into view.
     */
    override fun onResume() {
        super.onResume()
        model.reloadAccount()
    }

    override fun onBackPressed() = continueAuthFlow().so(true)

    override fun onHomePressed() = onBackPressed()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(model) {
            loader.observe(this@VerifyAccountFragment) {
                // Both states share this button and progress bar, so each observer checks the
                // other state too. The button shows only when neither is loading, and the progress
                // bar when either is. For example, if the reload has finished but the email is
                // still sending, the button stays hidden.
                requireView().findViewById<TextView>(R.id.axsVerifyAccountSendEmail).makeVisibleOrInvisible(!it.isLoading && !emailSendingState.isLoading())
                requireView().findViewById<ProgressBar>(R.id.axsVerifyAccountProgress).makeVisibleOrInvisible(it.isLoading || emailSendingState.isLoading())
                // Data is non-null only for an authenticated result, and showError runs if
                // processing that result reports a failure.
                if (!it.isLoading && it.data != null) {
                    processAuthResult(model, it.data!!, model.flow, model.legalData) { showError() }
                }
            }
            emailSendingState.observe(this@VerifyAccountFragment) {
                requireView().findViewById<TextView>(R.id.axsVerifyAccountSendEmail).makeVisibleOrInvisible(!it.isLoading && !loader.isLoading())
                requireView().findViewById<ProgressBar>(R.id.axsVerifyAccountProgress).makeVisibleOrInvisible(it.isLoading || loader.isLoading())
                // Null data, the initial value, is ignored. True shows an auto-hiding info banner,
                // and false shows the generic error banner.
                if (!it.isLoading && it.data != null) {
                    if (it.data == true) {
                        requireView().findViewById<AXSBanner>(R.id.axsVerifyAccountBanner).reset()
                            .message(AXSBanner.Type.Info, getString(R.string.axs_verify_account_notification_email_sent))
                            .autoHide()
                            .show()
                    } else {
                        showError()
                    }
                }
            }
        }
        // The close button continues the flow directly, the same way back does.
        requireView().findViewById<ImageView>(R.id.axsVerifyAccountCloseBtn).setOnClickListener { continueAuthFlow() }
        requireView().findViewById<TextView>(R.id.axsVerifyAccountSendEmail).setOnClickListener { model.sendEmail() }

    }

}
