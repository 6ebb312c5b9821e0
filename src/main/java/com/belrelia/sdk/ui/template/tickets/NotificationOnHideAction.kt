/*
 * Banner-typed hide callback that ignores the AXSBanner it receives and calls onHide, like
 * NotificationHideAction.
 */
package com.belrelia.sdk.ui.template.tickets

import com.belrelia.sdk.ui.template.AXSBanner

internal class NotificationOnHideAction(
    private val notification: AXSYourTicketsView.NotificationData,
    private val onHide: () -> Unit
): (AXSBanner) -> Unit {

    override fun invoke(it: AXSBanner) {
        onHide()
    }
}
