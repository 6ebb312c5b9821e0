/*
 * Holds the create-password form and runs the request that sets the password. Both fields are
 * registered in one InputForm, and its change listener keeps formNotEmpty current. save()
 * validates, caches and then loads createState with a setPassword call. A loaded response with
 * non-null data fires the callback and calls inputForm.save(true).
 */
package com.belrelia.sdk.ui.content.account.info.password.create

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.AXSChangePasswordError
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.networking.AXSResponse
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.base.utils.observeLoaded

class CreatePasswordViewModel internal constructor(
    private val passwordCreatedCallback: () -> Unit,
    private val userRepository: UserRepository = AXSSDK.getUser()
) : BaseViewModel() {

    /**
     * This is read once at construction; the fragment leaves the screen when it is null.
     */
    val user = userRepository.profile

    /**
     * Starts as null; a response whose data is non-null counts as success.
     */
    val createState = LoadableLiveData<AXSResponse<Unit?, AXSChangePasswordError?>?>(null)

    private val inputForm = InputForm()

    val password = inputForm.register("").validateBy {
        regex("((?=.*[a-zA-Z])(?=.*[0-9]).{7,})", VALIDATION_NOT_MATCH) // At least 7 characters with at least one letter and one digit
    }

    val repeatPassword = inputForm.register("").validateBy {
        // The lambda reads password's value at validation time, so edits made to password after
        // typing the repeat are still compared.
        eq({ password.getValue() }, VALIDATION_NOT_SAME)
    }

    val formNotEmpty = AppLiveData(false)

    init {
        inputForm.setOnChangeListener {
            // For example, password "abc1234" with an empty repeat gives false.
            formNotEmpty.value =
                password.getValue().isNotEmpty() && repeatPassword.getValue().isNotEmpty()
        }
        createState.observeLoaded(this) {
            if (it?.data != null) {
                passwordCreatedCallback()
                inputForm.save(true)
            }
        }
    }

    fun save() {
        inputForm.validate()
        if (!inputForm.isValid()) {
            return
        }
        // The request below sends password.getCachedValue(), so this cache() must run before
        // createState.load.
        inputForm.cache()

        createState.load(scope) {
            userRepository.setPassword(password.getCachedValue()).execute()
        }
    }

    companion object {
        /**
         * These codes are what the fragment's error mapper turns into messages.
         */
        const val VALIDATION_NOT_SAME = 1
        const val VALIDATION_NOT_MATCH = 2
    }
}
