/*
 * Collects the choices for listing an order's tickets for sale: a set of selected tickets, plus
 * expiration, split, message and price fields registered on an InputForm. Any form change, mode
 * change or selection change recomputes isValid, and what counts as valid depends on the current
 * Mode. nextMode and prevMode switch between a tickets step and a details step, while Compact
 * shows both at once. For orders that need conversion, convertTicketsToDigital sends a conversion
 * request, then polls its status and publishes the outcome through conversionStatus.
 */
package com.belrelia.sdk.ui.content.tickets.sell

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.tickets.TicketsRepository
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.AXSOfferListing
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.content.tickets.Tickets
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

class SellTicketsViewModel(
    val order: AXSOrder,
    val onNotificationAction: ((Tickets.Notification) -> Unit)? = null,
    private val ticketsRepository: TicketsRepository = AXSSDK.user.tickets,
    localesRepository: LocalesRepository = AXSSDK.locales
) : BaseViewModel() {

    private val inputForm = InputForm()

    val isValid = AppLiveData(false)
    val conversionStatus = LoadableLiveData<ConversionStatus?>(null)

    /**
     * True only for Veritix orders; convertTicketsToDigital does not check this flag itself.
     */
    val conversionRequired = order.system == AXSOrder.System.Veritix

    val region = localesRepository.region

    val expirationType = inputForm.register<AXSOfferListing.ExpirationFormat?>(null).require { notNull() }
    val splitType = inputForm.register<AXSOfferListing.SplitFormat?>(null).require { notNull() }
    val message = inputForm.register("")

    /**
     * Only tickets whose status is available and that can be sold are offered for selection.
     */
    val availableTickets = order.tickets.filter { it.status.isAvailable && it.canSell }
    /**
     * Change this set only through changeTicketSelection so that isValid is recomputed; adding the
     * same ticket twice has no effect.
     */
    val selectedTickets = HashSet<AXSTicket>()

    // Price limits are only taken from the first ticket, and only for UK orders
    val priceRange = if (order.region == LocalesRepository.RegionData.UK) {
        val ticket = availableTickets[0]
        // Both bounds must be present, otherwise no price range is enforced.
        if (ticket.minPrice != null && ticket.maxPrice != null) {
            ticket.minPrice!!.toFloat() to ticket.maxPrice!!.toFloat()
        } else null
    } else null

    val pricePerTicket = inputForm.register<Float?>(null).require{ notNull(CODE_WRONG_PRICE_RANGE) }
        .validateBy {
            // Missing and out-of-range prices share one error code; with a range of 10 to 50, a
            // price of 60 fails, and with no range any non-null price passes.
            check(CODE_WRONG_PRICE_RANGE) { value ->
                value != null && !(priceRange != null && (value < priceRange.first || value > priceRange.second))
            }
        }

    /**
     * Two available tickets start in Compact; three or more start the two-step flow at
     * TicketsOnly.
     */
    val mode = AppLiveData(if (availableTickets.size < TICKETS_COUNT_FOR_EXPANDED_MODE) {
        Mode.Compact
    } else {
        Mode.TicketsOnly
    })

    /**
     * Both listeners recompute isValid, so advancing the mode re-evaluates it for the new step.
     */
    init {
        inputForm.setOnChangeListener {
            validate()
        }
        mode.observe(this) {
            validate()
        }
    }

    private fun validate() {
        isValid.value = when (mode.value) {
            // Each step checks only its own inputs; Compact needs both tickets and details.
            Mode.TicketsOnly -> selectedTickets.isNotEmpty()
            Mode.DetailsOnly -> inputForm.isReady()
            else -> inputForm.isReady() && selectedTickets.isNotEmpty()
        }
    }

    fun changeTicketSelection(ticket: AXSTicket, selected: Boolean) {
        if (selected) {
            selectedTickets.add(ticket)
        } else {
            selectedTickets.remove(ticket)
        }
        validate()
    }

    /**
     * Asks again every 5 seconds and yields null if every ticket has not been reported converted
     * within 30 seconds; failed or partial responses just trigger another attempt.
     */
    private suspend fun checkConversionStatus(tickets: List<AXSTicket>) = withTimeoutOrNull(CONVERSION_CHECK_TIMEOUT) {
        var converted: List<String>? = null
        while (converted == null) {
            val status = ticketsRepository.checkConversionStatus(order, tickets).data
            if (status?.isSuccess() == true) {
                val statuses = status.statuses
                if (statuses != null && statuses.all { it.isConverted }) {
                    // The IDs come from the status response rather than from the requested
                    // tickets.
                    converted = statuses.map { it.ticketId }
                }
            }
            if (converted == null) {
                delay(INTERVAL_BETWEEN_CONVERSION_CHECKS)
            }
        }

        converted
    }

    fun clearConversionStatus() = conversionStatus.setValue(null)

    fun convertTicketsToDigital() {
        conversionStatus.load(scope) {
            // Copies the selection before suspending, so later selection changes don't alter this
            // request.
            val tickets = selectedTickets.toList()
            // A null result from the conversion request ends the load as Failed without polling.
            ticketsRepository.convertTicketsToFlash(order, tickets).data ?:
            return@load ConversionStatus.Failed
            val ids = checkConversionStatus(tickets)
            // A polling timeout is reported as Delayed, not Failed.
            if (ids != null) ConversionStatus.Converted(ids) else ConversionStatus.Delayed
        }
    }

    /**
     * Only TicketsOnly can advance; Compact and DetailsOnly return false.
     */
    fun nextMode(): Boolean =
        if (mode.value == Mode.TicketsOnly) {
            mode.value = Mode.DetailsOnly
            true
        } else {
            false
        }

    fun prevMode(): Boolean =
        if (mode.value == Mode.DetailsOnly) {
            mode.value = Mode.TicketsOnly
            true
        } else {
            false
        }

    /**
     * Runs the form's full validation first; ticket selection plays no part in this result.
     */
    fun validateData(): Boolean {
        inputForm.validate()
        return inputForm.isValid()
    }

    sealed class ConversionStatus {
        data class Converted(val convertedTicketsIds: List<String>) : ConversionStatus()
        object Delayed : ConversionStatus()
        object Failed : ConversionStatus()
    }

    enum class Mode(val ticketsEnabled: Boolean, val detailsEnabled: Boolean) {
        Compact(true, true),
        TicketsOnly(true, false),
        DetailsOnly(false, true)
    }

    companion object {
        const val CODE_WRONG_PRICE_RANGE = 3

        private const val INTERVAL_BETWEEN_CONVERSION_CHECKS = 5000L
        private const val CONVERSION_CHECK_TIMEOUT = 30000L

        private const val TICKETS_COUNT_FOR_EXPANDED_MODE = 3
    }

}
