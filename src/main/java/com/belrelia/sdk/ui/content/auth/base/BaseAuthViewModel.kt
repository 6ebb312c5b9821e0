/*
 * Base auth model. It reads authorization live from the repository and copies it into an optional
 * LiveData that the auth screens pass between each other.
 */
package com.belrelia.sdk.ui.content.auth.base

import androidx.lifecycle.MutableLiveData
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.ui.base.template.BaseViewModel

open class BaseAuthViewModel(
    val state: MutableLiveData<Boolean>?,
    protected val userRepository: UserRepository
) : BaseViewModel() {

    /**
     * Queried on every read and never cached, so it reflects the repository at that moment.
     */
    val authorized: Boolean get() { return userRepository.isAuthorized() }

    fun updateAuthState() {
        // With no state LiveData supplied, this does nothing.
        state?.value = authorized
    }

}
