/*
 * Exposes sign-out and terms/privacy URL lookups to the tickets screen; repositories default to
 * the AXSSDK instances but can be passed in.
 */
package com.belrelia.sdk.ui.content.tickets

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.ui.base.template.BaseViewModel

class YourTicketsViewModel(
    private val userRepository: UserRepository = AXSSDK.user,
    private val localesRepository: LocalesRepository = AXSSDK.locales

) : BaseViewModel() {

    fun logout() = userRepository.signOut()

    /**
     * Yields null when fetchSupportedLocales returns null.
     */
    fun loadPrivacyUrl() = localesRepository.fetchSupportedLocales()?.privacyUrl

    fun loadTermsUrl() = localesRepository.fetchSupportedLocales()?.termsUrl

}
