/*
 * Holds the inbox screen's state as live data: the user's authorisation and a loadable
 * notification list. reload fills the list from the repository, and deleteNotification drops an
 * item locally first, then deletes it remotely and reloads when that call yields no data.
 */
package com.belrelia.sdk.ui.content.notifications

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.notifications.NotificationsRepository
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.models.AXSInboxNotification
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.IO
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.base.utils.UI
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationInboxViewModel(
    internal val notificationsRepository: NotificationsRepository = AXSSDK.getNotificationInbox(),
    userRepository: UserRepository = AXSSDK.getUser(),
) : BaseViewModel() {

    /**
     * takeIf keeps true but turns false into null, so this starts as true or null, never false.
     */
    internal val authState = AppLiveData(userRepository.isAuthorized().takeIf { it }).asMutable()
    internal val notifications = LoadableLiveData<List<AXSInboxNotification>>(state = null)

    fun getAuthState(): AppLiveData<Boolean> = authState
    fun getNotifications(): LoadableLiveData<List<AXSInboxNotification>> = notifications

    fun reload() {
        notifications.load(scope) {
            // Always requests page 1 with up to 100 rows; a response without data yields null
            // here.
            notificationsRepository.getNotifications(PAGE, ROWS).data?.toMutableList()
        }
    }

    fun deleteNotification(notification: AXSInboxNotification) {
        // Removes the item from a copy of the current list, so the screen changes before the
        // remote delete runs.
        notifications.setValue(notifications.data?.toMutableList()?.apply { remove(notification) }, updateState = false)
        scope.launch(IO) {
            // The removal could not be confirmed, so fetch the list again
            if (notificationsRepository.deleteNotification(notification).data == null) {
                // reload is started from the UI context rather than from the IO coroutine.
                withContext(UI) {
                    reload()
                }
            }
        }
    }

    companion object {
        private const val PAGE = 1
        private const val ROWS = 100
    }
}
