/*
 * Runs the sign-in screen. Email and password fields are registered in one InputForm. Each sign-in
 * path, whether credentials or a provider token, runs an AuthFlow call through loader, so its
 * result or null lands in a single LiveData. The flow is the injected one when given, and
 * otherwise a fresh one started from authRepository. notificationData carries one-off messages
 * until clearNotification resets it, and the available social options come from
 * config.socialLoginOption.
 */
package com.belrelia.sdk.ui.content.auth.signin

import androidx.lifecycle.MutableLiveData

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.api.user.auth.AuthRepository
import com.belrelia.sdk.core.flows.AuthFlow
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.AXSSocialLoginOption
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.auth.base.entrypoint.AuthEntryPointViewModel
import com.belrelia.sdk.ui.data.Constants

class SignInViewModel(
    val legalData: LocalesRepository.LegalData? = null,
    authFlow: AuthFlow? = null,
    authState: MutableLiveData<Boolean>?,
    userRepository: UserRepository = AXSSDK.user,
    authRepository: AuthRepository = AXSSDK.user.auth,
    localesRepository: LocalesRepository = AXSSDK.locales,
    private val config: AXSSDK.Config = AXSSDK.config
) : AuthEntryPointViewModel(authState, userRepository, localesRepository) {

    companion object {
        const val INVALID_EMAIL_ERROR = 1
    }

    val flow = authFlow ?: authRepository.startAuthFlow()
    val loader = LoadableLiveData<AuthFlow.Result?>(null)
    val inputForm = InputForm()
    /**
     * Email must be non-empty and match the email regex; a regex failure is reported with
     * INVALID_EMAIL_ERROR.
     */
    val email = inputForm.register("").require {
        notEmpty()
    }.validateBy {
        regex(Constants.VALIDATION_EMAIL_REGEXP, INVALID_EMAIL_ERROR)
    }
    val password = inputForm.register("").require {
        notEmpty()
    }

    val notificationData = AppLiveData<SignIn.Notification?>(null)

    fun clearNotification() = notificationData.setValue(null)

    fun isLoginEnabled(provider: AXSSocialLoginOption): Boolean {
        return config.socialLoginOption.contains(provider)
    }

    fun isMoreLoginWaysAvailable(): Boolean {
        // True if Blizzard or Apple is configured, the two providers SignInWaysDialog has buttons
        // for.
        return config.socialLoginOption.contains(AXSSocialLoginOption.BLIZZARD) ||
                config.socialLoginOption.contains(AXSSocialLoginOption.APPLE)
    }

    fun notify(notification: SignIn.Notification) {
        notificationData.postValue(notification)
    }

    fun signIn() {
        // validate must run before isValid so field errors are set; an invalid form returns here
        // without starting a load.
        inputForm.validate()
        if (!inputForm.isValid()) return

        loader.load(scope) {
            flow.signIn(email.value, password.value)
        }
    }

    fun signInWithBlizzard(token: String, redirectUrl: String) {
        loader.load(scope) {
            flow.signInWithBlizzard(token, redirectUrl)
        }
    }

    fun signInWithApple(token: String, redirectUrl: String) {
        loader.load(scope) {
            flow.signInWithApple(token, redirectUrl)
        }
    }

    fun signInWithFacebook(token: String, userId: String){
        loader.load(scope) {
            flow.signInWithFacebook(userId, token)
        }
    }

    fun reloadAccount() {
        loader.load(scope) {
            // Any status other than Authenticated becomes null, so loader then holds null instead
            // of the result.
            flow.updateFlashAccountLinkedState().takeIf { it.status == AuthFlow.Status.Authenticated }
        }
    }
}
