/*
 * Shows one ticket transfer to a single recipient and lets the user confirm a new transfer in
 * Preview mode or recall a pending one in Review mode. onViewCreated fills the event info,
 * recipient name and email, optional message and a ticket list with header and footer rows from
 * TransferDetailsViewModel, then wires the confirm and recall buttons to model.transfer() and
 * model.recall(). Outcomes return through model.loader. While it is loading, the progress
 * indicator shows and the action buttons hide. A true result opens a success dialog that reloads
 * order history on the activity-wide AppViewModel and navigates up, false opens an error dialog,
 * and null leaves the screen as it is.
 */
package com.belrelia.sdk.ui.content.tickets.details.transferred

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.adapters.HeaderFooterRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.getQuantityString
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.setHtmlText
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.widgets.DoubleTextLayout
import kotlinx.android.synthetic.main.axs_tickets_transfer_details_fragment.*

class TransferDetailsFragment : BaseFragment() {

    // Layout, back icon and bar visibility are set at construction; only the title, which depends
    // on the model's mode, waits for onViewCreated.
    init {
        configureFragment {
            setLayout(R.layout.axs_tickets_transfer_details_fragment)
            setHomeIcon(R.drawable.axs_ic_toolbar_back)
            setToolbarVisible(true)
            setBotBarVisible(false)
        }
    }

    // Lazy, so the view model is first resolved when the view is being set up rather than at
    // construction.
    private val model by lazy {
        getViewModel(TransferDetailsViewModel::class, null)
    }

