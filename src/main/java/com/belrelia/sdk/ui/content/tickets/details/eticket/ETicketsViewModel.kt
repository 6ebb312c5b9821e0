/*
 * Works out the status of the selected ticket in an order and how the sell, share and revoke
 * buttons should look, and publishes the result as a ScreenState through screenState.
 * getTicketInfo sorts a ticket into a State, and updateState combines that with the controls
 * state, the upcoming flag and the ticket count. Each setter stores its input and then rebuilds
 * the whole screen state, so the view only observes screenState. revoke runs inside revokeLoader
 * and, on success, swaps in the refreshed order and selects its first ticket again.
 */
package com.belrelia.sdk.ui.content.tickets.details.eticket

import android.graphics.Bitmap
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.barcode.BarcodeRepository
import com.belrelia.sdk.core.api.content.events.EventsRepository
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.api.user.tickets.TicketsRepository
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.UserPreference
import com.belrelia.sdk.core.utils.covid.CovidUIManager
import com.belrelia.sdk.core.utils.secondsAgo
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.tickets.Tickets
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsBaseViewModel
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsHelper

internal class ETicketsViewModel(
    order: AXSOrder,
    onNotification: ((Tickets.Notification) -> Unit)? = null,
    private val barcodeRepository: BarcodeRepository = AXSSDK.getBarcode(),
    userRepository: UserRepository = AXSSDK.getUser(),
    ticketsRepository: TicketsRepository = AXSSDK.getUser().tickets,
    eventsRepository: EventsRepository = AXSSDK.getEvents(),
    val covidManager: CovidUIManager = AXSSDK.getCovid(),
    config: AXSSDK.Config = AXSSDK.getConfig()
) : TicketDetailsBaseViewModel(
    order,
    onNotification,
    ticketsRepository,
    eventsRepository,
    config
) {
    private val userRepository = userRepository
    val ticketsCount = order.totalTicketsCount
    val userProfile: UserPreference? = userRepository.getProfile()
    val revokeLoader = LoadableLiveData(false)
    val screenState = AppLiveData(ScreenState())

    private var upcomingMode = false
    /**
     * The order must hold at least one ticket, because first() throws on an empty list.
     */
    private var selectedTicket: AXSTicket = tickets.first()
    private var state = TicketDetailsHelper.State()
    var barcodeEnabled = true

    /**
     * Reads order on every access, so once revoke replaces order this returns the new order's
     * tickets.
     */
    val tickets get() = order.tickets.toList()

    private fun isSellable(ticket: AXSTicket) = ticket.canSell
    /**
     * A ticket counts as sharable only when all four checks pass, including a blank barcode
     * customer name.
     */
    private fun isSharable(ticket: AXSTicket) = ticket.canForward
            && ticket.isBarcodeValid
            && !ticket.fulfillmentId.isNullOrBlank()
            && ticket.barcodeCustomerName.isNullOrBlank()

    /**
     * Gives the age in seconds of the cached order history, or null when nothing is cached.
     */
    private fun getLastUpdated(): Int? {
        return ticketsRepository.cachedOrderHistory.data?.updated?.secondsAgo()
    }

    /**
     * The order of the branches decides precedence. An active refund outranks everything else. A
     * delayed delivery keeps its sell and share flags. An order-level cancel outranks the ticket's
     * own status, so a shared ticket in a cancelled order is Cancelled and cannot be revoked.
     */
    fun getTicketInfo(ticket: AXSTicket?): TicketStatus = when {
        ticket == null -> TicketStatus(State.Unknown)
        isRefundActivated() -> TicketStatus(State.RefundActivated)
        ticket.isDeliveryDelayed -> TicketStatus(
            State.DeliveryDelayed,
            isSellable(ticket),
            isSharable(ticket)
        )
        order.orderStateCode == "cancel" -> TicketStatus(State.Cancelled)
        ticket.status.isShared -> TicketStatus(State.Shared, barcodeValid = true, revokable = true)
        // This must come before the Available branch, or an available ticket that is not an
        // e-ticket would be reported as Available.
        ticket.status.isAvailable && !ticket.isETicket -> TicketStatus(State.DifferentMOD, sellable = isSellable(ticket))
        ticket.status == AXSTicket.Status.Unavailable -> TicketStatus(State.Unavailable)
        ticket.status.isAvailable -> TicketStatus(State.Available, isSellable(ticket), isSharable(ticket), barcodeValid = true)
        else -> TicketStatus(State.Unknown)
    }

    private fun updateState() {
        val ticketInfo = getTicketInfo(selectedTicket)
        // Revokable is checked before sellable. A shared ticket has sellable=false and
        // revokable=true, so its sell button is Disabled rather than Hidden.
        val sellBtnMode = when {
            !state.controlsAvailable -> ScreenState.ButtonState.Hidden
            ticketInfo.revokable -> ScreenState.ButtonState.Disabled
            !ticketInfo.sellable -> ScreenState.ButtonState.Hidden
            ticketInfo.state == State.DeliveryDelayed -> ScreenState.ButtonState.Disabled
            else -> ScreenState.ButtonState.Normal
        }
        val shareBtnMode = when {
            !state.controlsAvailable -> ScreenState.ButtonState.Hidden
            // A sharable ticket whose delivery is delayed still shows the share button, but
            // disabled.
            ticketInfo.sharable && ticketInfo.state == State.DeliveryDelayed -> ScreenState.ButtonState.Disabled
            ticketInfo.sharable -> ScreenState.ButtonState.Normal
            else -> ScreenState.ButtonState.Hidden
        }
        val revokeBtnMode = when {
            !state.controlsAvailable -> ScreenState.ButtonState.Hidden
            ticketInfo.revokable && ticketInfo.state == State.DeliveryDelayed -> ScreenState.ButtonState.Disabled
            ticketInfo.revokable -> ScreenState.ButtonState.Normal
            else -> ScreenState.ButtonState.Hidden
        }
        val deliveryDelayed = ticketInfo.state == State.DeliveryDelayed
        val donateAvailable = state.donateAvailable
        val refundAvailable = state.refundAvailable
        val ticketFAQAvailable = state.isTicketFAQEnabled
        // A refund deadline is shown only when refunds are also available.
        val refundDeadlineSupported = state.isRefundDeadlineSupported && state.refundAvailable
        // The page indicator appears only when the order has two or more tickets.
        val indicatorVisible = tickets.count() > 1
        // The last-updated age is filled in only in upcoming mode, and is null otherwise.
        val lastUpdatedIn = if (upcomingMode) {
            getLastUpdated()
        } else {
            null
        }
        screenState.value = ScreenState(
            sellBtnMode,
            shareBtnMode,
            revokeBtnMode,
            deliveryDelayed,
            donateAvailable,
            refundAvailable,
            ticketFAQAvailable,
            refundDeadlineSupported,
            indicatorVisible,
            lastUpdatedIn
        )
    }

    /**
     * Returns null when the repository result carries no bitmap.
     */
    fun getTicketBarcode(ticket: AXSTicket): Bitmap? {
        return barcodeRepository.generateETicketQR(ticket, order).data
    }

    fun revoke(ticket: AXSTicket) {
        revokeLoader.load(scope) {
            // Success means the repository returned non-null data.
            val revoked = ticketsRepository.revokeETicket(ticket, order).data != null
            if (revoked) {
                // Take the refreshed order from the cached history, if present
                val historyOrder = ticketsRepository
                    .cachedOrderHistory
                    .data
                    ?.orders
                    ?.find { it.id == order.id }
                // Falls back to the current order when the cached history does not contain this
                // order's id.
                order = historyOrder ?: order
                // Also runs updateState, so the buttons reflect the refreshed order.
                setSelectedTicket(tickets.first())
            }
            // This Boolean becomes the value that revokeLoader publishes.
            revoked
        }
    }

    fun saveCovidAgreement(timeStamp: Long) {
        userRepository.scheduleCovidAgreementSave(order, timeStamp)
    }

    /**
     * Each of the three setters replaces one input and recomputes every field of the ScreenState.
     */
    fun setControlsState(state: TicketDetailsHelper.State) {
        this.state = state
        updateState()
    }

    fun setSelectedTicket(ticket: AXSTicket) {
        this.selectedTicket = ticket
        updateState()
    }

    fun setUpcomingMode(isUpcoming: Boolean) {
        this.upcomingMode = isUpcoming
        updateState()
    }

    fun shouldShowCovidNotice() = covidManager.shouldShowCovidAgreement(order)

    enum class State {
        Available,
        Shared,
        Cancelled,
        DeliveryDelayed,
        DifferentMOD,
        RefundActivated,
        Unavailable,
        Unknown
    }

    /**
     * Flags default to false, so states such as Cancelled or Unknown produce a status with every
     * action off.
     */
    data class TicketStatus(
        val state: State,
        val sellable: Boolean = false,
        val sharable: Boolean = false,
        val revokable: Boolean = false,
        val barcodeValid: Boolean = false
    )

    /**
     * Until a setter runs, the defaults show sell and share as Normal and revoke as Hidden.
     */
    data class ScreenState(
        val sellBtnState: ButtonState = ButtonState.Normal,
        val shareBtnState: ButtonState = ButtonState.Normal,
        val revokeBtnState: ButtonState = ButtonState.Hidden,
        val deliveryDelayed: Boolean = false,
        val donateAvailable: Boolean = true,
        val refundAvailable: Boolean = true,
        val ticketFAQAvailable: Boolean = true,
        val refundDeadlineSupported: Boolean = true,
        val indicatorVisible: Boolean = true,
        val lastUpdatedIn: Int? = null
    ) {
        enum class ButtonState {
            Normal,
            Disabled,
            Hidden
        }
    }
}
