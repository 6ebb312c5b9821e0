/*
 * Fetches the user's order history from the tickets repository into a loadable live data that the
 * fragment observes, with orders sorted newest event first. A fetch starts as soon as the view
 * model is built and runs again on each reload.
 */
package com.belrelia.sdk.ui.content.account.orders

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.tickets.TicketsRepository
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.LoadableLiveData

/**
 * The repository defaults to the SDK's user tickets, and another one can be passed in.
 */
class OrderHistoryViewModel(private val ticketsRepository: TicketsRepository = AXSSDK.user.tickets) : BaseViewModel() {

    val orderHistory = LoadableLiveData<List<AXSOrder>>(null)

    init {
        getSortedOrderHistory()
    }

    fun getSortedOrderHistory() {
        orderHistory.load(scope) {
            val data = ticketsRepository.getOrderHistory().data
            // A null response or order list yields null, which the fragment shows as the error
            // state.
            data?.orders?.sortedByDescending { it.event.startDate }
        }
    }
}
