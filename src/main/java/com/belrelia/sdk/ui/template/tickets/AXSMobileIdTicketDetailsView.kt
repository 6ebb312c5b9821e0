/*
 * Shows the details screen for an order that has a member ID and a mobile ID. The constructor
 * inflates the layout and applies an optional control tint. One of the init overloads must run
 * before show(), which reads the activity or fragment and appModel. show() wires the barcode view,
 * pager indicator, header, transfer and sell buttons, the per-ticket list and the refund section.
 * State flows one way: detailsHelper.state goes into model.setState, and model.state drives
 * applyState. Seat-barcode reloads are started by updateSeatBarcode and finished in the
 * orderHistoryTask observer set up in show().
 */
package com.belrelia.sdk.ui.template.tickets

import android.content.Context
import android.graphics.PorterDuff
import android.text.SpannableString
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.models.AppViewModel
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.adapters.SimpleRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.ext.getQuantityString
import com.belrelia.sdk.ui.base.utils.ext.getThemeColor
import com.belrelia.sdk.ui.base.utils.ext.inflate
import com.belrelia.sdk.ui.base.utils.ext.makeVisible
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.setDrawableTint
import com.belrelia.sdk.ui.base.utils.ext.setHtmlText
import com.belrelia.sdk.ui.base.utils.widgets.RecyclerViewPagerIndicator
import com.belrelia.sdk.ui.content.tickets.details.Details
import com.belrelia.sdk.ui.content.tickets.details.base.SdkMessageHandler
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsHelper
import com.belrelia.sdk.ui.content.tickets.details.mobileid.MobileIdViewModel
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.template.AXSFlashUserInfo
import com.belrelia.sdk.ui.template.mobileid.AXSMobileIdView
import kotlin.reflect.KClass

/**
 * Ticket details view for Mobile ID orders.
 * Can be initialized from an activity or from a fragment.
 */
internal class AXSMobileIdTicketDetailsView : AXSBaseComponentView<MobileIdViewModel> {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The layout is inflated with attachToRoot true, so its views become children of this view and
     * every findViewById below resolves against them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context.inflate(R.layout.axs_widget_mobile_id_details, this, true)

