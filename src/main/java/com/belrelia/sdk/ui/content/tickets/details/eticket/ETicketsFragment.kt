/*
 * Shows an order's e-tickets as a swipeable barcode pager kept in step with a second ticket-detail
 * pager, along with share, sell, revoke, refund, donation and FAQ controls. onViewCreated wires
 * everything: a TicketDetailsHelper sets up the refund and donation views and pushes its state
 * into ETicketsViewModel through setControlsState. The model's screenState comes back through
 * applyState, which enables or hides the controls. Each barcode row gets its content from
 * model.getTicketInfo in ItemViewHolder. setBarcodesEnabled flips model.barcodeEnabled and rebinds
 * every row, which is how a COVID notice holds barcodes back until the user confirms. A finished
 * revoke reloads the barcode list and the activity-wide order history.
 */
package com.belrelia.sdk.ui.content.tickets.details.eticket

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.viewpager2.widget.ViewPager2
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.utils.navController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.base.utils.adapters.SimpleRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.getQuantityString
import com.belrelia.sdk.ui.base.utils.ext.getThemeColor
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.setDrawableTint
import com.belrelia.sdk.ui.base.utils.ext.setHtmlText
import com.belrelia.sdk.ui.content.other.WebPageViewModel
import com.belrelia.sdk.ui.content.tickets.details.Details
import com.belrelia.sdk.ui.content.tickets.details.base.BannerMessageHandler
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsBaseFragment
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsBaseViewModel
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsHelper
import com.belrelia.sdk.ui.content.tickets.details.donations.DonationsViewModel
import com.belrelia.sdk.ui.content.tickets.sell.SellTicketsViewModel
import com.belrelia.sdk.ui.content.tickets.share.ShareETicketsViewModel
import kotlinx.android.synthetic.main.axs_tickets_e_ticket_fragment.*
import kotlinx.android.synthetic.main.axs_tickets_e_tickets_barcode_list_item.*

internal open class ETicketsFragment : TicketDetailsBaseFragment() {

    // Runs at construction, so the base fragment has its layout and display options before it
    // inflates the view: no bottom bar or toolbar, with translucent status bar and toolbar.
    init {
        configureFragment {
            layout = R.layout.axs_tickets_e_ticket_fragment
            botBarVisible = false
            toolbarVisible = false
            translucentStatusBar = true
            translucentToolbar = true
            secure = true
        }
    }

    // Assigned in onViewCreated. Reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var ticketDetailsHelper: TicketDetailsHelper

    // Resolved on first use. The base class sees this same instance through the viewModel
    // override.
    internal val model: ETicketsViewModel by lazy {
        getViewModel(ETicketsViewModel::class, null)
    }

    // Disabled keeps the button visible but not clickable. Hidden removes it from layout (gone)
    // and leaves isEnabled true. Every other state gives an enabled, visible button.
    private fun applyButtonState(button: Button, state: ETicketsViewModel.ScreenState.ButtonState) {
        button.isEnabled = state != ETicketsViewModel.ScreenState.ButtonState.Disabled
        makeVisibleOrGone(button, state != ETicketsViewModel.ScreenState.ButtonState.Hidden)
    }

    // Maps each screen-state flag onto its view. The last-updated text is hidden when
    // lastUpdatedIn is null; otherwise the value is narrowed with toInt and formatted as HTML.
    private fun applyState(state: ETicketsViewModel.ScreenState) {
        applyButtonState(axsETicketShareBtn, state.shareBtnState)
        applyButtonState(axsETicketSellBtn, state.sellBtnState)
        applyButtonState(axsETicketRevokeBtn, state.revokeBtnState)
        makeVisibleOrGone(axsETicketDeliveryDelayExplanation, state.deliveryDelayed)
        makeVisibleOrGone(axsETicketDonationsGroup, state.donateAvailable)
        makeVisibleOrGone(axsETicketRefundDeadline, state.refundDeadlineSupported)
        makeVisibleOrGone(axsETicketRefundGroup, state.refundAvailable)
        makeVisibleOrGone(axsETicketFAQs, state.ticketFAQAvailable)
        makeVisibleOrGone(axsETicketBarcodeIndicator, state.indicatorVisible)
        makeVisibleOrGone(axsETicketLastUpdated, state.lastUpdatedIn != null)
        state.lastUpdatedIn?.toInt()?.let {
            axsETicketLastUpdated.setHtmlText(Details.lastUpdateDescription(it, context))
        }
    }

