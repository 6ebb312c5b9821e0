/*
 * Tells the auth entry screen which sub-flow to open. State and the repository go to the base
 * model, and the repository defaults to AXSSDK.getUser().
 */
package com.belrelia.sdk.ui.content.auth

import androidx.lifecycle.MutableLiveData
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.ui.content.auth.base.BaseAuthViewModel

internal class AuthViewModel(
    val mode: Mode,
    state: MutableLiveData<Boolean>? = null,
    userRepository: UserRepository = AXSSDK.getUser()
) : BaseAuthViewModel(
    state, userRepository
) {

    enum class Mode { SignIn, SignUp }

}
