/*
 * Backs the verification screen with a copy of the incoming auth flow and two loadable states: an
 * account re-check and a migration email send.
 */
package com.belrelia.sdk.ui.content.auth.verify

import androidx.lifecycle.MutableLiveData

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.flows.AuthFlow
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.auth.base.BaseAuthViewModel

internal class VerifyAccountViewModel(
    authFlow: AuthFlow,
    val legalData: LocalesRepository.LegalData? = null,
    loadingState: MutableLiveData<Boolean>?,
    userRepository: UserRepository = AXSSDK.getUser(),
) : BaseAuthViewModel(loadingState, userRepository) {

    val loader = LoadableLiveData<AuthFlow.Result?>(null)
    val emailSendingState = LoadableLiveData<Boolean?>(null)

    val flow = authFlow.clone()

    fun reloadAccount() {
        loader.load(scope) {
            // takeIf turns any status other than Authenticated into null, so the fragment's
            // observer acts only on an authenticated result.
            flow.updateFlashAccountLinkedState().takeIf { it.status == AuthFlow.Status.Authenticated }
        }
    }

    fun sendEmail() {
        emailSendingState.load(scope) {
            // Any status other than Error is reported to the fragment as true, meaning sent.
            flow.sendMigrateEmail().status != AuthFlow.Status.Error
        }
    }
}
