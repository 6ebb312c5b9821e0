/*
 * Holds the state of the consent screen: the legal data, preloaded or fetched, the consent
 * checkbox input, and the sign-up load state. signUp sends marketing consent through a clone of
 * the given auth flow.
 */
package com.belrelia.sdk.ui.content.auth.signup.gdpr

import androidx.lifecycle.MutableLiveData
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.flows.AuthFlow
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.auth.base.BaseAuthViewModel

class GDPRAgreementViewModel(
    private val flow: AuthFlow,
    val legalData: LocalesRepository.LegalData? = null,
    loadingLiveData: MutableLiveData<Boolean>?,
    userRepository: UserRepository = AXSSDK.getUser(),
    private val localesRepository: LocalesRepository = AXSSDK.getLocales()
): BaseAuthViewModel(loadingLiveData, userRepository) {
    lateinit var workflow: AuthFlow

    val inputForm = InputForm()
    /**
     * The box starts ticked only when the locale repository says marketing consent need not be
     * asked for.
     */
    val gdprAccepted = inputForm.register(!localesRepository.needAskForMarketingConsent())

    val legals = LoadableLiveData(legalData)
    val loader = LoadableLiveData<AuthFlow.Result?>(null)

    init {
        // Fetching happens only when no legalData was passed in.
        if (legals.data == null) reloadLegals()
    }

    fun init() {
        workflow = flow.clone()
    }
    fun reloadLegals() = legals.load(scope) { localesRepository.fetchSupportedLocales() }
    /**
     * This requires legals to be loaded, and the fragment shows the button only inside content
     * that is visible once data is non-null.
     */
    fun signUp() = loader.load(scope) { workflow.setMarketingConsent(legals.data!!, gdprAccepted.value) }

    fun getAxsUrl(): String = localesRepository.region.axsWebUrl
}
