/*
 * When the notification is hide-on-click, clears it from the tickets view model and then refreshes
 * every tab adapter; otherwise it does nothing.
 */
package com.belrelia.sdk.ui.template.tickets

internal class NotificationHideOnClickAction(
    private val notification: AXSYourTicketsView.NotificationData,
    private val owner: ShowCallback
): () -> Unit {

    override fun invoke() {
        if(!notification.isHideOnClick) {
            return
        }

        owner.ticketsView.model.clearNotification(
            notification.notification
        )

        owner.tabsData.forEach {
            it.adapter.notifyDataSetChanged()
        }
    }
}
