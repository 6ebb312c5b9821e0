/*
 * Wraps the order history in LoadableLiveData for screens to observe, and keeps orderHistory as
 * the last history that actually loaded. reloadOrderHistory runs the request in the model's scope.
 * A reload without an authorized user goes through cancelAll instead, which also drops the kept
 * history.
 */
package com.belrelia.sdk.ui.base.data.models

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.models.AXSOrderHistory
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.LoadableLiveData

/**
 * The activity-wide model the SDK's screens share: the signed-in user's order history, loaded once
 * and reloaded when a screen changes it (sign in, sell, share, transfer).
 */
class AppViewModel(
    private val userRepository: UserRepository = AXSSDK.user
) : BaseViewModel() {

    /**
     * The order history load: its loading flag and the history it loaded (null before any, and
     * after a failed load).
     */
    val orderHistoryTask = LoadableLiveData<AXSOrderHistory?>(userRepository.tickets.cachedOrderHistory.execute().data)

    /** The last history that loaded: a failed load leaves it on screen (null once signed out). */
    var orderHistory: AXSOrderHistory? = orderHistoryTask.getData()
        /**
         * Set only inside this model: by a reload that returns data, and by cancelAll.
         */
        private set

    val isOrderHistoryLoading: Boolean get() = orderHistoryTask.isLoading()

    /**
     * Loads the order history again into the SDK's cache (which the tickets screens read). With
     * showLoader false the current history stays on screen without the loading flag; firstPageOnly
     * keeps to the newest orders (those from today on).
     */
    fun reloadOrderHistory(firstPageOnly: Boolean = false, showLoader: Boolean = true) {
        // Without an authorized user no request is sent; the task is cancelled and the kept
        // history cleared instead.
        if (!userRepository.isAuthorized()) {
            cancelAll()
            return
        }
        orderHistoryTask.load(scope) {
            if (!showLoader) update(orderHistory)
            // firstPageOnly passes the current moment as the date; otherwise the call is made
            // without one.
            val response = if (firstPageOnly) userRepository.tickets.updateOrderHistory(java.util.Date()).executeAsync()
            else userRepository.tickets.updateOrderHistory().executeAsync()
            // A failed load answers no history, so the screens show the failure.
            response.data?.also { orderHistory = it }
        }
    }

    /** Stops every load (when the user signs out). */
    fun cancelAll() {
        // Clearing the kept history as well means a later failed load cannot bring back the
        // previous user's orders.
        orderHistoryTask.cancel(null)
        orderHistory = null
    }
}
