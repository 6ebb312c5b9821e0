/*
 * Holds the password change form and runs the change request. The three inputs are registered on
 * one InputForm. The new password must match a pattern, the repeat must equal it, and every form
 * change recomputes formNotEmpty. save validates the form, caches the values and loads the
 * repository call into changeState. A response with data then saves the form.
 */
package com.belrelia.sdk.ui.content.account.info.password.change

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.AXSChangePasswordError
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.networking.AXSResponse
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.base.utils.observeLoaded

class ChangePasswordViewModel(private val userRepository: UserRepository = AXSSDK.getUser()): BaseViewModel() {
    companion object {
        /**
         * Codes handed to the validators and turned into messages by the fragment.
         */
        const val VALIDATION_NOT_MATCH = 0
        const val VALIDATION_NOT_SAME = 1
    }

    val changeState = LoadableLiveData<AXSResponse<Unit, AXSChangePasswordError>?>(null)

    private val inputForm = InputForm()

    val currentPassword = inputForm.register("")
    // At least 7 characters containing a letter and a digit
    val newPassword = inputForm.register("").validateBy {
        // For example, "abcdef1" passes, while "abcdefg" (no digit) or "abc12" (too short) fails
        // with VALIDATION_NOT_MATCH.
        regex("((?=.*[a-zA-Z])(?=.*[0-9]).{7,})",VALIDATION_NOT_MATCH)
    }
    val repeatPassword  = inputForm.register("").validateBy {
        // The lambda reads newPassword at validation time, so the repeat is checked against the
        // latest new password.
        eq({ newPassword.value },VALIDATION_NOT_SAME)
    }

    val formNotEmpty = AppLiveData(false)

    init {
        inputForm.onChangeListener = {
            formNotEmpty.value = currentPassword.value.isNotEmpty()
                    && newPassword.value.isNotEmpty()
                    && repeatPassword.value.isNotEmpty()
        }
        // Only a response with data reaches inputForm.save(true); failures leave the form as it
        // is.
        changeState.observeLoaded(this){
            if(it?.data != null){
                inputForm.save(true)
            }
        }
    }

    fun save(){
        inputForm.validate()
        if(inputForm.isValid()){
            // The request below reads cachedValue, so cache() must run before load.
            inputForm.cache()
            changeState.load(scope){
                userRepository.changePassword(
                    currentPassword.cachedValue,
                    newPassword.cachedValue
                ).execute()
            }
        }
    }
}
