/*
 * Holds the mobile id details of one order for the screen. The order's available tickets, together
 * with the control state from TicketDetailsHelper, are turned into one published State by
 * updateState. setState, flushTickets and the lastUpdatedTextEnabled setter each call updateState,
 * so every change republishes. The seat barcode checks decide when a ticket's flash barcode is
 * shown, when a fresh order history is needed, and how the barcode becomes a QR bitmap.
 */
package com.belrelia.sdk.ui.content.tickets.details.mobileid

import android.graphics.Bitmap
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.content.events.EventsRepository
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.api.user.tickets.TicketsRepository
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSOrderHistory
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.UserPreference
import com.belrelia.sdk.core.utils.BarcodeGenerator
import com.belrelia.sdk.core.utils.secondsAgo
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.content.tickets.Tickets
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsBaseViewModel
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsHelper

/**
 * The mobile id details of a flash seats order: its available tickets, the buttons the helper's
 * refund state allows, and each ticket's digital seat barcode (the rotating flash barcode, which
 * the order history carries once the ticket has been scanned at the gate).
 */
internal class MobileIdViewModel(
    order: AXSOrder,
    onNotificationAction: ((Tickets.Notification) -> Unit)? = null,
    userRepository: UserRepository = AXSSDK.user,
    ticketsRepository: TicketsRepository = AXSSDK.user.tickets,
    eventsRepository: EventsRepository = AXSSDK.events,
    private val config: AXSSDK.Config = AXSSDK.config
) : TicketDetailsBaseViewModel(order, onNotificationAction, ticketsRepository, eventsRepository, config) {

    /**
     * Button visibility and refund flags shown by the screen. lastUpdatedIn is null while the age
     * text is off, or when no history is cached.
     */
    data class State(
        val transferBtnVisible: Boolean = false,
        val sellBtnVisible: Boolean = false,
        val donateAvailable: Boolean = false,
        val refundAvailable: Boolean = false,
        val isRefundDeadlineSupported: Boolean = false,
        val isTicketFAQEnabled: Boolean = false,
        val lastUpdatedIn: Int? = null
    )

    /**
     * Both are read once at construction and do not follow later profile changes.
     */
    val userProfile: UserPreference? = userRepository.profile
    val userImage: Bitmap? = userRepository.getProfileImage()

    /**
     * Only tickets whose status is available. It is refiltered whenever flushTickets runs.
     */
    var availableTickets: List<AXSTicket> = availableOf(order)
        private set

    /** The ticket whose seat barcode an order history reload is fetching, if any. */
    var seatBarcodeReloadingTarget: AXSTicket? = null

    /** Whether the age of the cached order history is shown (the upcoming-event flow). */
    var lastUpdatedTextEnabled = false
        set(value) {
            field = value
            updateState()
        }

    val state = AppLiveData(State())

    /**
     * The default control state is used until setState delivers the helper's state.
     */
    private var controls = TicketDetailsHelper.State()

    private fun availableOf(order: AXSOrder) = order.tickets.filter { it.status.isAvailable }

    /** Takes this order, and its tickets, from a newer order history. */
    fun flushTickets(orderHistory: AXSOrderHistory?) {
        // The order is matched by id. When the history is null or lacks this order, the current
        // order is kept, but its tickets are still refiltered and the state republished.
        orderHistory?.orders?.find { it.id == order.id }?.let { order = it }
        availableTickets = availableOf(order)
        updateState()
    }

    fun setState(state: TicketDetailsHelper.State) {
        controls = state
        updateState()
    }

    private fun updateState() {
        // Transfer and sell buttons need both the helper's permission and at least one ticket able
        // to do that action. For example, controls true with no transferable ticket keeps transfer
        // hidden.
        state.value = State(
            transferBtnVisible = controls.controlsAvailable && availableTickets.any { it.canTransfer },
            sellBtnVisible = controls.controlsAvailable && availableTickets.any { it.canSell },
            donateAvailable = controls.donateAvailable,
            refundAvailable = controls.refundAvailable,
            isRefundDeadlineSupported = controls.isRefundDeadlineSupported && controls.refundAvailable,
            isTicketFAQEnabled = controls.isTicketFAQEnabled,
            lastUpdatedIn = if (lastUpdatedTextEnabled) ticketsRepository.cachedOrderHistory.data?.updated?.secondsAgo() else null
        )
    }

    /** The seat barcode is shown once the ticket was scanned and the history carries its barcode. */
    fun isSeatBarcodeScanned(ticket: AXSTicket) = ticket.flashBarcode != null && ticket.lastScannedDate.date != null

    /** A ticket not scanned yet needs a fresh order history to learn whether it has been since. */
    fun isSeatBarcodeNeedUpdate(ticket: AXSTicket) = !isSeatBarcodeScanned(ticket)

    /** Seats can be looked up on the day of the event. */
    fun isSeatBarcodeAvailable() = order.event.startDate.isToday()

    /**
     * Builds the QR from the ticket's flashBarcode. The BarcodeGenerator is given a lambda that
     * returns the configured shortClientId.
     */
    fun getSeatBarcode(ticket: AXSTicket): Bitmap? =
        BarcodeGenerator { config.shortClientId }.generateQR(ticket.flashBarcode)
}
