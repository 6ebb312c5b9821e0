/*
 * Holds the state for transferring tickets from one order: the selected available tickets, the
 * recipient form and the recent transfer contacts. Mode controls which part counts toward
 * validation. With fewer than three available tickets, both parts share one Compact step. With
 * three or more, the flow moves from TicketsOnly to RecipientOnly through nextMode and prevMode.
 * isValid is recomputed whenever a form field, the mode or the ticket selection changes.
 */
package com.belrelia.sdk.ui.content.tickets.transfer

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.AXSRecentContact
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.content.tickets.Tickets
import com.belrelia.sdk.ui.data.Constants

class TransferFlashTicketsViewModel(
    val order: AXSOrder,
    val onNotificationAction: ((Tickets.Notification) -> Unit)? = null,
    private val userRepository: UserRepository = AXSSDK.user,
    private val emailValidationProvider: () -> String = { Constants.VALIDATION_EMAIL_REGEXP },
) : BaseViewModel() {
    companion object {
        private const val TICKETS_COUNT_FOR_EXPANDED_MODE = 3
    }
    private val inputForm = InputForm()

    // validate has no own branch for Ready, so it falls through to the combined check, like
    // Compact.
    enum class Mode(val ticketsEnabled: Boolean, val recipientEnabled: Boolean) {
        Compact(true, true),
        TicketsOnly(true, false),
        RecipientOnly(false, true),
        Ready(false, false)
    }

    val isValid = AppLiveData(false)

    val recentTransferContacts = LoadableLiveData<List<AXSRecentContact>?>(null)

    val selectedContact = AppLiveData<AXSRecentContact?>(null)

    val firstName = inputForm.register("").require { notEmpty() }
    val lastName = inputForm.register("").require { notEmpty() }
    // The email pattern comes from the provider when the field is registered, so tests can pass
    // their own pattern.
    val email = inputForm.register("").require { regex(emailValidationProvider()) }
    val message = inputForm.register("")

    /**
     * List of available tickets
     */
    val availableTickets = order.tickets.filter { it.status.isAvailable }
    // A HashSet, so selecting the same ticket twice keeps one entry; this depends on how AXSTicket
    // defines equality.
    val selectedTickets = HashSet<AXSTicket>()
    // Two available tickets give Compact; three or more give TicketsOnly.
    val mode = AppLiveData(
        if (availableTickets.size < TICKETS_COUNT_FOR_EXPANDED_MODE) Mode.Compact
        else Mode.TicketsOnly
    )

    init {
        inputForm.setOnChangeListener { validate() }
        mode.observe(this) { validate() }
        reloadRecentTransfers()
    }

    private fun validate() {
        // The else branch covers Compact, Ready and a null mode, and it needs both a ready form
        // and at least one ticket.
        isValid.value = when (mode.value) {
            Mode.TicketsOnly -> selectedTickets.isNotEmpty()
            Mode.RecipientOnly -> inputForm.isReady()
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

    // Returns -1 when no contact is selected, the list is not loaded, or the contact is not in the
    // list.
    fun getSelectedContactIndex(): Int = selectedContact.value
        ?.let { recentTransferContacts.value.data?.indexOf(it) }
        ?: -1

    // Returns true only when it moves from TicketsOnly to RecipientOnly; from any other mode it
    // changes nothing.
    fun nextMode(): Boolean {
        if (mode.value == Mode.TicketsOnly) {
            mode.value = Mode.RecipientOnly
            return true
        }
        return false
    }

    fun prevMode(): Boolean {
        if (mode.value == Mode.RecipientOnly) {
            mode.value = Mode.TicketsOnly
            return true
        }
        return false
    }

    fun reloadRecentTransfers() {
        // Requires a non-null order.memberId. Only the response's data is stored in
        // recentTransferContacts.
        recentTransferContacts.load(scope) {
            userRepository.getRecentTransferredContactList(
                order.memberId!!,
                order.region
            ).data
        }
    }

    fun setSelectedContact(contact: AXSRecentContact) {
        // Assigns only when the contact is not equal to the current one.
        if (selectedContact.value != contact) {
            selectedContact.value = contact
        }
    }
}
