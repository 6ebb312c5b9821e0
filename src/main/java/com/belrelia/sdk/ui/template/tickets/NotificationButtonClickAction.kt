/*
 * Banner button action that runs the notification's optional button callback first, then calls
 * onHide whether or not that callback is set.
 */
package com.belrelia.sdk.ui.template.tickets

import com.belrelia.sdk.ui.template.AXSBanner

internal class NotificationButtonClickAction(
    private val notification: AXSYourTicketsView.NotificationData,
    private val onHide: () -> Unit
): (AXSBanner) -> Unit {

    override fun invoke(it: AXSBanner) {
        notification.onButtonClick?.invoke()
        onHide()
    }
}