    // Scoped to the host activity so the order history reload reaches screens outside this
    // fragment; activity!! throws if this is first touched while detached.
    private val appModel by lazy {
        activity!!.getViewModel(AppViewModel::class, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureFragment {
            setTitle(if (model.mode is TransferDetailsViewModel.Mode.Review) R.string.axs_transfer_details_title else R.string.axs_transfer_details_preview_title)
        }
        // Applies the title just added, since the config from init has already been applied
        // without it.
        invalidateFragmentConfig()

        axsTransferDetailsEventInfo.fromEvent(model.order.event)
        val mode = model.mode
        axsTransferDetailsPending.makeVisibleOrGone(mode is TransferDetailsViewModel.Mode.Review && mode.pending)
        axsTransferDetailsStepThree.setHtmlText(getString(R.string.axs_transfer_tickets_step_three))
        axsTransferDetailsStepThree.makeVisibleOrGone(mode is TransferDetailsViewModel.Mode.Preview)
        axsTransferDetailsMessage.text = model.recipient.message
        // A null message makes the safe call yield null, and null == true is false, so both null
        // and blank messages hide the view.
        axsTransferDetailsMessage.makeVisibleOrGone(if (model.recipient.message?.isNotBlank() == true) true else false)

        axsTransferDetailsRecipient.primaryText = getString(R.string.axs_transfer_details_name_format, model.recipient.firstName, model.recipient.lastName)
        axsTransferDetailsRecipient.secondaryText = model.recipient.email
        axsTransferDetailsList.layoutManager = LinearLayoutManager(context)
        // Item ids come from the ticket id's hashCode, so two different ids with the same hash
        // would share an item id.
        axsTransferDetailsList.adapter = HeaderFooterRecyclerViewAdapter(model.tickets, { it.id.hashCode().toLong() },
                ::TransferDetailsHeaderHolder,
                ::TransferDetailsFooterHolder) { TransferDetailsTicketHolder(it) }

        // Recall stays disabled when the recipient has no transferActionId, even if the button is
        // visible.
        axsTransferDetailsRecallBtn.isEnabled = model.recipient.transferActionId != null
        axsTransferDetailsRecallBtn.setOnClickListener {
            AlertDialog.Builder(context)
                    .setTitle(getString(R.string.axs_transfer_details_alert_recall_title))
                    .setMessage(getString(R.string.axs_transfer_details_alert_recall_message, model.recipient.email))
                    .setCancelable(false)
                    .setPositiveButton(resources.getString(R.string.axs_transfer_details_alert_recall_ok_btn)) { _, _ -> model.recall() }
                    .setNegativeButton(getString(R.string.axs_transfer_details_alert_recall_cancel_btn)) { dialog, _ -> dialog.dismiss() }
                    .show()
        }

        axsTransferDetailsConfirmBtn.setOnClickListener { model.transfer() }

        model.loader.observe(this) {
            axsTransferDetailsProgress.makeVisibleOrInvisible(it.isLoading)
            // Mode does not change here, so these flags match the ones used for the pending banner
            // and step three above.
            val pending = mode is TransferDetailsViewModel.Mode.Review && mode.pending
            val preview = mode is TransferDetailsViewModel.Mode.Preview

            axsTransferDetailsRecallBtn.makeVisibleOrInvisible(!it.isLoading && pending)
            axsTransferDetailsConfirmBtn.makeVisibleOrInvisible(!it.isLoading && preview)
            // The group is hidden only when loading has finished and the mode is Review without
            // pending; for example, a non-pending Review hides it once loading ends.
            axsTransferDetailsButtonsGroup.makeVisibleOrGone(it.isLoading || pending || preview)
            when (it.data) {
                true -> {
                    AlertDialog.Builder(context)
                            .setTitle(R.string.axs_transfer_details_transfer_success_title)
                            .setCancelable(false)
                            .setMessage(when (mode) {
                                            is TransferDetailsViewModel.Mode.Review -> getString(R.string.axs_transfer_details_revoke_success)
                                            else -> context!!.getQuantityString(R.plurals.axs_transfer_details_transfer_success_message_format, model.tickets.size,
                                                    model.tickets.size, model.recipient.email ?: "")
                                        }
                            )
                            .setNeutralButton(R.string.axs_app_ok) { _, _ ->
                                appModel.reloadOrderHistory()
                                // In Preview mode the extra argument passes axs_order_details as
                                // the target of navigateUp; in Review mode it passes 0.
                                getNavController().navigateUp(if (mode is TransferDetailsViewModel.Mode.Preview) R.id.axs_order_details else 0, true)
                            }
                            .show()
                }
                false -> {
                    AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setMessage(when (mode) {
                                            is TransferDetailsViewModel.Mode.Review -> R.string.axs_transfer_details_recall_error
                                            else -> R.string.axs_transfer_details_transfer_error
                                        })
                            .setNeutralButton(R.string.axs_app_ok) { dialog, _ -> dialog.dismiss() }
                            .show()
                }
                // A null result means no outcome yet, so no dialog is shown.
                null -> {}
            }
        }

    }

    // Reuses the selectable-ticket header layout with its number field hidden.
    class TransferDetailsHeaderHolder(parent: ViewGroup) : SimpleViewHolder<Unit>(R.layout.axs_tickets_selectable_ticket_header, parent) {
        init {
            containerView.findViewById<TextView>(R.id.axsListItemSelectableTicketHeaderNumber).makeGone()
        }
    }

    class TransferDetailsFooterHolder(parent: ViewGroup) : SimpleViewHolder<Unit>(R.layout.axs_tickets_transfer_details_transfer_fee_footer, parent)

    // Reuses the selectable-ticket row with the fill view and checkbox hidden, so the list here is
    // read-only.
    private inner class TransferDetailsTicketHolder(parent: ViewGroup) : SimpleViewHolder<AXSTicket>(R.layout.axs_tickets_selectable_ticket_item, parent) {
        init {
            containerView.findViewById<View>(R.id.axsListItemSelectableTicketFill).makeGone()
            containerView.findViewById<CheckBox>(R.id.axsListItemSelectableTicketChecked).makeGone()
        }

        override fun bind(item: AXSTicket) {
            super.bind(item)

            // The section cell shows the section as its main text and the price code beneath it;
            // every view is looked up again on each bind.
            containerView.findViewById<DoubleTextLayout>(R.id.axsListItemSelectableTicketSection).primaryText = item.section
            containerView.findViewById<DoubleTextLayout>(R.id.axsListItemSelectableTicketSection).secondaryText = item.priceCode

            containerView.findViewById<TextView>(R.id.axsListItemSelectableTicketRow).text = item.row
            containerView.findViewById<TextView>(R.id.axsListItemSelectableTicketSeat).text = item.seat
        }

    }
}