        // A color of 0 is treated as "not set" through takeIf, so only an explicit non-zero
        // axsUIControlColor tints the last-updated text and both arrows; fully transparent black
        // therefore can't be chosen as a tint.
        context.obtainStyledAttributes(attrs, R.styleable.AXSMobileIdTicketDetailsView, defStyleAttr, 0).apply {
            val color = getColor(R.styleable.AXSMobileIdTicketDetailsView_axsUIControlColor, 0)
                .takeIf { it != 0 }
            color?.let {
                findViewById<TextView>(R.id.axsUserMobileIdLastUpdated).setTextColor(it)
                findViewById<ImageView>(R.id.axsMobileIdRefundRequestBtnArrow)
                    .setColorFilter(it, PorterDuff.Mode.SRC_ATOP)
                findViewById<ImageView>(R.id.axsMobileIdFAQsArrow)
                    .setColorFilter(it, PorterDuff.Mode.SRC_ATOP)
                invalidate()
            }
            // The TypedArray from obtainStyledAttributes is recycled once the color has been read.
            recycle()
        }
    }

    /**
     * Click callbacks are read when the click happens, so they can be set or replaced after
     * show(); each one receives model.order.
     */
    private var onSellClick: ((order: AXSOrder) -> Unit)? = null

    /**
     * Set only by the init overloads; calling flush() or show() before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appModel: AppViewModel
    /**
     * Only one of activity and fragment is set by the init overload that was used; show() checks
     * fragment first.
     */
    private var activity: AppCompatActivity? = null
    private var fragment: Fragment? = null

    /**
     * These listeners and the message handlers below are captured when show() runs (by
     * TicketDetailsHelper, setupRefund and the barcode view), so they need to be set before
     * show().
     */
    private var onRefundLoadingStateChanged: ((loaded: Boolean) -> Unit)? = null
    private var onNavigateToDonationsPage: ((order: AXSOrder) -> Unit)? = null
    private var onTransferClick: ((order: AXSOrder) -> Unit)? = null
    private var onNavigateToWebPage: ((url: String) -> Unit)? = null

    private var generalMessageHandler: SdkMessageHandler? = null
    private var ticketStatusMessageHandler: SdkMessageHandler? = null

    /**
     * Defaults to true and is read in show() twice: once for the barcode view's COVID notice and
     * once to decide whether the agreement alert is offered.
     */
    private var covidPromptEnabled = true

    override val modelClass: KClass<MobileIdViewModel> = MobileIdViewModel::class

    /**
     * The AppViewModel is fetched from the hosting activity, so this view shares the order history
     * and its loading task with whatever else uses that activity's view model.
     */
    fun init(activity: AppCompatActivity, model: MobileIdViewModel): AXSMobileIdTicketDetailsView = apply {
        initActivity(activity, model)

        this.activity = activity
        appModel = activity.getViewModel(AppViewModel::class)
    }

    /**
     * fragment.activity!! throws if the fragment is not attached to an activity when init runs.
     */
    fun init(fragment: Fragment, model: MobileIdViewModel): AXSMobileIdTicketDetailsView = apply {
        initFragment(fragment, model)

        this.fragment = fragment
        appModel = fragment.activity!!.getViewModel(AppViewModel::class)
    }

    fun onNavigateToDonationsPage(listener: (order: AXSOrder) -> Unit) = apply {
        onNavigateToDonationsPage = listener
    }

    fun onNavigateToWebPage(listener: (url: String) -> Unit) = apply {
        onNavigateToWebPage = listener
    }

    /**
     * This writes to the model rather than to this view, so the model must already be set, which
     * happens in init.
     */
    fun lastRefreshedTextEnabled(enabled: Boolean) = apply {
        model.lastUpdatedTextEnabled = enabled
    }

    fun onTransferClick(onTransferClick: ((order: AXSOrder) -> Unit)?) = apply {
        this.onTransferClick = onTransferClick
    }

    fun onRefundLoadingStateChanged(onRefundLoadingStateChanged: ((loaded: Boolean) -> Unit)?) = apply {
        this.onRefundLoadingStateChanged = onRefundLoadingStateChanged
    }

    fun onSellClick(onSellClick: ((order: AXSOrder) -> Unit)?) = apply {
        this.onSellClick = onSellClick
    }

    @Suppress("unused")
    fun setGeneralMessageHandler(generalMessageHandler: SdkMessageHandler?) = apply {
        this.generalMessageHandler = generalMessageHandler
    }

    @Suppress("unused")
    fun setTicketStatusMessageHandler(ticketStatusMessageHandler: SdkMessageHandler?) = apply {
        this.ticketStatusMessageHandler = ticketStatusMessageHandler
    }

    @Suppress("unused")
    fun setCovidPromptEnabled(covidPromptEnabled: Boolean) = apply {
        this.covidPromptEnabled = covidPromptEnabled
    }

    /**
     * Maps each state flag to the visibility of one control, with hidden controls set to GONE so
     * the layout closes around them. It runs on every model.state emission.
     */
    private fun applyState(state: MobileIdViewModel.State) {
        findViewById<Button>(R.id.axsUserMobileIdTransfer).makeVisibleOrGone(state.transferBtnVisible)
        findViewById<Button>(R.id.axsUserMobileIdSell).makeVisibleOrGone(state.sellBtnVisible)
        findViewById<Group>(R.id.axsUserMobileIdDonateGroup).makeVisibleOrGone(state.donateAvailable)
        findViewById<TextView>(R.id.axsMobileIdRefundDeadline).makeVisibleOrGone(state.isRefundDeadlineSupported)
        findViewById<Group>(R.id.axsMobileIdRefundGroup).makeVisibleOrGone(state.refundAvailable)
        findViewById<TextView>(R.id.axsMobileIdFAQs).makeVisibleOrGone(state.isTicketFAQEnabled)

        // The last-updated line is hidden when lastUpdatedIn is null. Otherwise the value is
        // truncated with toInt() before Details.lastUpdateDescription formats it as HTML.
        findViewById<TextView>(R.id.axsUserMobileIdLastUpdated).makeVisibleOrGone(state.lastUpdatedIn != null)
        state.lastUpdatedIn?.let { lastUpdatedIn ->
            findViewById<TextView>(R.id.axsUserMobileIdLastUpdated).setHtmlText(
                Details.lastUpdateDescription(lastUpdatedIn.toInt(), context)
            )
        }
    }

    /**
     * Passed to setupRefund as a callback. It switches the barcode view to its fake-barcode mode;
     * the safe call does nothing if the view is missing.
     */
    private fun disableBarcode() {
        findViewById<AXSMobileIdView>(R.id.axsUserMobileIdBarcode)?.setFakeBarcodeEnabled(true)
    }

    /**
     * The argument is a page count: 1 hides the indicator and 3 shows it. The indicator view is
     * returned for chaining.
     */
    private fun updateIndicator(indicatorVisibility: Int): RecyclerViewPagerIndicator {
        return findViewById<RecyclerViewPagerIndicator>(R.id.axsUserMobileIdPagerIndicator).makeVisibleOrGone(
            indicatorVisibility > 1
        )
    }

    /**
     * Remembers which ticket asked for a fresh seat barcode, then reloads the order history. The
     * result is handled in the orderHistoryTask observer in show(), which clears the target again.
     */
    private fun updateSeatBarcode(ticket: AXSTicket) {
        model.seatBarcodeReloadingTarget = ticket
        appModel.reloadOrderHistory(false)
    }

    /**
     * Rebuilds the model's ticket list from the shared order history currently held by appModel.
     */
    fun flush() {
        model.flushTickets(appModel.orderHistory)
    }

    /**
     * Wires every control and its observers. Listeners added here are not removed, so each further
     * call adds another set.
     */
    override fun show() {
        super.show()

        val onSpecialColor = context.getThemeColor(R.attr.axsOnSpecialColor)

        val detailsHelper = TicketDetailsHelper(context, model, onNavigateToWebPage)
        findViewById<TextView>(R.id.axsMobileIdRefundRequestBtn).setDrawableTint(onSpecialColor)
        findViewById<TextView>(R.id.axsMobileIdFAQs).setDrawableTint(onSpecialColor)
        findViewById<ImageView>(R.id.axsMobileIdFAQsArrow).makeVisibleOrGone(model.isTicketFAQEnabled())

        // The barcode view is initialised with the fragment if there is one, otherwise with the
        // activity. If init was never called, this throws RuntimeException("Not initialized").
        fragment?.let {
            findViewById<AXSMobileIdView>(R.id.axsUserMobileIdBarcode)
                .init(it)
        } ?: activity?.let {
            findViewById<AXSMobileIdView>(R.id.axsUserMobileIdBarcode)
                .init(it)
        } ?: throw RuntimeException("Not initialized")

        // After each barcode refresh, the indicator is re-evaluated from the current page count.
        findViewById<AXSMobileIdView>(R.id.axsUserMobileIdBarcode)
            .setOnRefreshListener { barcodeView ->
                updateIndicator(barcodeView.itemsCount)
            }
            .setOnReloadListener { isRefreshing ->
                if (!isRefreshing) {
                    // A reload that ends without refreshing shows a warning banner; one that is
                    // refreshing hides the banner. Both steps do nothing when no general message
                    // handler was set.
                    generalMessageHandler?.show(
                        SdkMessageHandler.MessageConfig(
                            SdkMessageHandler.MessageType.fromBannerType(AXSBanner.Type.Warning),
                            SpannableString(context.getString(R.string.axs_ticket_detail_mobile_id_refresh_error)),
                            null, null, true
                        )
                    )
                } else {
                    generalMessageHandler?.hide()
                }
            }
            .setCovidNoticeEnabled(covidPromptEnabled)
            .onNavigateToWebPage(onNavigateToWebPage)
            .let { mobileIdView ->
                val memberId = model.order.memberId
                // showOnly runs only when memberId and mobileId are both non-null. In that case
                // the fake barcode follows isRefundActivated() and the indicator is hidden, since
                // updateIndicator(1) gives GONE. mobileIdView.show() runs either way.
                val mobileId = model.order.mobileId

                memberId?.also { member ->
                    mobileId?.let { mobile ->
                        mobileIdView.showOnly(member, mobile, model.order.region.regionId)
                        mobileIdView.setFakeBarcodeEnabled(model.isRefundActivated())

                        updateIndicator(1)
                    }
                }

                mobileIdView.show()

                // As on the e-tickets screen, a pending COVID notice is offered first: the barcode
                // is drawn once it is confirmed; details opens the purchase agreement's page.
                if (covidPromptEnabled && mobileIdView.model.covidManager.shouldShowCovidAgreement(model.order)) {
                    mobileIdView.model.covidManager.showAlert(
                        context,
                        model.order,
                        actionConfirm = { mobileIdView.refreshBarcodes() },
                        actionShowDetails = { dialog, url ->
                            dialog.dismiss()
                            onNavigateToWebPage?.invoke(url)
                        })
                }
            }

        // The indicator follows the barcode pager, and the focused dot is marked activated so the
        // indicator_light layout can style it.
        findViewById<RecyclerViewPagerIndicator>(R.id.axsUserMobileIdPagerIndicator)
            .bind(
                findViewById<AXSMobileIdView>(R.id.axsUserMobileIdBarcode).barcodesViewPager,
                R.layout.axs_indicator_light,
                callback = { itemView, _, focused ->
                    itemView.isActivated = focused
                })

        // The header gets the ticket count through a plural resource, where the count is used both
        // to pick the form and as the argument, plus the user's name, image and an info action.
        findViewById<AXSFlashUserInfo>(R.id.axsUserMobileIdHeader)
            .init(
                context.getQuantityString(
                    R.plurals.axs_mobile_id_tickets_count_format, model.availableTickets.size, model.availableTickets.size
                ),
                context.getString(
                    R.string.axs_ticket_detail_username_format,
                    model.userProfile?.firstName,
                    model.userProfile?.lastName
                ),
                model.userImage,
                {
                    // The info dialog's OK button has an empty handler, so it only closes the
                    // dialog.
                    AlertDialog.Builder(context)
                        .setTitle(R.string.axs_mobile_id_about_title)
                        .setMessage(R.string.axs_mobile_id_about_content)
                        .setPositiveButton(R.string.axs_mobile_id_about_btn_ok) { _, _ -> }
                        .show()
                }
            )

        findViewById<Button>(R.id.axsUserMobileIdTransfer)
            .setOnClickListener {
                // model.order is read at click time, so the callback receives whatever order the
                // model holds at that moment.
                onTransferClick?.invoke(model.order)
            }

        findViewById<Button>(R.id.axsUserMobileIdSell)
            .setOnClickListener {
                // The sell dialog can't be cancelled by back or an outside tap. Only the confirm
                // button calls onSellClick, and cancel just closes the dialog.
                AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.axs_ticket_detail_sell_alert_msg_title))
                    .setMessage(context.getString(R.string.axs_ticket_detail_sell_alert_msg))
                    .setCancelable(false)
                    .setPositiveButton(
                        context.getString(R.string.axs_ticket_detail_sell_alert_confirm),
                        { _, _ ->
                            onSellClick?.invoke(
                                model.order
                            )
                        }
                    )
                    .setNegativeButton(
                        context.getString(R.string.axs_ticket_detail_sell_alert_cancel),
                        { _, _ -> }
                    )
                    .show()
            }

        // Item ids come from ticket id hash codes, giving the adapter a stable id per ticket. Each
        // row gets a MobileIdTicketViewHolder bound to the current order.
        val detailsAdapter = SimpleRecyclerViewAdapter(
            model.availableTickets,
            {
                // receiver is the ticket
                it.id.hashCode().toLong()
            },
            { parent: ViewGroup ->
                MobileIdTicketViewHolder(parent, context, model.order)
            }
        )
        findViewById<RecyclerView>(R.id.axsMobileIdContentList).apply {
            adapter = detailsAdapter
        }
        findViewById<RecyclerView>(R.id.axsMobileIdContentList).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        // Hands the refund deadline, refund button, donate and FAQ views to the helper, together
        // with the handlers and callbacks. disableBarcode lets the refund flow switch the barcode
        // to its fake mode.
        detailsHelper.setupRefund(
            findViewById(R.id.axsMobileIdRefundDeadline),
            findViewById(R.id.axsMobileIdRefundRequestBtn),
            findViewById(R.id.axsUserMobileIdDonate),
            findViewById(R.id.axsMobileIdFAQs), generalMessageHandler,
            ticketStatusMessageHandler, onNavigateToDonationsPage, ::disableBarcode, onRefundLoadingStateChanged
        )

        // The helper's state goes into the model, and the model's state drives applyState below;
        // the two observers together keep the visible controls in step with the refund logic.
        observe(detailsHelper.state, this) {
            model.setState(it)
        }

        observe(model.state, this) {
            applyState(it)
        }

        // This runs on every order history task emission. A seat-barcode reload counts as finished
        // only once loading has stopped and a target is still set.
        observe(appModel.orderHistoryTask, this) {
            if (!it.isLoading && model.seatBarcodeReloadingTarget != null) {
                // The target is copied and then cleared, so later emissions don't handle the same
                // reload twice. Tickets are flushed before the lookup so the search sees the
                // reloaded list.
                val seatReloadingTarget = model.seatBarcodeReloadingTarget
                model.flushTickets(appModel.orderHistory)
                model.seatBarcodeReloadingTarget = null
                val seatTicket = model.availableTickets.firstOrNull { it.id == seatReloadingTarget?.id }

                // If there is no data, a warning banner offers a retry that restarts the reload
                // for the same ticket.
                if (it.data == null) {
                    generalMessageHandler?.show(
                        SdkMessageHandler.MessageConfig(
                            SdkMessageHandler.MessageType.fromBannerType(AXSBanner.Type.Warning),
                            SpannableString(context.getString(R.string.axs_app_unknown_error_action_retry)),
                            context.getString(R.string.axs_app_error_reload),
                            { seatReloadingTarget?.let { it1 -> updateSeatBarcode(it1) } }
                        )
                    )
                } else if (seatTicket?.flashBarcode == null || seatTicket.lastScannedDate.date == null) {
                    // Data was returned, but the ticket is missing, has no flashBarcode, or has no
                    // lastScannedDate date. In all three cases a dialog reports that the seat
                    // locator could not be updated.
                    AlertDialog.Builder(context)
                        .setTitle(R.string.axs_mobile_id_seat_locator_update_dialog_title)
                        .setMessage(R.string.axs_mobile_id_seat_locator_update_dialog_error)
                        .setPositiveButton(
                            R.string.axs_mobile_id_seat_locator_update_dialog_btn,
                            { _, _ -> }
                        )
                        .show()
                }
            }

            // Every emission replaces the list data and rebinds all rows. This also refreshes each
            // row's updating state when loading starts or stops.
            detailsAdapter.setData(model.availableTickets)
            detailsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * An inner class, so its rows can reach model, appModel and updateSeatBarcode of the enclosing
     * view.
     */
    private inner class MobileIdTicketViewHolder(parent: ViewGroup, context: Context, order: AXSOrder)
        : TicketDetailsHelper.TicketViewHolder(parent, R.layout.axs_tickets_mobile_id_item, context, order) {

        init {
            // The show button reloads the order history when the model says this ticket's seat
            // barcode needs an update; otherwise it redraws the row from current data. Nothing
            // happens before the row has been bound.
            itemView.findViewById<Button>(R.id.axsTicketDetailsItemDigitalSeatShowBtn).apply {
                setOnClickListener {
                    itemData?.let {
                        if (model.isSeatBarcodeNeedUpdate(it)) {
                            updateSeatBarcode(it)
                        } else {
                            displaySeatBarcode(it)
                        }
                    }
                }
            }
            // The digital seat section is always shown for mobile ID rows.
            itemView.findViewById<ConstraintLayout>(R.id.axsTicketDetailsItemDigitalSeatGroup).makeVisible()
        }

        /**
         * Scanned: the barcode image and description are shown, the title is GONE, and the button
         * and spinner are INVISIBLE. Not scanned and this ticket is reloading: the spinner
         * replaces the button. Not scanned otherwise: the button is shown.
         */
        private fun displaySeatBarcode(ticket: AXSTicket) {
            val seatBarcodeScanned = model.isSeatBarcodeScanned(ticket)
            val seatBarcodeAvailable = model.isSeatBarcodeAvailable()
            // isSeatBarcodeUpdating is true while any ticket's reload runs; isUpdating also needs
            // the target to equal this ticket.
            val isSeatBarcodeUpdating = appModel.orderHistoryTask.isLoading && model.seatBarcodeReloadingTarget != null
            val isUpdating = isSeatBarcodeUpdating && model.seatBarcodeReloadingTarget == ticket

            itemView.findViewById<TextView>(R.id.axsTicketDetailsItemDigitalSeatTitle).makeVisibleOrGone(!seatBarcodeScanned)
            itemView
                .findViewById<Button>(R.id.axsTicketDetailsItemDigitalSeatShowBtn)
                .makeVisibleOrInvisible(!seatBarcodeScanned && !isUpdating)
            itemView
                .findViewById<FrameLayout>(R.id.axsTicketDetailsItemDigitalSeatProgress)
                .makeVisibleOrInvisible(!seatBarcodeScanned && isUpdating)

            itemView.findViewById<ImageView>(R.id.axsTicketDetailsItemDigitalSeatBarcode).makeVisibleOrGone(seatBarcodeScanned)
            itemView.findViewById<TextView>(R.id.axsTicketDetailsItemDigitalSeatBarcodeDescription).makeVisibleOrGone(seatBarcodeScanned)

            itemView.findViewById<TextView>(R.id.axsTicketDetailsItemDigitalSeatTitle).text = if (seatBarcodeAvailable) {
                context.getString(R.string.axs_mobile_id_seat_id_enabled_description)
            } else {
                context.getString(R.string.axs_mobile_id_seat_id_disabled_description)
            }
            itemView.findViewById<Button>(R.id.axsTicketDetailsItemDigitalSeatShowBtn).apply {
                // The button is disabled while seat barcodes are unavailable or while any ticket's
                // reload is in progress, so only one reload runs at a time.
                isEnabled = seatBarcodeAvailable && !isSeatBarcodeUpdating
            }

            itemView.findViewById<ImageView>(R.id.axsTicketDetailsItemDigitalSeatBarcode).also {
                // The image is cleared when the barcode isn't scanned, so a recycled row never
                // keeps another ticket's bitmap.
                it.setImageBitmap(
                    if (seatBarcodeScanned) model.getSeatBarcode(ticket) else null
                )
            }
            itemView.findViewById<TextView>(R.id.axsTicketDetailsItemDigitalSeatBarcodeDescription).also {
                it.text = ticket.flashBarcode
            }
        }

        /**
         * The base class binds first, so itemData is set before the seat section is drawn from it.
         */
        override fun bind(item: AXSTicket) {
            super.bind(item)

            displaySeatBarcode(item)
        }
    }
}
