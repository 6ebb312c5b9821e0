package com.belrelia.sdk.ui.content.auth.partner

import androidx.lifecycle.MutableLiveData
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.ui.content.auth.base.BaseAuthViewModel

/** The step the auth flow goes to when the partner account's email has to be corrected. */
internal class PartnerSignInViewModel(
    authState: MutableLiveData<Boolean>?,
    userRepository: UserRepository = AXSSDK.getUser()
) : BaseAuthViewModel(authState, userRepository)
