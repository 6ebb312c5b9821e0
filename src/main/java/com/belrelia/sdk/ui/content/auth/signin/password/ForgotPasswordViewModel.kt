/*
 * Holds the forgot-password state: an email input registered in an InputForm, a loader for the
 * reset request and a local error notification. resetPassword validates the form and, only if it
 * is valid, runs the repository reset inside the loader. The fragment then calls onEmailSend or
 * onEmailSendFailed, depending on the loader's result.
 */
package com.belrelia.sdk.ui.content.auth.signin.password

import androidx.lifecycle.MutableLiveData
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.auth.base.BaseAuthViewModel
import com.belrelia.sdk.ui.content.auth.signin.SignIn
import com.belrelia.sdk.ui.data.Constants

class ForgotPasswordViewModel(private val notificationAction: ((SignIn.Notification) -> Unit)?,
                              savedStateHandle: MutableLiveData<Boolean>?,
                              userRepository: UserRepository = AXSSDK.getUser()) :
    BaseAuthViewModel(savedStateHandle,
                      userRepository) {

    val loader = LoadableLiveData(false)

    enum class Notification {
        Error
    }

    val inputForm = InputForm()
    /**
     * Empty input fails the required check; non-empty input must match the email pattern, or it
     * carries INVALID_EMAIL_ERROR.
     */
    val email = inputForm.register("").require { notEmpty() }
        .validateBy { regex(Constants.VALIDATION_EMAIL_REGEXP, INVALID_EMAIL_ERROR) }

    val notificationData = AppLiveData<Notification?>(null)

    fun clearNotification() { notificationData.value = null }

    /**
     * Success goes to the sign-in flow's callback; with a null callback, nothing happens.
     */
    fun onEmailSend() { notificationAction?.invoke(SignIn.Notification.ResetPasswordSent) }

    fun onEmailSendFailed() { notificationData.value = Notification.Error }

    fun resetPassword() {
        inputForm.validate()
        when (inputForm.isValid()) {
            false -> return
            true -> Unit
        }
        // Loader data is true when the reset request returned a result
        loader.load(scope) {
            userRepository.auth.resetPassword(email.value).data != null
        }
    }

    companion object {
        const val INVALID_EMAIL_ERROR = 1
    }

}
