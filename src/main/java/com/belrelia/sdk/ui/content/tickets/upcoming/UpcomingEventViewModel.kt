/*
 * Takes a snapshot at construction of whether the user is authorized and of the upcoming event
 * from the cached order history. Neither value is refreshed later, and the order is null when the
 * cache holds no data.
 */
package com.belrelia.sdk.ui.content.tickets.upcoming

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.api.user.tickets.TicketsRepository
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.ui.base.template.BaseViewModel

internal class UpcomingEventViewModel(
    userRepository: UserRepository = AXSSDK.getUser(),
    ticketsRepository: TicketsRepository = AXSSDK.getUser().tickets
) : BaseViewModel() {

    val order: AXSOrder?
    val authorized: Boolean

    init {
        order = ticketsRepository.cachedOrderHistory.data?.upcomingEvent
        authorized = userRepository.isAuthorized()
    }

}
