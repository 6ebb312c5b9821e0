/*
 * Base for auth screens that start the graph, each tied to an AuthEntryPointViewModel.
 */
package com.belrelia.sdk.ui.content.auth.base.entrypoint

import com.belrelia.sdk.core.api.user.auth.AXSSignInError
import com.belrelia.sdk.core.flows.AuthFlow
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.ui.content.auth.base.BaseAuthFragment
import com.belrelia.sdk.ui.template.AXSBanner

/**
 * A screen the auth graph starts at (sign in, sign up), with the model it works on.
 */
abstract class AuthEntryPointFragment<Model : AuthEntryPointViewModel> : BaseAuthFragment() {

    /**
     * The model this screen works on. Subclasses supply it.
     */
    abstract val model: Model

    /** Hands a finished sign-in or sign-up result of this screen's model on to the auth graph. */
    fun Model.processAuthResult(
        result: AuthFlow.Result,
        flow: AuthFlow,
        legalData: LocalesRepository.LegalData?,
        onError: ((AXSSignInError?) -> Unit)? = null
    ) = processAuthResult(this, result, flow, legalData, onError)

    /**
     * Shows the banner's Distil error message.
     */
    fun showDistilError(banner: AXSBanner) = banner.showDistilError()
}