    // Scoped to the activity rather than this fragment, so reloadOrderHistory reaches state shared
    // with other screens.
    private val appModel: AppViewModel by lazy {
        requireActivity().getViewModel(AppViewModel::class, null)
    }

    // Each read goes to model.tickets, so later reads, such as the setData call after a revoke,
    // see the model's current list.
    internal val tickets: List<AXSTicket>
        get() = model.tickets

    override val bottomSheetView: View
        get() = axsETicketBottomSheet

    // Built fresh on every read from the front and back content views. The last argument is the
    // navigation action for opening the web page.
    override val flipData: FlipData
        get() = FlipData(
            axsETicketContent,
            axsETicketContentBack,
            axsETicketContentFlipBack,
            axsETicketContentBackContent,
            R.id.action_axs_e_tickets_to_web_page
        )

    override val order: AXSOrder
        get() = model.order

    override val viewModel: TicketDetailsBaseViewModel
        get() = model

    // Sets the flag first, then rebinds every row, so each ItemViewHolder.bind runs again after
    // the change.
    private fun setBarcodesEnabled(
        adapter: SimpleRecyclerViewAdapter<AXSTicket>,
        enabled: Boolean
    ) {
        model.barcodeEnabled = enabled
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()

        // Item ids come from the hash of each ticket id, so tickets whose ids hash alike would
        // share an adapter id.
        val barcodesAdapter =
            SimpleRecyclerViewAdapter(tickets, { data -> data.id.hashCode().toLong() }) {
                ItemViewHolder(it)
            }
        // When a notice is due, barcodes are disabled before the alert shows. Only actionConfirm
        // turns them back on. actionShowDetails dismisses the dialog and opens the web page but
        // leaves barcodes disabled.
        val hasCovidNotice = model.shouldShowCovidNotice()
        if (hasCovidNotice) {
            setBarcodesEnabled(barcodesAdapter, false)
            model.covidManager.showAlert(
                context,
                model.order,
                actionConfirm = {
                    setBarcodesEnabled(barcodesAdapter, true)
                },
                actionShowDetails = { dialog, url ->
                    dialog.dismiss()
                    navController.navigate(
                        R.id.action_axs_e_tickets_to_web_page,
                        WebPageViewModel(url, "", true)
                    )
                })
        } else {
            setBarcodesEnabled(barcodesAdapter, true)
        }

        // Receives the shared view model and a callback that opens links through this fragment's
        // navigation action.
        ticketDetailsHelper = TicketDetailsHelper(
            context,
            viewModel,
            openWebPage = {
                navController.navigate(
                    R.id.action_axs_e_tickets_to_web_page,
                    WebPageViewModel(it, "", true)
                )
            }
        )
        // Helper state is forwarded into the model, which owns the combined controls state.
        ticketDetailsHelper.state.observe(this) {
            model.setControlsState(it)
        }
        // disableBarcode only rebinds the current barcode adapter, so rows pick up whatever the
        // model reports on the next bind. The refund loader is shown only while isLoading is true.
        ticketDetailsHelper.setupRefund(
            messageView = axsETicketRefundDeadline,
            submitRefundView = axsETicketRefundRequestBtn,
            donateBtn = axsETicketIdDonateBtn,
            faqView = axsETicketFAQs,
            generalMessageHandler = BannerMessageHandler(axsETicketBanner),
            ticketsMessageHandler = BannerMessageHandler(axsETicketOrderStatusBanner),
            openDonationsPage = {
                navController.navigate(
                    R.id.action_axs_e_tickets_to_donations,
                    DonationsViewModel(order, viewModel.onNotificationAction)
                )
            },
            disableBarcode = { axsETicketsBarcodeList.adapter?.notifyDataSetChanged() },
            onRefundLoadingChanged = { isLoading ->
                makeVisibleOrGone(axsETicketRefundLoader, isLoading)
            },
        )

        // Null emissions are skipped, so the controls keep their last applied state.
        model.screenState.observe(this) { it?.let { applyState(it) } }

        // The count is passed twice: once to choose the plural form and once as the format
        // argument. For example, 1 uses the singular string and 3 fills the plural string with 3.
        axsETicketTitle.text = getQuantityString(
            context,
            R.plurals.axs_e_tickets_detail_count_format,
            model.ticketsCount,
            model.ticketsCount
        )
        // The first and last name come from the user profile; a missing profile passes null for
        // both.
        axsETicketUserName.text = getString(
            R.string.axs_ticket_detail_username_format,
            model.userProfile?.firstName,
            model.userProfile?.lastName,
        )
        // Reads the colour from the theme attribute, so both drawables follow the active theme.
        val grayColor = context.getThemeColor(R.attr.axsPrimaryLightColor)
        axsETicketRefundRequestBtn.setDrawableTint(grayColor)
        axsETicketFAQs.setDrawableTint(grayColor)
        // User swipes are turned off, so this pager moves only when onPageSelected on the barcode
        // list drives it.
        axsETicketTicketDetailPager.isUserInputEnabled = false
        axsETicketTicketDetailPager.adapter =
            SimpleRecyclerViewAdapter(
                tickets,
                { it.id.hashCode().toLong() },
                { TicketViewHolder(it, R.layout.axs_tickets_e_ticket_item) }
            )
        axsETicketsBarcodeList.adapter = barcodesAdapter
        // Binds one indicator view per page of the barcode list; the view for the selected page is
        // marked activated.
        axsETicketBarcodeIndicator.bind(
            axsETicketsBarcodeList,
            R.layout.axs_indicator
        ) { view, _, selected ->
            view.isActivated = selected
            // The binder lambda must return Unit explicitly.
            Unit
        }
        axsETicketsBarcodeList.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Positions index straight into tickets, which both pagers share. The detail pager is
            // moved only when it isn't fake-dragging, so a drag in progress isn't cut off.
            override fun onPageSelected(position: Int) {
                model.setSelectedTicket(tickets[position])
                if (!axsETicketTicketDetailPager.isFakeDragging) {
                    axsETicketTicketDetailPager.setCurrentItem(position)
                }
            }
        })
        // The confirmation dialog can't be cancelled, so the user must pick confirm or cancel.
        // Only confirm opens the sell screen with the order.
        axsETicketSellBtn.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.axs_ticket_detail_sell_alert_msg_title))
                .setMessage(getString(R.string.axs_ticket_detail_sell_alert_msg))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.axs_ticket_detail_sell_alert_confirm)) { _: DialogInterface, _: Int ->
                    navController.navigate(
                        R.id.action_axs_e_tickets_to_sell_tickets,
                        SellTicketsViewModel(model.order, model.onNotificationAction)
                    )
                }
                .setNegativeButton(getString(R.string.axs_ticket_detail_sell_alert_cancel)) { _, _ ->
                    // Do nothing
                }
                .show()
        }
        // Opens the share screen for the whole order, passing the model's notification action
        // along.
        axsETicketShareBtn.setOnClickListener {
            navController.navigate(
                R.id.action_axs_e_tickets_to_share_e_tickets,
                ShareETicketsViewModel(model.order, model.onNotificationAction)
            )
        }
        axsETicketRevokeBtn.setOnClickListener {
            // The ticket is captured when the button is clicked, so the revoke targets the barcode
            // shown at that moment. The message names the recipient's first name.
            val ticket = tickets[axsETicketsBarcodeList.currentItem]
            AlertDialog.Builder(requireContext())
                .setMessage(
                    getString(
                        R.string.axs_e_tickets_detail_revoke_message_format,
                        ticket.forwardedTo?.firstName
                    )
                )
                .setCancelable(false)
                .setPositiveButton(getString(R.string.axs_e_tickets_detail_revoke_alert_confirm)) { _: DialogInterface, _: Int ->
                    model.revoke(ticket)
                }
                .setNegativeButton(getString(R.string.axs_e_tickets_detail_revoke_alert_cancel)) { _, _ ->
                    // Do nothing
                }
                .show()
        }
        // Passes the base class's upcoming flag into the model, which may change what screen state
        // it reports.
        model.setUpcomingMode(isUpcomingMode)

        // While loading, a touch blocker and progress view cover the screen. Once loading ends,
        // data == true counts as success. Any other value, including null, shows an error dialog.
        model.revokeLoader.observeLater(this) { state ->
            makeVisibleOrGone(axsETicketDetailTouchBlocker, state.isLoading)
            makeVisibleOrGone(axsETicketRevokeProgress, state.isLoading)
            if (!state.isLoading) {
                if (state.data == true) {
                    // setData re-reads the tickets getter, so the barcode list reflects the model
                    // after the revoke. The history reload then updates other screens.
                    barcodesAdapter.setData(tickets)
                    barcodesAdapter.notifyDataSetChanged()
                    appModel.reloadOrderHistory()
                } else {
                    AlertDialog.Builder(requireContext())
                        .setCancelable(false)
                        .setMessage(R.string.axs_app_unknown_error_action_close)
                        .setNeutralButton(R.string.axs_app_ok) { _, _ ->
                            // Do nothing
                        }
                        .show()
                }
            }
        }
    }

    // An inner class, so bind can reach the fragment's model and order.
    private inner class ItemViewHolder(parent: ViewGroup) :
        SimpleViewHolder<AXSTicket>(R.layout.axs_tickets_e_tickets_barcode_list_item, parent) {

        /**
         * Every flag defaults to false, so a call shows only the views it names. The barcode uses
         * invisible rather than gone, so it keeps its space in the row.
         */
        private fun show(
            title: Boolean = false,
            description: Boolean = false,
            barcode: Boolean = false
        ) {
            makeVisibleOrGone(axsETicketListItemMissingTitle, title)
            makeVisibleOrGone(axsETicketListItemMissingDescription, description)
            makeVisibleOrInvisible(axsETicketListItemBarcode, barcode)
        }

        /**
         * Picks the row content from the ticket state the model reports. Any state not listed
         * changes nothing, so a recycled row keeps the views of the item it showed before.
         */
        override fun bind(item: AXSTicket) = with(model.getTicketInfo(item)) {
            when (state) {
                ETicketsViewModel.State.DifferentMOD -> {
                    axsETicketListItemMissingDescription.setText(R.string.axs_e_tickets_detail_will_call_info)
                    show(title = true, description = true)
                }
                ETicketsViewModel.State.Unavailable -> {
                    // For a US order the text says unavailable with no title. Any other region
                    // gets the will-call text with its title.
                    val isUS = this@ETicketsFragment.order.region == LocalesRepository.RegionData.US
                    axsETicketListItemMissingDescription.setText(
                        if (isUS) R.string.axs_e_tickets_detail_unavailable
                        else R.string.axs_e_tickets_detail_will_call_info
                    )
                    show(title = !isUS, description = true)
                }
                ETicketsViewModel.State.Unknown -> {
                    axsETicketListItemMissingDescription.setText(R.string.axs_ticket_detail_unknown)
                    show(description = true)
                }
                // Both states show a placeholder invalid-barcode image instead of the ticket's
                // code.
                ETicketsViewModel.State.RefundActivated, ETicketsViewModel.State.DeliveryDelayed -> {
                    axsETicketListItemBarcode.setImageResource(R.drawable.axs_invalid_barcode)
                    show(barcode = true)
                }
                ETicketsViewModel.State.Cancelled -> {
                    axsETicketListItemMissingDescription.setText(R.string.axs_e_tickets_detail_cancelled_order)
                    show(description = true)
                }
                // Shows the recipient's first name and email; a ticket with no forwardedTo passes
                // null for both.
                ETicketsViewModel.State.Shared -> {
                    axsETicketListItemMissingDescription.text =
                        getString(
                            R.string.axs_e_tickets_detail_forwarded_format,
                            item.forwardedTo?.firstName,
                            item.forwardedTo?.email
                        )
                    show(description = true)
                }
                ETicketsViewModel.State.Available -> {
                    // The bitmap is requested from the model on each bind.
                    axsETicketListItemBarcode.setImageBitmap(model.getTicketBarcode(item))
                    show(barcode = true)
                }
                else -> {
                    // Nothing to show for other states
                }
            }
        }

    }
}
