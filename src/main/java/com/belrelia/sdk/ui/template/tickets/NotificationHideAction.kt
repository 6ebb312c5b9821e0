/*
 * Zero-argument hide action that just delegates to the onHide function it was given.
 */
package com.belrelia.sdk.ui.template.tickets

internal class NotificationHideAction(
    private val notification: AXSYourTicketsView.NotificationData,
    private val onHide: () -> Unit
): () -> Unit {

    override fun invoke() {
        onHide()
    }
}
