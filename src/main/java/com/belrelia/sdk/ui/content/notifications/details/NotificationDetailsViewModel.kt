/*
 * Holds the notification that a details screen shows, and marks it as read once, on an IO
 * coroutine, as soon as the view model is constructed.
 */
package com.belrelia.sdk.ui.content.notifications.details

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.notifications.NotificationsRepository
import com.belrelia.sdk.core.models.AXSInboxNotification
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.IO
import kotlinx.coroutines.launch

class NotificationDetailsViewModel(
    private val notification: AXSInboxNotification, notificationsRepository: NotificationsRepository = AXSSDK.getNotificationInbox(),
) : BaseViewModel() {

    init {
        // The result of the read request is not used.
        scope.launch(IO) { notificationsRepository.markNotificationAsRead(getNotification()).executeAsync() }
    }

    fun getNotification() = notification
}
