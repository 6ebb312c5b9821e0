/*
 * Drives the refund and order-status part of a ticket details screen and binds individual ticket
 * rows. setupRefund first lets proceedOrderStatus choose a status banner from the order's refund
 * status and event ticketing status. It then works out refund and donate availability, fills in
 * the deadline text, and wires the donate button and a confirm dialog that calls
 * viewModel.requestRefund. It also observes refund progress and success. Every outcome lands in
 * one State held in an AppLiveData and changed only through reduceState. TicketViewHolder
 * separately renders one AXSTicket, ordering its seat description by the order's region.
 */
package com.belrelia.sdk.ui.content.tickets.details.base

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.text.SpannableString
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.AXSEventTicketingStatus
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.utils.SpannableBuilder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.Services
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.launchInBrowser
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.marquee
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.base.utils.widgets.ExtTextView
import com.belrelia.sdk.ui.data.AXSTicketingStatusUtils
import com.belrelia.sdk.ui.data.DateFormatStyle
import com.belrelia.sdk.ui.data.dateFormatter
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.template.AXSTicketView
import java.text.DateFormat
import java.util.Locale

/**
 * The order is never stored here; the order property reads viewModel.order on each access.
 */
internal class TicketDetailsHelper(
    private val context: Context,
    private val viewModel: TicketDetailsBaseViewModel,
    private val openWebPage: ((String) -> Unit)?,
) {

    /**
     * All flags start true; they are cleared by a pending or succeeded refund, or by the
     * availability checks in setupRefund.
     */
    data class State(
        val refundAvailable: Boolean = true,
        val donateAvailable: Boolean = true,
        val controlsAvailable: Boolean = true,
        val isTicketFAQEnabled: Boolean = true,
        val isRefundDeadlineSupported: Boolean = true,
    )

    val state = AppLiveData(State())

    /**
     * Medium-style formatter used only for the refund deadline shown in setupRefund.
     */
    private val refundDateFormatter: DateFormat =
        Services.dateFormatter(DateFormatStyle.Medium, true)
    
    /**
     * Returns whether footer controls stay available. Branches are tested in order, so a Pending
     * or Error refund takes priority over a Cancelled event. If getInfo yields null, it returns
     * true with no banner, and the FAQ flag at the next step is not updated.
     */
    private fun proceedOrderStatus(
        supportLinkView: TextView,
        messageHandler: SdkMessageHandler?,
    ): Boolean {
        /**
         * Set before the early return, so the support link works even when no status info exists.
         */
        supportLinkView.setOnClickListener { launchInBrowser(context, Uri.parse(viewModel.helpUrl)) }
        val status = order.refund?.status
        val statusType = order.event.ticketingStatus
        val info = AXSTicketingStatusUtils.getInfo(context, order) ?: return true
        reduceState { copy(isTicketFAQEnabled = viewModel.isTicketFAQEnabled()) }
        return when {
            // Pending gets a dedicated banner and locks controls; info is fetched but not used in
            // this branch.
            status == AXSOrder.Refund.Status.Pending -> {
                proceedRefundRequestedBanner(messageHandler, AXSBanner.Type.Info)
                false
            }
            status == AXSOrder.Refund.Status.Error -> {
                showOrderStatusBanner(
                    messageHandler,
                    AXSBanner.Type.Error,
                    header = info.shortDescription,
                    description = info.altFullDescription,
                    R.string.axs_ticket_detail_refund_error_button,
                    url = viewModel.helpUrl,
                    openInBrowser = true,
                )
                false
            }
            statusType == AXSEventTicketingStatus.Cancelled -> {
                showOrderStatusBanner(
                    messageHandler,
                    AXSBanner.Type.Error,
                    header = info.header,
                )
                false
            }
            else -> {
                showOrderStatusBanner(
                    messageHandler,
                    AXSBanner.Type.Info,
                    header = info.header,
                    description = info.altFullDescription,
                )
                // Only the fallback Info banner leaves controls enabled.
                true
            }
        }
    }

    /**
     * Shared by the initial Pending status (Info banner) and by a successful refund (Success
     * banner); both paths lock refund, donate and controls.
     */
    private fun proceedRefundRequestedBanner(
        messageHandler: SdkMessageHandler?,
        type: AXSBanner.Type,
    ) {
        showOrderStatusBanner(
            messageHandler,
            type,
            header = context.getString(R.string.axs_your_tickets_order_refund_pending),
            description = context.getString(
                if (viewModel.isRefundDeadlineSupported())
                    R.string.axs_ticket_detail_refund_pending_message
                else
                    R.string.axs_ticket_detail_refund_pending_message_uk
            ),
            R.string.axs_tickets_learn_more,
            url = viewModel.helpUrl,
            openInBrowser = true,
        )
        reduceState { copy(refundAvailable = false, donateAvailable = false, controlsAvailable = false) }
    }

    /**
     * Reads the current value, applies block to it and stores the copy, so successive calls build
     * on each other rather than on a stale snapshot.
     */
    private fun reduceState(block: State.() -> State) {
        state.value = state.value.block()
    }

    /**
     * The header is bold, and the description follows whether or not it is null. The action span
     * is added only when both actionTextId and url are non-null. For example, the Cancelled branch
     * passes only a header, so it gets no action. With a null messageHandler the text is built but
     * nothing is shown.
     */
    private fun showOrderStatusBanner(
        messageHandler: SdkMessageHandler?,
        type: AXSBanner.Type,
        header: String,
        description: String? = null,
        @StringRes actionTextId: Int? = null,
        url: String? = null,
        openInBrowser: Boolean = false,
    ) {
        val spans = buildList {
            add(SpannableBuilder.SpanData(header, R.font.axs_sdk_font_bold))
            add(SpannableBuilder.SpanData(description))
            if (actionTextId != null && url != null) {
                add(
                    SpannableBuilder.SpanData(context.getString(actionTextId), R.font.axs_sdk_font_black) {
                        // When openWebPage is null and openInBrowser is false, tapping the action
                        // does nothing.
                        if (openInBrowser) launchInBrowser(context, Uri.parse(url))
                        else openWebPage?.invoke(url)
                    },
                )
            }
        }
        val message = SpannableBuilder.buildSpannable(context, spans)
        messageHandler?.show(
            SdkMessageHandler.MessageConfig(
                SdkMessageHandler.MessageType.fromBannerType(type),
                message,
            ),
        )
    }

    /**
     * proceedOrderStatus runs first because its boolean feeds the final state. The observers are
     * then registered before the closing reduceState, which overwrites refundAvailable,
     * donateAvailable and controlsAvailable with the values computed here.
     */
    fun setupRefund(
        messageView: TextView,
        submitRefundView: TextView,
        donateBtn: Button,
        faqView: TextView,
        generalMessageHandler: SdkMessageHandler?,
        ticketsMessageHandler: SdkMessageHandler?,
        openDonationsPage: ((AXSOrder) -> Unit)?,
        disableBarcode: (() -> Unit)?,
        onRefundLoadingChanged: ((Boolean) -> Unit)?,
    ) {
        val controlsAvailable = proceedOrderStatus(faqView, ticketsMessageHandler)
        val isRefundStatusAvailable = order.refund?.status == AXSOrder.Refund.Status.Available
        // Example: status Available with isRefundAllowed true and isDonationAllowed null gives
        // refund true and donate false; any other status gives both false.
        val isRefundAvailable = isRefundStatusAvailable && order.refund?.isRefundAllowed == true
        val isDonateAvailable = order.refund?.isDonationAllowed == true && isRefundStatusAvailable
        // Stored as true only when refunds are actually available, even if the view model supports
        // deadlines.
        val isRefundDeadlineSupported = viewModel.isRefundDeadlineSupported() && isRefundAvailable

        if (isRefundAvailable) {
            // refund is non-null here because isRefundAvailable requires its status to equal
            // Available.
            val deadLine = order.refund!!.deadline
            // The formatted date is uppercased using the device default locale.
            val formatted = deadLine.format(refundDateFormatter)?.uppercase(Locale.getDefault())
            messageView.text = context.getString(R.string.axs_ticket_detail_refund_deadline, formatted)

            submitRefundView.text = context.getString(
                if (viewModel.isRefundDeadlineSupported())
                    R.string.axs_ticket_detail_refund_request
                else
                    R.string.axs_ticket_detail_refund_request_uk
            )
        }

        // Wired regardless of availability; a null openDonationsPage makes the click a no-op.
        donateBtn.setOnClickListener { openDonationsPage?.invoke(order) }
        submitRefundView.setOnClickListener {
            // Not cancelable, so only the two buttons close it; confirming dismisses first, then
            // starts the refund request.
            AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.axs_ticket_detail_refund_alert_msg_header))
                .setMessage(
                    context.getString(
                        if (viewModel.isRefundDeadlineSupported())
                            R.string.axs_ticket_detail_refund_alert_msg
                        else
                            R.string.axs_ticket_detail_refund_alert_msg_uk
                    )
                )
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.axs_ticket_detail_refund_alert_msg_confirmation)) { dialog, _ ->
                    dialog.dismiss()
                    viewModel.requestRefund()
                }
                .setNegativeButton(context.getString(R.string.axs_ticket_detail_refund_alert_msg_cancel), SetupRefundCancelListener)
                .show()
        }

        // Every emission hides the general message first. While loading nothing more happens. Once
        // loading ends, non-null data marks the refund as no longer available, and null data shows
        // a warning banner.
        viewModel.refundProgress.observeLater(viewModel) {
            onRefundLoadingChanged?.invoke(it.isLoading)
            generalMessageHandler?.hide()
            if (!it.isLoading) {
                if (it.data != null) {
                    reduceState { copy(refundAvailable = false) }
                } else {
                    generalMessageHandler?.show(
                        SdkMessageHandler.MessageConfig(
                            SdkMessageHandler.MessageType.fromBannerType(AXSBanner.Type.Warning),
                            SpannableString(context.getString(R.string.axs_ticket_detail_refund_error)),
                        ),
                    )
                }
            }
        }
        // Refund is succeeded, lock all footer actions, show appropriate message,
        // disable barcode
        viewModel.refundSucceeded.observe(viewModel) { isSucceeded ->
            if (isSucceeded) {
                // Same lock as Pending, but shown as Success, and the barcode is also disabled
                // through the callback.
                proceedRefundRequestedBanner(ticketsMessageHandler, AXSBanner.Type.Success)
                disableBarcode?.invoke()
            }
        }

        // isTicketFAQEnabled is kept from the earlier copy in proceedOrderStatus because copy
        // leaves it untouched.
        reduceState {
            copy(
                refundAvailable = isRefundAvailable,
                donateAvailable = isDonateAvailable,
                controlsAvailable = controlsAvailable,
                isRefundDeadlineSupported = isRefundDeadlineSupported,
            )
        }
    }

    private val order: AXSOrder
        get() = viewModel.order

    /**
     * Holds its own context and order so seat text can depend on the order's region and system.
     */
    open class TicketViewHolder(
        parent: ViewGroup,
        @LayoutRes layoutId: Int,
        private val context: Context,
        private val order: AXSOrder,
    ) : SimpleViewHolder<AXSTicket>(layoutId, parent) {

        /**
         * Example for a non-UK order: seatInfo "Row A", a blank seatInfo2 and seatAttributes
         * "Aisle" give "Row A", the parts separator, then "Aisle". The blank part is dropped, and
         * a UK order would swap the first two slots.
         */
        private fun buildSeatDescription(ticket: AXSTicket): String? {
            // UK orders show the secondary seat info first
            val seatDetails = if (order.region == LocalesRepository.RegionData.UK) {
                listOf(ticket.seatInfo2, ticket.seatInfo, ticket.seatAttributes)
            } else {
                listOf(ticket.seatInfo, ticket.seatInfo2, ticket.seatAttributes)
            }.filter { !it.isNullOrBlank() }
                .takeIf { it.isNotEmpty() }
                ?.joinToString(
                    separator = context.getString(R.string.axs_ticket_detail_description_parts_separator)
                )

            // A seat id is shown only for GA tickets, taken from seatId for Flash orders and from
            // primarySeatId for Veritix; every other case gives null.
            val seatId: String? = if (ticket.isGA && order.system == AXSOrder.System.Flash) {
                ticket.seatId
            } else if (ticket.isGA && order.system == AXSOrder.System.Veritix) {
                ticket.primarySeatId
            } else {
                null
            }

            val lines = listOf(
                seatDetails,
                seatId?.let { context.getString(R.string.axs_ticket_detail_seat_id_format, it) },
            ).filter { !it.isNullOrBlank() }.joinToString(
                separator = context.getString(R.string.axs_ticket_detail_description_separator)
            )

            // Returns null when both the seat details and the seat id are missing, which hides the
            // view in bind.
            return lines.takeIf { it.isNotEmpty() }
        }

        /**
         * Each view is looked up by id on every bind. Text is always reassigned, using an empty
         * string when there is no seat description, so a reused row does not keep stale text.
         */
        override fun bind(item: AXSTicket) {
            super.bind(item)
            itemView.findViewById<AXSTicketView>(R.id.axsTicketDetailsItemTicketDetail)
                .fromTicket(item)
            itemView
                .findViewById<AXSTicketView>(R.id.axsTicketDetailsItemTicketDetail)
                .findViewById<ExtTextView>(R.id.axsTicketSection).marquee()
            val hasPriceCode = !item.priceCode.isNullOrEmpty()
            itemView.findViewById<TextView>(R.id.axsTicketDetailsItemPriceCode).makeVisibleOrGone(hasPriceCode)
            // The VIP icon needs a price code as well as isVip.
            itemView.findViewById<ImageView>(R.id.axsTicketDetailsItemVipIcon).makeVisibleOrGone(hasPriceCode && item.isVip)
            itemView.findViewById<TextView>(R.id.axsTicketDetailsItemPriceCode).text = item.priceCode
            val isListed = item.status == AXSTicket.Status.Listed
            itemView.findViewById<TextView>(R.id.axsTicketDetailsItemListed).makeVisibleOrGone(isListed)
            // The separator appears only when both the listed label and the price code are
            // visible.
            itemView.findViewById<TextView>(R.id.axsTicketDetailsItemListedSeparator).makeVisibleOrGone(isListed && hasPriceCode)
            itemView.findViewById<TextView>(R.id.axsTicketDetailsItemNeighborghood).makeVisibleOrGone(!item.neighborhood.isNullOrEmpty())
            itemView.findViewById<TextView>(R.id.axsTicketDetailsItemNeighborghood).text = item.neighborhood
            val seatDescription = buildSeatDescription(item)
            itemView.findViewById<TextView>(R.id.axsTicketDetailsItemSeatDescription).makeVisibleOrGone(seatDescription != null)
            itemView.findViewById<TextView>(R.id.axsTicketDetailsItemSeatDescription).text = seatDescription ?: ""
        }
    }

    /**
     * A single shared listener for the dialog's cancel button; it only dismisses and triggers no
     * view model call.
     */
    private object SetupRefundCancelListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
