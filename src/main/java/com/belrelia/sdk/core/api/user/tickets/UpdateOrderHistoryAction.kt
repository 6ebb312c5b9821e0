/*
 * Fetches the signed-in user's order history, filtered by a date and optional ticket statuses, and
 * stores the result in the cache. On success it schedules the upcoming notification. For services
 * the response reports as failed, it adds their orders from the previous cache. The repository's
 * loading flag is set during the fetch and cleared before each return.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.toRequest
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSOrderHistory
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import kotlinx.coroutines.yield

internal class UpdateOrderHistoryAction(
    private val repository: TicketsRepository,
    private val date: Date?,
    private val statuses: List<AXSTicket.Status>?
) {
    suspend operator fun invoke(): AXSRequest<AXSOrderHistory, AXSAuthorizationApiError> {
        val userId = repository.userRepositoryProvider().profile?.userId ?: return AXSRequest(null, AXSAuthorizationApiError().with { unauthorized = true }, 0)
        // With no date given, the filter defaults to two days before now, computed in UTC.
        val filterDate = date ?: Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { add(Calendar.DATE, -2) }.time

        repository.isOrderHistoryLoading = true

        // Make call

        val response = AXSCall { repository.orderHistoryApiProvider().getOrderHistory(userId, filterDate, statuses) }.execute()
        // Scheduling runs only when the response carries data.
        var orderHistory = response.data
            ?.also { repository.notificationManagerProvider().scheduleUpcomingNotification() }

        // On failure the response's error becomes the result and the cache keeps its previous
        // history.
        if (orderHistory == null) {
            val request = response.toRequest()
            repository.isOrderHistoryLoading = false
            return request
        }

        // If the order history fails, it might not be available for one of our services
        // Provide cached orders as backup from that service

        val currentCache = repository.cacheManagerProvider().orderHistory
        val failedServices = orderHistory.failedServices
        // For example, if the response lists one failed service, cached orders from that system
        // are appended after the fetched orders. With no cache or no failed services, the fetched
        // history is used as is.
        if (currentCache != null && failedServices != null && failedServices.isNotEmpty()) {
            val currentOrders = orderHistory.orders
            val cachedOrders = currentCache.orders.filter { cachedOrder -> failedServices.contains(cachedOrder.system) }
            val updatedOrders = ArrayList<AXSOrder>().apply {
                addAll(currentOrders)
                addAll(cachedOrders)
            }

            orderHistory = orderHistory.copy(orders = updatedOrders)
        }

        // yield lets other coroutines run and throws if this coroutine was cancelled, so a
        // cancelled fetch does not overwrite the cache.
        yield()

        repository.cacheManagerProvider().orderHistory = orderHistory
        val request = AXSRequest<AXSOrderHistory, AXSAuthorizationApiError>(orderHistory, null, 0)
        repository.isOrderHistoryLoading = false
        return request
    }
}
