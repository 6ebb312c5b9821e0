/*
 * Picks one pending notification from the view's model and shows it in the banner with id
 * axsYourTicketsBanner, or hides that banner when none applies. invoke first walks an if/else
 * chain over the model's notifications in fixed priority order, turning the matched case into a
 * NotificationData. A second step turns that data into banner calls: a message, then at most one
 * of auto-hide, button or icon, an optional click handler, and finally show. Every action built
 * here receives the same ShowCallback, made once from the view and tab list passed in.
 */
package com.belrelia.sdk.ui.template.tickets

import com.belrelia.sdk.core.utils.SpannableBuilder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.tickets.Tickets
import com.belrelia.sdk.ui.template.AXSBanner

internal class AXSYourTicketsViewNotificationBanner(
    private val view: AXSYourTicketsView,
    private val tabsData: List<AXSYourTicketsView.TabData>
) : (Unit) -> Unit {
    /**
     * The one ShowCallback instance handed to every action this banner creates, so they all act on
     * the same view and tab list.
     */
    private val owner = ShowCallback(view, tabsData)

    override fun invoke(p1: Unit) {
        val notificationData: AXSYourTicketsView.NotificationData?

        if (view.model.notifications.contains(Tickets.Notification.OrderHistoryInvalidated)) {
            // Invalidation reloads and then clears its own notification, so the next invoke does
            // not reload again. notificationData stays null, so the banner is hidden on this pass
            // even when other notifications are pending.
            view.reloadOrderHistory()
            view.model.clearNotification(Tickets.Notification.OrderHistoryInvalidated)
            notificationData = null
        } else if (view.model.notifications.any { it is Tickets.Notification.RefundDonated }) {
            // The any check above guarantees that first finds a match and that the cast holds.
            val refundDonated = view.model.notifications.first {
                it is Tickets.Notification.RefundDonated
            } as Tickets.Notification.RefundDonated
            val charity = refundDonated.charity
            val charityMsg = charity?.msg
            val charityUrl = charity?.url
            // The "learn more" suffix exists only when the charity has a url. With a null charity,
            // the message, url and suffix are all null.
            val charityMsgSuffix = charity?.url?.let { view.context.getString(R.string.axs_tickets_learn_more) }

            val msg = view.context.getString(R.string.axs_your_tickets_order_refund_donated)
            // messageId is 0 because the prebuilt message is used instead; see the message check
            // in the display step below.
            notificationData = AXSYourTicketsView.NotificationData(
                notification = refundDonated,
                messageId = 0,
                message = SpannableBuilder.buildSpannable(
                    view.context!!,
                    listOf(
                        SpannableBuilder.SpanData(msg, fontRes = R.font.axs_sdk_font_bold),
                        SpannableBuilder.SpanData(charityMsg),
                        SpannableBuilder.SpanData(
                            charityMsgSuffix,
                            fontRes = R.font.axs_sdk_font_black,
                            onClick = LearnMoreAction(
                                owner,
                                charityUrl
                            )
                        )
                    )
                ),
                type = AXSBanner.Type.Success,
                isAutoHide = true,
                autoHideDuration = 10000
            )
        } else if (view.model.notifications.contains(Tickets.Notification.VerificationEmailSent)) {
            // Uses the default banner type and auto-hides, so the display step attaches no button
            // or icon.
            notificationData = AXSYourTicketsView.NotificationData(
                notification = Tickets.Notification.VerificationEmailSent,
                messageId = R.string.axs_your_tickets_notification_email_sent,
                isAutoHide = true,
            )
        } else if (view.model.notifications.contains(Tickets.Notification.NoInternet)) {
            // isHideOnClick is false, so the banner stays after the button press. Because
            // buttonTextId is set, the display step shows the button rather than the icon.
            notificationData = AXSYourTicketsView.NotificationData(
                notification = Tickets.Notification.NoInternet,
                messageId = R.string.axs_your_tickets_notification_no_internet,
                type = AXSBanner.Type.Warning,
                buttonTextId = R.string.axs_your_tickets_notification_no_internet_button,
                isHideOnClick = false,
                iconId = R.drawable.axs_ic_toolbar_close,
                onButtonClick = OpenMobileIdAction(owner),
            )
        } else if (view.model.notifications.contains(Tickets.Notification.OrderHistoryFailed)) {
            // There is no auto-hide, button or icon, so tapping the banner body to reload order
            // history is the only interaction.
            notificationData = AXSYourTicketsView.NotificationData(
                notification = Tickets.Notification.OrderHistoryFailed,
                messageId = R.string.axs_your_tickets_notification_order_history_failed,
                type = AXSBanner.Type.Warning,
                onClick = { ReloadOrderHistoryAction(owner)() },
            )
        } else if (view.model.notifications.contains(Tickets.Notification.AccountVerificationRequired)) {
            notificationData = AXSYourTicketsView.NotificationData(
                notification = Tickets.Notification.AccountVerificationRequired,
                messageId = R.string.axs_your_tickets_notification_verify_email,
                type = AXSBanner.Type.Warning,
                buttonTextId = R.string.axs_your_tickets_notification_verify_email_button,
                iconId = R.drawable.axs_ic_toolbar_close,
                onButtonClick = SendVerificationEmailAction(owner),
            )
        } else {
            notificationData = null
        }

        // Maps the chosen NotificationData onto the banner; bannerAction is shared by whichever
        // hide, button or icon wrapper gets attached.
        if (null != notificationData) {
            val bannerAction = NotificationHideOnClickAction(notificationData, owner)
            view.findViewById<AXSBanner>(R.id.axsYourTicketsBanner).reset().apply {
                // A prebuilt spannable message, used for the refund case, takes precedence over
                // the string resource id.
                if (null != notificationData.message) {
                    message(notificationData.type, notificationData.message)
                } else {
                    message(notificationData.type, notificationData.messageId)
                }

                // Only one of these is attached, in the order auto-hide, then button, then icon.
                // For example, AccountVerificationRequired has no auto-hide and has buttonTextId
                // set, so it gets a button.
                if (notificationData.isAutoHide) {
                    autoHide(
                        notificationData.autoHideDuration,
                        NotificationHideAction(notificationData, bannerAction)
                    )
                } else if (null != notificationData.buttonTextId) {
                    button(
                        notificationData.buttonTextId,
                        notificationData.isHideOnClick,
                        NotificationButtonClickAction(notificationData, bannerAction)
                    )
                } else if (null != notificationData.iconId) {
                    icon(
                        notificationData.iconId,
                        NotificationOnHideAction(notificationData, bannerAction)
                    )
                }
                // The click handler is attached independently of the auto-hide, button or icon
                // choice above.
                notificationData.onClick?.also {
                    onClick(it)
                }
            }.show()
        } else {
            // With no notification to show, any banner currently visible is hidden.
            view.findViewById<AXSBanner>(R.id.axsYourTicketsBanner).hide()
        }
    }
}
