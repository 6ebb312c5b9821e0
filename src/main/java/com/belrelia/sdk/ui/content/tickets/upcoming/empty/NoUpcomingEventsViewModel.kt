/*
 * Supplies profile data for the empty upcoming-events screen; the image and the profile are read
 * once, when the model is built.
 */
package com.belrelia.sdk.ui.content.tickets.upcoming.empty

import android.graphics.Bitmap
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.models.UserPreference
import com.belrelia.sdk.ui.base.template.BaseViewModel

internal class NoUpcomingEventsViewModel(
    private val userRepository: UserRepository = AXSSDK.getUser()
) : BaseViewModel() {

    val userImage: Bitmap? = userRepository.getProfileImage()
    val userProfile: UserPreference? = userRepository.profile
    /**
     * This value is queried again on every read, and it is false when the linked list is null or
     * empty.
     */
    val hasFSAccount: Boolean get() = !userRepository.getLinkedFlashUsers().isNullOrEmpty()

}
