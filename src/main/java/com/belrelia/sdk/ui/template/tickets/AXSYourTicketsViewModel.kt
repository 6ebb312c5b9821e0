/*
 * Turns a user's order history into the sorted order lists the tickets screen shows, and keeps a
 * set of screen notifications in step with connection, request and account state.
 * proceedOrderHistory drops old orders, builds upcoming, shared and transferred groups, updates
 * notifications and packs the result into OrderHistoryState. notify and clearNotification change
 * the shared notifications set and post a Unit on notificationData so observers re-read that set.
 * The two verification methods call the repository on IO and switch to UI before changing
 * notifications.
 */
package com.belrelia.sdk.ui.template.tickets

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.models.AXSMethodOfDelivery
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSOrderHistory
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.AXSTransferRecipient
import com.belrelia.sdk.core.utils.daysAgo
import com.belrelia.sdk.core.utils.secondsAgo
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.IO
import com.belrelia.sdk.ui.base.utils.UI
import com.belrelia.sdk.ui.content.tickets.Tickets
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AXSYourTicketsViewModel(
    config: AXSSDK.Config = AXSSDK.config,
    private val userRepository: UserRepository = AXSSDK.user
): BaseViewModel() {

    companion object {
        /**
         * An order is kept while daysAgo() of its event start is below 2, so a value of 1 keeps it
         * and 2 drops it.
         */
        private const val DAYS_AGO_FILTER = 2
    }

    open class OrderInfo(val order: AXSOrder)
    /**
     * All counts are read once from the order's tickets when the object is built.
     */
    class AvailableOrderInfo(order: AXSOrder): OrderInfo(order) {
        val totalTicketsCount: Int = order.totalTicketsCount
        val sharedTicketsCount: Int = order.tickets.count { it.status.isShared }
        val listedTicketsCount: Int = order.tickets.count { it.status == AXSTicket.Status.Listed }
        val isDelayed: Boolean = order.tickets.any { it.isDeliveryDelayed }
    }
    /**
     * One order can produce several of these, one per recipient; pending is read from the first
     * ticket of that recipient's group.
     */
    class TransferredOrderInfo(
        order: AXSOrder,
        val transferredTickets: List<AXSTicket>,
        val forwardedTo: AXSTransferRecipient,
        val pending: Boolean
    ): OrderInfo(order)
    enum class OrderCategory {
        Upcoming, Transferred, Shared
    }

    /**
     * Holds true when the user is authorized and null otherwise, since takeIf turns false into
     * null.
     */
    val authState = AppLiveData(userRepository.isAuthorized().takeIf { it })
    val notificationData = AppLiveData<Unit>(null)
    /**
     * The set holds the notifications themselves, while notificationData only signals a change;
     * being a set, notifying twice stores one entry.
     */
    val notifications = HashSet<Tickets.Notification>()

    /**
     * These two flags decide whether proceedOrderHistory builds the shared and transferred lists
     * at all.
     */
    val eTicketsEnabled = config.methodOfDeliverySupport.contains(AXSMethodOfDelivery.ETicket)
    val mobileIdEnabled = config.methodOfDeliverySupport.contains(AXSMethodOfDelivery.AXSMobileId)

    /** The region's ticket site, where all the events on sale are offered. */
    val allOffersUrl: String get() = AXSSDK.locales.region.axsWebUrl

    fun clearNotification(notification: Tickets.Notification) {
        notifications -= notification
        notificationData.postValue(Unit)
    }

    fun notify(notification: Tickets.Notification) {
        notifications += notification
        notificationData.postValue(Unit)
    }

    fun proceedOrderHistory(
        isOnline: Boolean,
        requestFailed: Boolean,
        history: AXSOrderHistory?
    ): OrderHistoryState {
        // Seconds since the history was updated, or 0 when there is no history or no update time.
        val lastUpdate = history?.updated?.let { it.secondsAgo() } ?: 0

        // Keep orders without a start date or that started less than DAYS_AGO_FILTER days ago
        val orders = history?.orders?.filter {
            val startDate = it.event.startDate.date
            startDate == null || startDate.daysAgo() < DAYS_AGO_FILTER
        }

        // Orders with neither tickets nor shared tickets are dropped, and the rest are sorted by
        // event start date.
        val upcomingOrders = orders
            ?.map { AvailableOrderInfo(it) }
            ?.filter {
                // ticket and shared ticket separate categories
                it.totalTicketsCount > 0 || it.sharedTicketsCount > 0
            }
            ?.sortedBy { it.order.event.startDate }

        val sharedOrders =
            if (orders != null && eTicketsEnabled) {
                orders
                    .map { AvailableOrderInfo(it) }
                    .filter { it.sharedTicketsCount > 0 }
                    .sortedBy { it.order.event.startDate }
            } else
                null

        // we need only transferred orders, not available tickets
        val transferredOrders =
            if (orders != null && mobileIdEnabled) {
                // Each order keeps only forwarded or forward-received tickets whose recipient has
                // a non-empty email, which also makes forwardedTo non-null for the !! below.
                // Tickets are grouped by recipient, so an order with two tickets sent to A and one
                // to B gives two entries.
                orders
                    .map { order ->
                        order.tickets
                            .filter {
                                (it.status == AXSTicket.Status.Forwarded
                                        || it.status == AXSTicket.Status.ForwardReceived)
                                        && !it.forwardedTo?.email.isNullOrEmpty()
                            }
                            .groupBy { it.forwardedTo!! }
                            .filter { it.value.isNotEmpty() }
                            .map {
                                TransferredOrderInfo(
                                    order = order,
                                    transferredTickets = it.value,
                                    forwardedTo = it.key,
                                    pending = it.value[0].status == AXSTicket.Status.Forwarded
                                )
                            }
                    }
                    .flatten()
                    .sortedBy { it.order.event.startDate }
            } else
                null


        // Handle no connection notifications
        if (isOnline || requestFailed || history != null) {
            // Online clears both connection notifications. Offline with a failed request clears
            // them when there is no history or it has no failed services, and otherwise shows
            // OrderHistoryFailed. Offline with history and no failed request shows
            // OrderHistoryFailed.
            if (isOnline) {
                clearNotification(Tickets.Notification.NoInternet)
                clearNotification(Tickets.Notification.OrderHistoryFailed)
            } else if (requestFailed) {
                if(history == null) {
                    clearNotification(Tickets.Notification.NoInternet)
                    clearNotification(Tickets.Notification.OrderHistoryFailed)
                }
                else if (history.failedServices.isNullOrEmpty()) {
                    clearNotification(Tickets.Notification.NoInternet)
                    clearNotification(Tickets.Notification.OrderHistoryFailed)
                }
                else
                    notify(Tickets.Notification.OrderHistoryFailed)
            } else {
                notify(Tickets.Notification.OrderHistoryFailed)
            }
        } else {
            // Reached only when offline, the request did not fail and there is no history.
            notify(Tickets.Notification.NoInternet)
        }


        // Failed is true when there is no history or no upcoming orders. Otherwise it is false
        // only when failedServices is empty and requestFailed is true.
        return OrderHistoryState(
            lastUpdate = lastUpdate,
            upcomingOrders = upcomingOrders,
            sharedOrders = sharedOrders,
            transferredOrders = transferredOrders,
            isOrderHistoryFailed = if(history == null || upcomingOrders?.isEmpty() == true)
                true
            else {
                val failedServices = history.failedServices
                !(failedServices.isNullOrEmpty() && requestFailed)
            }
        )
    }

    fun sendVerificationEmail() {
        // Success means the response carries non-null data; on failure nothing is posted.
        scope.launch(IO) {
            val success = userRepository
                .auth
                .sendMigrateEmail()
                .data != null
            if(success) {
                withContext(UI) {
                    notify(Tickets.Notification.VerificationEmailSent)
                }
            }
        }
    }

    fun updateAccountVerificationStatus() {
        scope.launch(IO) {
            var requiredVerification = false

            // The profile is reloaded only when the account reads as unverified, and the check
            // runs again after reloading, so verification is required only if it still fails.
            if(userRepository
                    .isFlashAccountVerified().not()
            ) {
                // Update user data from remote source
                userRepository
                    .reloadUserProfile()
                    .execute()

                if(userRepository
                        .isFlashAccountVerified().not()
                ) {
                    requiredVerification = true
                }
            }

            // Both outcomes change notifications on the UI context, so a verified account clears
            // an earlier warning.
            withContext(UI) {
                if(requiredVerification) {
                    notify(Tickets.Notification.AccountVerificationRequired)
                }
                else {
                    clearNotification(Tickets.Notification.AccountVerificationRequired)
                }
            }
        }
    }

    /**
     * upcomingOrders is null without history; sharedOrders and transferredOrders are also null
     * when their delivery method is disabled.
     */
    data class OrderHistoryState(
        val lastUpdate: Int,
        val upcomingOrders: List<AvailableOrderInfo>?,
        val sharedOrders: List<AvailableOrderInfo>?,
        val transferredOrders: List<TransferredOrderInfo>?,
        val isOrderHistoryFailed: Boolean
    )
}
