package com.belrelia.sdk.ui.content.auth.base.entrypoint

import androidx.lifecycle.MutableLiveData
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.ui.content.auth.base.BaseAuthViewModel

/**
 * The model of a screen the auth graph starts at (sign in, sign up): it publishes the auth result to
 * the caller's state and reads the region's legal settings.
 */
abstract class AuthEntryPointViewModel(
    state: MutableLiveData<Boolean>?,
    userRepository: UserRepository,
    protected val localesRepository: LocalesRepository
) : BaseAuthViewModel(state, userRepository)
