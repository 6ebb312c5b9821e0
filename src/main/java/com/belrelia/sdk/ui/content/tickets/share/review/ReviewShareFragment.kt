/*
 * Shows a review screen before e-tickets are shared: the event, the recipient's name and email,
 * and the chosen tickets, all read from ReviewShareViewModel. Tapping confirm calls share on the
 * view model. The fragment then observes the view model's loader to swap the spinner and confirm
 * button and to show a success or error dialog. After success, pressing OK asks the activity-level
 * AppViewModel to reload order history and navigates up to the order details destination.
 */
package com.belrelia.sdk.ui.content.tickets.share.review

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.adapters.HeaderFooterRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.lazyActivityViewModel
import com.belrelia.sdk.ui.base.utils.lazyViewModel
import com.belrelia.sdk.ui.base.utils.ext.getQuantityString
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.setHtmlText
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.template.AXSEventView
import kotlinx.android.synthetic.main.axs_tickets_selectable_ticket_header.view.*
import kotlinx.android.synthetic.main.axs_tickets_selectable_ticket_item.view.*
import kotlinx.android.synthetic.main.axs_tickets_share_e_tickets_review_fragment.*

internal class ReviewShareFragment : BaseFragment() {

    private val model by lazyViewModel<ReviewShareViewModel>()
    private val appModel by lazyActivityViewModel<AppViewModel>()

    init {
        configureFragment {
            layout = R.layout.axs_tickets_share_e_tickets_review_fragment
            title = R.string.axs_etickets_review_share_title
            homeIcon = R.drawable.axs_ic_toolbar_back
            toolbarVisible = true
            botBarVisible = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // event
        axsReviewShareEventInfo.fromEvent(
            model.order.event
        )

        // recipient
        axsReviewShareRecipient.primaryText = getString(
            R.string.axs_etickets_review_share_name_format, model.firstName, model.lastName
        )
        axsReviewShareRecipient.secondaryText = model.email

        // tickets
        axsReviewShareList.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The header holder binds Unit, so it is a fixed heading above the ticket rows; the id
        // lambda turns each item's id into a Long via hashCode, and null fills the third slot.
        axsReviewShareList.adapter = HeaderFooterRecyclerViewAdapter(
            model.tickets,
            { id.hashCode().toLong() },
            { ReviewShareHeaderHolder(it) },
            null,
            { ReviewShareTicketHolder(it) }
        )

        // description
        axsReviewShareEventStepLabel.setHtmlText(
            getString(R.string.axs_etickets_review_share_step)
        )

        // confirm button
        axsReviewShareConfirmBtn.setOnClickListener {
            // Nothing is returned here; the outcome arrives later through the loader observer
            // below.
            model.share()
        }

        // results
        model.loader.observe(this) { result ->
            // loading spinner
            axsReviewShareProgress.makeVisibleOrInvisible(result.isLoading)

            // confirm button
            axsReviewShareConfirmBtn.makeVisibleOrInvisible(!result.isLoading)

            // share outcome
            when (result.data) {
                // True means the repository call returned non-null data.
                true -> {
                    // The ticket count is passed twice, once to pick the plural form and once as
                    // the first format argument, with the email second; for 2 tickets the plural
                    // form for 2 is filled with 2 and the email. The context!! throws if the
                    // fragment is no longer attached.
                    val parsedMessage = getQuantityString(
                        context!!,
                        R.plurals.axs_etickets_review_share_success_message_format,
                        model.tickets.size,
                        model.tickets.size,
                        model.email
                    )

                    // The dialog is not cancelable, so the only way out is OK, which reloads order
                    // history before leaving this screen.
                    AlertDialog.Builder(context)
                        .setTitle(R.string.axs_etickets_review_share_success_title)
                        .setMessage(parsedMessage)
                        .setCancelable(false)
                        .setNeutralButton(R.string.axs_app_ok) { _, _ ->
                            appModel.reloadOrderHistory()

                            getNavController().navigateUp(R.id.axs_order_details, true)
                        }
                        .show()
                }
                false -> {
                    // This dialog only dismisses, leaving the user on the review screen; the
                    // confirm button is visible again because loading has ended.
                    AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setMessage(R.string.axs_etickets_review_share_error)
                        .setNeutralButton(R.string.axs_app_ok) { dialog, _ -> dialog.dismiss() }
                        .show()
                }
                // Null is the loader's starting value, before any share has produced a result, so
                // no dialog is shown.
                null -> {}
            }
        }
    }

    // Reuses the selectable-ticket header layout with its number view hidden.
    private class ReviewShareHeaderHolder(parent: ViewGroup) :
        SimpleViewHolder<Unit>(R.layout.axs_tickets_selectable_ticket_header, parent) {
        init {
            containerView.axsListItemSelectableTicketHeaderNumber.makeGone()
        }
    }

    // Reuses the selectable-ticket row layout but hides the fill and check views, so rows here are
    // read-only.
    private inner class ReviewShareTicketHolder(parent: ViewGroup) :
        SimpleViewHolder<AXSTicket>(R.layout.axs_tickets_selectable_ticket_item, parent) {
        init {
            containerView.axsListItemSelectableTicketFill.makeGone()
            containerView.axsListItemSelectableTicketChecked.makeGone()
        }

        override fun bind(item: AXSTicket) {
            super.bind(item)

            // The section line carries two values: the section as primary text and the price code
            // as secondary text.
            containerView.axsListItemSelectableTicketSection.primaryText = item.section
            containerView.axsListItemSelectableTicketSection.secondaryText = item.priceCode
            containerView.axsListItemSelectableTicketRow.text = item.row
            containerView.axsListItemSelectableTicketSeat.text = item.seat
        }
    }
}
