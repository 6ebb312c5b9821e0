/*
 * Collects a recipient's first name, last name and email, plus a set of tickets to share. isValid
 * is true only when the form is ready and at least one ticket is selected. Both form edits and
 * selection changes recompute it through validate.
 */
package com.belrelia.sdk.ui.content.tickets.share

import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.content.tickets.Tickets
import com.belrelia.sdk.ui.data.Constants

/**
 * Share E-Tickets View Model
 */
internal class ShareETicketsViewModel(
    val order: AXSOrder,
    val onNotificationAction: ((Tickets.Notification) -> Unit)? = null,
    private val emailValidationProvider: () -> String = { Constants.VALIDATION_EMAIL_REGEXP },
) : BaseViewModel() {
    private val inputForm = InputForm()
    val isValid = AppLiveData(false)

    val firstName = inputForm.register("").require { notEmpty() }
    val lastName = inputForm.register("").require { notEmpty() }
    val email = inputForm.register("").require { regex(emailValidationProvider()) }

    // Only tickets whose status is available can be offered; this list is computed once, when the
    // view model is created.
    val availableTickets: List<AXSTicket> = order.tickets.filter {
        it.status.isAvailable
    }

    val selectedTickets = HashSet<AXSTicket>()

    init {
        inputForm.setOnChangeListener { validate() }
    }

    private fun validate() {
        isValid.value = inputForm.isReady() && selectedTickets.isNotEmpty()
    }

    // Adding an already selected ticket or removing an unselected one leaves the set unchanged,
    // but validity is still recomputed.
    fun changeTicketSelection(ticket: AXSTicket, selected: Boolean) {
        when (selected) {
            true -> selectedTickets.add(ticket)
            false -> selectedTickets.remove(ticket)
        }
        validate()
    }
}
