package com.belrelia.sdk.ui.content.tickets.details

import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.content.tickets.Tickets

/**
 * Carries the order and an optional notification callback from AXSOrderDetailsActivity to
 * OrderDetailsFragment, which forwards them to the screen it opens.
 */
internal class OrderDetailsViewModel(
    val order: AXSOrder,
    val onNotificationAction: ((Tickets.Notification) -> Unit)? = null
) : BaseViewModel()
