/*
 * Shared base for auth screens that turns an AuthFlow.Result into the next step. Authenticated
 * finishes the flow, InProgress opens a screen for a pending requirement, and Error goes to the
 * caller's callback. Finishing writes the current authorization into the model's state LiveData
 * and reloads order history on the activity's AppViewModel when signed in. It then navigates away
 * with the axs_auth id. Each requirement screen gets the same state LiveData, so the final result
 * reaches the observer that started the flow.
 */
package com.belrelia.sdk.ui.content.auth.base

import androidx.lifecycle.ViewModel
import androidx.navigation.NavOptions
import com.belrelia.sdk.core.api.user.auth.AXSSignInError
import com.belrelia.sdk.core.flows.AuthFlow
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.content.auth.partner.PartnerSignInViewModel
import com.belrelia.sdk.ui.content.auth.signup.gdpr.GDPRAgreementViewModel
import com.belrelia.sdk.ui.content.auth.verify.VerifyAccountViewModel

open class BaseAuthFragment : BaseFragment() {

    /**
     * Resolved lazily on the first finishAuthFlow call. activity!! throws if the fragment is
     * detached at that moment.
     */
    private val appModel by lazy { activity!!.getViewModel(AppViewModel::class) }

    private fun <Model : ViewModel> navigateTo(
        id: Int, model: Model? = null
    ) {
        // Every auth destination uses the same four default enter, exit and pop animations.
        val options = NavOptions.Builder()
            .setEnterAnim(R.anim.nav_default_enter_anim)
            .setExitAnim(R.anim.nav_default_exit_anim)
            .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
            .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
            .build()
        // An IllegalArgumentException from navigate is swallowed, so the user stays on the current
        // screen and nothing is reported.
        try {
            getNavController().navigate(id, model, options)
        } catch (error: IllegalArgumentException) {
            // Navigation to an unreachable destination is ignored
        }
    }

    // -----------------------------------------------------------------------------------------
    // [ Auth result handling ]
    // -----------------------------------------------------------------------------------------

    private fun processInProgressState(
        model: BaseAuthViewModel,
        flow: AuthFlow,
        data: LocalesRepository.LegalData?
    ) {
        // Handle requirements
        when {
            // GDPR Agreement
            flow.requirements.contains(
                AuthFlow.Requirement.MarketingConsent
            ) -> {
                // The branches are checked in a fixed order and only the first match opens. A flow
                // needing both MarketingConsent and Migration goes to the GDPR screen first.
                navigateTo(
                    R.id.axs_gdpr_agreement_fragment, GDPRAgreementViewModel(
                        flow = flow, legalData = data, loadingLiveData = model.state
                    )
                )
            }
            // Migration
            flow.requirements.contains(
                AuthFlow.Requirement.Migration
            ) -> {
                navigateTo(
                    R.id.axs_verify_account_fragment, VerifyAccountViewModel(
                        authFlow = flow, legalData = data, loadingState = model.state
                    )
                )
            }
            // Correct email
            flow.requirements.contains(
                AuthFlow.Requirement.CorrectEmail
            ) -> {
                navigateTo(
                    R.id.axs_partner_sign_in_fragment, PartnerSignInViewModel(
                        authState = model.state
                    )
                )
            }
            // No requirement left (verification skipped): the user is signed in
            else -> finishAuthFlow(model)
        }
    }

    /**
     * Also called from AuthFragment's back press, so leaving early still publishes the current
     * authorization.
     */
    fun finishAuthFlow(
        model: BaseAuthViewModel
    ) {
        // The state is written before navigation, so observers see the result before the auth
        // screens go away.
        model.updateAuthState()
        // Update order history
        if (model.authorized) appModel.reloadOrderHistory()
        getNavController().navigateUp(R.id.axs_auth, true)
    }

    fun processAuthResult(
        model: BaseAuthViewModel,
        result: AuthFlow.Result,
        flow: AuthFlow,
        data: LocalesRepository.LegalData?,
        onError: ((AXSSignInError?) -> Unit)? = null
    ) {
        when (result.status) {
            // Finish flow after system authenticated user
            AuthFlow.Status.Authenticated -> {
                finishAuthFlow(model)
            }
            // Process AuthFlow requirement
            AuthFlow.Status.InProgress -> {
                processInProgressState(
                    model = model, flow = flow, data = data
                )
            }
            AuthFlow.Status.Error -> {
                // With no callback the error is dropped. The error passed on may itself be null.
                onError?.invoke(result.error)
            }
        }
    }
}
