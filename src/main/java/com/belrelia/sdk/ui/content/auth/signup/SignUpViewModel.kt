/*
 * Backs a sign-up screen by registering name, email, password and consent fields in one InputForm
 * and fetching legal data at construction when legals holds none. signUp validates the form, then
 * passes the field values and the loaded legal data to an AuthFlow, publishing the result through
 * loader. reloadAccount reuses that loader.
 */
package com.belrelia.sdk.ui.content.auth.signup

import androidx.lifecycle.MutableLiveData
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.api.user.auth.AuthRepository
import com.belrelia.sdk.core.flows.AuthFlow
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.auth.base.entrypoint.AuthEntryPointViewModel
import com.belrelia.sdk.ui.data.Constants

class SignUpViewModel(
    val legalData: LocalesRepository.LegalData? = null,
    flow: AuthFlow? = null,
    authState: MutableLiveData<Boolean>?,
    localesRepository: LocalesRepository = AXSSDK.locales,
    userRepository: UserRepository = AXSSDK.user,
    authRepository: AuthRepository = AXSSDK.user.auth,
) : AuthEntryPointViewModel(authState, userRepository, localesRepository) {

    companion object {
        //validation error codes
        const val INVALID_EMAIL_ERROR = 1
        const val INVALID_PASSWORD_ERROR = 2
    }

    /**
     * Uses the flow passed in, or else starts a new one, so every call below goes through the same
     * flow.
     */
    val flow: AuthFlow = flow ?: authRepository.startAuthFlow()
    val inputForm = InputForm()
    val loader = LoadableLiveData<AuthFlow.Result?>(null)
    val legals = LoadableLiveData(legalData)
    val axsUrl: String
        get() = localesRepository.region.axsWebUrl
    val firstName = inputForm.register("").require { notEmpty() }
    val lastName = inputForm.register("").require { notEmpty() }
    val email = inputForm.register("").require { notEmpty() }.validateBy {
        regex(Constants.VALIDATION_EMAIL_REGEXP, INVALID_EMAIL_ERROR)
    }
    val password = inputForm.register("").require { notEmpty() }.validateBy {
        //minimum 7 chars, one number, one letter
        regex("((?=.*[a-zA-Z])(?=.*[0-9]).{7,})", INVALID_PASSWORD_ERROR)
    }
    /**
     * Counts as filled only when the value is true, so the unticked box blocks sign-up.
     */
    val personalDataProcessingAccepted = inputForm.register(false).require { check { it } }
    /**
     * Starts as accepted when the locale needs no marketing consent question; it has no require,
     * so it never blocks validation.
     */
    val gdprAccepted = inputForm.register(!localesRepository.needAskForMarketingConsent())
    val needAskForGdpr: Boolean
        get() = localesRepository.needAskForMarketingConsent()

    fun reloadAccount() {
        loader.load(scope) {
            // Any result other than Authenticated is stored as null.
            flow.updateFlashAccountLinkedState().takeIf { res -> res.status == AuthFlow.Status.Authenticated }
        }
    }

    fun reloadLegalData() {
        legals.load(scope) {
            localesRepository.fetchSupportedLocales()
        }
    }

    init {
        if (legals.data == null) {
            reloadLegalData()
        }
    }

    fun signUp() {
        // Validation runs first, and an invalid form returns without starting a load.
        inputForm.validate()
        if (!inputForm.isValid()) {
            return
        }

        loader.load(scope) {
            flow.signUp(
                firstName.value,
                lastName.value,
                email.value,
                password.value,
                gdprAccepted.value,
                legals.data!!
            )
        }
    }
}
