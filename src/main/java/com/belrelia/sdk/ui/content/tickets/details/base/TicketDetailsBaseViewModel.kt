/*
 * Holds the ticket-detail state for one order. Construction starts loading the order's event into
 * eventData. requestRefund updates refundProgress and refundSucceeded and replaces the order.
 * Other helpers derive the help URL and feature flags from the order's region and the SDK config.
 */
package com.belrelia.sdk.ui.content.tickets.details.base

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.content.events.EventsRepository
import com.belrelia.sdk.core.api.user.tickets.TicketsRepository
import com.belrelia.sdk.core.event.models.Event
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.tickets.Tickets

internal abstract class TicketDetailsBaseViewModel(
    order: AXSOrder,
    val onNotificationAction: ((Tickets.Notification) -> Unit)? = null,
    protected val ticketsRepository: TicketsRepository,
    private val eventsRepository: EventsRepository,
    private val config: AXSSDK.Config
) : BaseViewModel() {

    companion object {

        /**
         * A refund counts as activated only while it is Pending or Error; a null refund or any
         * other status gives false.
         */
        private val REFUND_ACTIVATED_STATUSES = listOf(
            AXSOrder.Refund.Status.Pending,
            AXSOrder.Refund.Status.Error
        )
    }

    var isFlipped: Boolean = false

    val refundProgress = LoadableLiveData<Unit>(null)
    val refundSucceeded = AppLiveData<Boolean>(false)
    val eventData = LoadableLiveData<Event>(null)

    /**
     * Subclasses and requestRefund can replace the order, and the getters below read the current
     * value on each call.
     */
    var order: AXSOrder = order
        protected set

    /**
     * UK orders get the UK help URL, and every other region falls back to the US one.
     */
    val helpUrl: String
        get() {
            return if (order.region == LocalesRepository.RegionData.UK) {
                LocalesRepository.RegionData.UK.helpUrl
            } else {
                LocalesRepository.RegionData.US.helpUrl
            }
        }

    /**
     * This block must stay below eventData, because Kotlin runs initializers in declaration order
     * and the load would otherwise reach an unset property.
     */
    init {
        loadTicketBackDetails(order.event.id.toLong())
    }

    private fun loadTicketBackDetails(eventId: Long) {
        eventData.load(scope) {
            eventsRepository.getEventById(eventId).data
        }
    }

    fun isRefundActivated(): Boolean {
        return REFUND_ACTIVATED_STATUSES.contains(order.refund?.status)
    }

    fun isRefundDeadlineSupported() = order.region != LocalesRepository.RegionData.UK

    fun isTicketFAQEnabled() = config.isTicketFAQEnabled

    /**
     * If the repository returns an order, it replaces the current one after success is posted. A
     * null result posts nothing and leaves the order unchanged.
     */
    fun requestRefund() {
        refundProgress.load(scope) {
            ticketsRepository.requestRefund(order).data?.let {
                refundSucceeded.postValue(true)
                order = it
            }
        }
    }
}
