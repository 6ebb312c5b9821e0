/*
 * Shows a signed-in user's ticket orders as swipeable tabs, each page being either an order list
 * or a no-events page. Upcoming is always shown, and Transferred and Shared are added when the
 * view model enables them. The host wires callbacks with the fluent setters and calls init with an
 * activity or fragment. show() builds the tabs and starts observing the model's auth state and
 * notifications. Order data arrives through updateOrderHistoryState, which has the model split the
 * history into per-category lists, loads each list into its own adapter and then rebinds the tab
 * pager so each page picks its layout. Refresh gestures are handed back to the host through the
 * reload provider.
 */
package com.belrelia.sdk.ui.template.tickets

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.withStyledAttributes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.belrelia.sdk.core.models.AXSEventTicketingStatus
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSOrderHistory
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.AXSTransferRecipient
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.ExtDividerItemDecoration
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.adapters.HeaderFooterRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.MultiTypeRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.adapters.ViewTypeHandler
import com.belrelia.sdk.ui.base.utils.ext.getThemeColor
import com.belrelia.sdk.ui.base.utils.ext.inflate
import com.belrelia.sdk.ui.base.utils.ext.isAXSApp
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.setHtmlText
import com.belrelia.sdk.ui.base.utils.widgets.RecyclerViewPagerIndicator
import com.belrelia.sdk.ui.content.tickets.Tickets
import com.belrelia.sdk.ui.content.tickets.details.Details
import com.belrelia.sdk.ui.content.tickets.helpers.OfflineBarcodeDialogFragment
import com.belrelia.sdk.ui.data.AXSTicketingStatusUtils
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.template.AXSOrderView
import kotlin.reflect.KClass

/**
 * Compound view that holds the tab indicator, a ViewPager2 of tab pages and a swipe-to-refresh
 * group. Every adapter and view holder is created here, and the holders are inner classes so they
 * can reach this view's listeners and model.
 */
@Suppress("BlockingMethodInNonBlockingContext", "unused")
class AXSYourTicketsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AXSBaseComponentView<AXSYourTicketsViewModel>(context, attrs, defStyleAttr) {

    companion object {
        private const val DONATE_BANNER_AUTO_HIDE_DURATION = 10_000L

        /**
         * Fragment tag for the offline barcode dialog; openMobileId looks it up so it does not
         * stack a second copy.
         */
        private const val TAG_OFFLINE_DIALOG = "dialog_offline_barcode"
    }

    /**
     * One tab page. The category picks the tab title, the string ids fill the no-events page, and
     * adapter is the order list. Because tabsAdapter chooses the page layout from adapter.data, a
     * change to that list only shows up after tabsAdapter is notified.
     */
    data class TabData(
        val category: AXSYourTicketsViewModel.OrderCategory,
        val noEventsTitle: Int,
        val noEventsSubtitle: Int?,
        val noEventsDescription: Int,
        val seeAllOffersAvailable: Boolean,
        var adapter: MultiTypeRecyclerViewAdapter<*>
    )

    /**
     * Describes one banner notice keyed by its Tickets.Notification. The defaults give an Info
     * banner that hides on click, does not auto-hide, and has no button, icon or click handler.
     */
    data class NotificationData(
        val notification: Tickets.Notification,
        @StringRes val messageId: Int,
        val message: Spannable? = null,
        val type: AXSBanner.Type = AXSBanner.Type.Info,
        @StringRes val buttonTextId: Int? = null,
        val isHideOnClick: Boolean = true,
        val onClick: ((AXSBanner) -> Unit)? = null,
        @DrawableRes val iconId: Int? = null,
        val isAutoHide: Boolean = false,
        val autoHideDuration: Long = 3000L,
        val onButtonClick: (() -> Unit)? = null
    )

    /**
     * Custom tab layout and binder set by configureTicketTabs. show() reads them when it runs and
     * falls back to R.layout.axs_tab_indicator and a built-in binder when they are null, so they
     * must be set before show().
     */
    private var tabIndicatorLayout: Int? = null
    private var tabIndicatorBinder: ((View, String, Boolean) -> Unit)? = null

    override val modelClass: KClass<AXSYourTicketsViewModel> = AXSYourTicketsViewModel::class

    // Tabs with orders use the list holder, empty tabs the "no events" holder
    private val tabsAdapter = MultiTypeRecyclerViewAdapter(
        emptyList<TabData>(),
        null,
        ViewTypeHandler({ it.adapter.data.isNotEmpty() }, this::EventsTabHolder),
        ViewTypeHandler({ it.adapter.data.isEmpty() }, this::NoEventsTabHolder),
    )
    /**
     * Upcoming orders list. Each item is mapped to view type 3 when null, which LoaderListHolder
     * draws, or to 5 for an order, which AvailableOrderListHolder draws.
     * UpcomingEventsFooterHolder is also passed in, and no other adapter here is given a footer
     * holder.
     */
    private val upcomingAdapter = HeaderFooterRecyclerViewAdapter(
        mutableListOf<AXSYourTicketsViewModel.AvailableOrderInfo>(),
        { if (it == null) 3 else 5 },
        null,
        this::UpcomingEventsFooterHolder,
        ViewTypeHandler({ it == 3 }, this::LoaderListHolder),
        ViewTypeHandler({ it == 5 }, this::AvailableOrderListHolder),
    )
    /**
     * Shared orders list: a null entry is drawn with the loader row and any real entry as a shared
     * order.
     */
    private val sharedAdapter = MultiTypeRecyclerViewAdapter(
        mutableListOf<AXSYourTicketsViewModel.AvailableOrderInfo>(),
        null,
        ViewTypeHandler({ it == null }, this::LoaderListHolder),
        ViewTypeHandler({ it != null }, this::SharedOrderListHolder),
    )

    /**
     * Same null/non-null split as sharedAdapter, but for transferred orders.
     */
    private val transferredAdapter = MultiTypeRecyclerViewAdapter(
        mutableListOf<AXSYourTicketsViewModel.TransferredOrderInfo>(),
        null,
        ViewTypeHandler({ it == null }, this::LoaderListHolder),
        ViewTypeHandler({ it != null }, this::TransferredOrderListHolder),
    )

    /**
     * Host callbacks stay null until their setters run. Every use goes through ?.invoke, so with
     * no listener set the click does nothing.
     */
    private var onAvailableOrderClicked: ((order: AXSOrder) -> Unit)? = null
    internal var onNavigateToWebPage: ((url: String) -> Unit)? = null
    private var onSharedOrderClicked: ((order: AXSOrder) -> Unit)? = null
    /**
     * Receives the order, whether the transfer is still pending, the transferred tickets (an empty
     * list when the model has none) and the recipient.
     */
    private var onTransferredOrderClicked: ((
        order: AXSOrder,
        pending: Boolean,
        tickets: List<AXSTicket>,
        transferRecipient: AXSTransferRecipient?
    ) -> Unit)? = null
    private var onNavigateUp: (() -> Unit)? = null
    private var onSignedOut: (() -> Unit)? = null

    /**
     * Host hook that actually reloads the history. Until it is set, reloadOrderHistory, the
     * refresh button and pull-to-refresh do nothing.
     */
    private var orderHistoryReloadProvider: ((isRefreshHistory: Boolean, withError: Boolean) -> Unit)? = null

    init {
        // The layout is inflated before the attributes are read, because the indicator and refresh
        // group looked up below live in it.
        context.inflate(R.layout.axs_widget_your_tickets, this, true)
        context.withStyledAttributes(attrs, R.styleable.AXSYourTicketsView, defStyleAttr, R.style.Axs_Style_AxsYourTicketsView) {
            // The tab strip background stays transparent when neither the XML nor the default
            // style gives a colour.
            getColor(R.styleable.AXSYourTicketsView_axsUITabBackground, Color.TRANSPARENT).let {
                findViewById<RecyclerViewPagerIndicator>(R.id.axsYourTicketsViewPagerIndicator).setBackgroundColor(it)
            }
            // Pull-to-refresh is on unless axsUIPullToRefreshEnabled turns it off. Disabling it
            // stops only the gesture; the refresh button keeps working.
            findViewById<SwipeRefreshLayout>(R.id.axsYourTicketsContentGroup).isEnabled = getBoolean(
                R.styleable.AXSYourTicketsView_axsUIPullToRefreshEnabled, true
            )
        }
    }

    /**
     * Shows the offline barcode dialog at most once at a time. An existing fragment with the tag
     * suppresses a new one, and with no fragment manager the call returns without showing
     * anything.
     */
    internal fun openMobileId() {
        val fm = fragmentManager
        val dialog = fm?.findFragmentByTag(TAG_OFFLINE_DIALOG)
        if (dialog == null) {
            OfflineBarcodeDialogFragment().show(fm ?: return, TAG_OFFLINE_DIALOG)
        }
    }

    /**
     * Replaces the whole list, so a null list from the model still clears the previous orders.
     * notifyDataSetChanged is used because no per-item difference is computed.
     */
    private inline fun <reified T : Any> setData(adapter: MultiTypeRecyclerViewAdapter<T>, data: List<T>?, loading: Boolean) {
        adapter.data = data ?: (if (loading) listOfNotNull<T>(null, null) else emptyList())
        adapter.notifyDataSetChanged()
    }

    /**
     * Overrides the tab indicator layout and how its title and selection state are drawn; returns
     * this for chaining.
     */
    fun configureTicketTabs(@LayoutRes tabIndicatorLayout: Int, onBindTabIndicator: (v: View, title: String, isSelected: Boolean) -> Unit): AXSYourTicketsView {
        this@AXSYourTicketsView.tabIndicatorLayout = tabIndicatorLayout
        tabIndicatorBinder = onBindTabIndicator
        return this
    }

    fun getAuthState(): AppLiveData<Boolean> = model.authState

    /**
     * Attaches the view to an activity through the base class and returns this, so setters can be
     * chained after it.
     */
    fun init(activity: AppCompatActivity): AXSYourTicketsView = apply {
        initActivity(activity)
    }

    fun init(fragment: Fragment): AXSYourTicketsView = apply {
        initFragment(fragment)
    }

    /**
     * Forwards to the model; the result reaches the screen through the notificationData observer
     * set up in show().
     */
    fun notify(notification: Tickets.Notification) {
        model.notify(notification)
    }

    fun onAvailableOrderClicked(listener: (order: AXSOrder) -> Unit): AXSYourTicketsView = apply {
        onAvailableOrderClicked = listener
    }

    fun onNavigateToWebPage(listener: (url: String) -> Unit): AXSYourTicketsView = apply {
        onNavigateToWebPage = listener
    }

    fun onNavigateUp(listener: () -> Unit): AXSYourTicketsView = apply {
        onNavigateUp = listener
    }

    /**
     * Rechecks the account verification status every time the view resumes, after the base class
     * has handled the resume.
     */
    override fun onResume() {
        super.onResume()
        model.updateAccountVerificationStatus()
    }

    fun onSharedOrderClicked(listener: (order: AXSOrder) -> Unit): AXSYourTicketsView = apply {
        onSharedOrderClicked = listener
    }

    fun onSignedOut(listener: () -> Unit): AXSYourTicketsView = apply {
        onSignedOut = listener
    }

    fun onTransferredOrderClicked(listener: (
        order: AXSOrder,
        pending: Boolean,
        tickets: List<AXSTicket>,
        transferRecipient: AXSTransferRecipient?
    ) -> Unit): AXSYourTicketsView = apply {
        onTransferredOrderClicked = listener
    }

    /**
     * Asks the host to reload. Both refresh triggers in show() call this with both flags false,
     * and nothing happens until setOrderHistoryReloadProvider has supplied a provider.
     */
    fun reloadOrderHistory(isLoading: Boolean = false, isRefresh: Boolean = false) {
        orderHistoryReloadProvider?.invoke(isRefresh, isLoading)
    }

    fun setOrderHistoryReloadProvider(provider: (isRefreshHistory: Boolean, withError: Boolean) -> Unit): AXSYourTicketsView = apply {
        orderHistoryReloadProvider = provider
    }

    override fun show() {
        super.show()

        findViewById<SwipeRefreshLayout>(R.id.axsYourTicketsContentGroup).apply {
            setColorSchemeColors(this@AXSYourTicketsView.context!!.getThemeColor(R.attr.axsPrimaryLightColor))
            // When the lifecycle is at least RESUMED, the spinner is stopped at once and loading
            // is shown by the status text and the disabled button instead. The reload is requested
            // in either case.
            setOnRefreshListener {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    this@AXSYourTicketsView.findViewById<SwipeRefreshLayout>(R.id.axsYourTicketsContentGroup).isRefreshing = false
                }
                reloadOrderHistory()
            }
        }

        findViewById<Button>(R.id.axsYourTicketsRefreshBtn).setOnClickListener {
            reloadOrderHistory()
        }

        // Upcoming is always position 0 and the only tab that allows the see-all-offers button.
        // Transferred and then Shared are appended when their features are on, so positions vary:
        // with only eTickets enabled, Shared sits at position 1.
        val tabTypes = mutableListOf(
            TabData(
                AXSYourTicketsViewModel.OrderCategory.Upcoming,
                R.string.axs_your_tickets_no_upcoming_events_title,
                R.string.axs_your_tickets_no_upcoming_events_subtitle,
                R.string.axs_tickets_dont_see_tickets_description_message,
                true,
                upcomingAdapter
            )
        )
        if (model.mobileIdEnabled) {
            tabTypes.add(
                TabData(
                    AXSYourTicketsViewModel.OrderCategory.Transferred,
                    R.string.axs_your_tickets_no_transfered_events_title,
                    null,
                    R.string.axs_your_tickets_no_transfered_events_description,
                    false,
                    transferredAdapter
                )
            )
        }
        if (model.eTicketsEnabled) {
            tabTypes.add(
                TabData(
                    AXSYourTicketsViewModel.OrderCategory.Shared,
                    R.string.axs_your_tickets_no_shared_events_title,
                    null,
                    R.string.axs_your_tickets_no_shared_events_description,
                    false,
                    sharedAdapter
                )
            )
        }
        // Assigning the list makes each page pick its list or no-events layout from its adapter's
        // current data.
        tabsAdapter.data = tabTypes
        tabsAdapter.notifyDataSetChanged()

        findViewById<ViewPager2>(R.id.axsYourTicketsOrdersList).apply {
            adapter = tabsAdapter
        }

        // The default binder writes the title into the label and shows the highlight only on the
        // selected tab.
        val tabBinder = tabIndicatorBinder ?: { v: View, title: String, isSelected: Boolean ->
            v.findViewById<TextView>(R.id.axsTabIndicatorLabel).text = title
            v.findViewById<View>(R.id.axsTabIndicatorHighlight).makeVisibleOrGone(isSelected)
        }

        // Links the indicator to the pager. Titles are looked up in tabTypes by position, which
        // works because tabsAdapter.data is this same list.
        findViewById<RecyclerViewPagerIndicator>(R.id.axsYourTicketsViewPagerIndicator).bind(
            findViewById(R.id.axsYourTicketsOrdersList),
            tabIndicatorLayout ?: R.layout.axs_tab_indicator,
            onTabSelected = { _, position ->
                findViewById<ViewPager2>(R.id.axsYourTicketsOrdersList).setCurrentItem(position, true)
            },
            onBindTabIndicator = { contentView, position, isSelected ->
                val title = context.getString(when (tabTypes[position].category) {
                    AXSYourTicketsViewModel.OrderCategory.Upcoming -> R.string.axs_your_tickets_tab_upcoming
                    AXSYourTicketsViewModel.OrderCategory.Transferred -> R.string.axs_your_tickets_tab_transferred
                    AXSYourTicketsViewModel.OrderCategory.Shared -> R.string.axs_your_tickets_tab_shared
                })
                tabBinder(contentView, title, isSelected)
            }
        )

        // Handles three auth states: null means signed out and fires onSignedOut, false fires
        // onNavigateUp, and true leaves the screen as it is.
        model.authState.observe(this) { newState ->
            if (newState == null) {
                onSignedOut?.invoke()
            }
            else if (!newState) {
                onNavigateUp?.invoke()
            }
        }

        // Null notification data is ignored, so the banner keeps whatever it last showed.
        model.notificationData.observe(this) { notificationData ->
            if (notificationData != null) {
                // Rebinds every tab when a notification arrives, without changing the tab data, and
                // shows the notice that wins in the banner (or hides it).
                tabsAdapter.notifyItemRangeChanged(0, tabTypes.size)
                AXSYourTicketsViewNotificationBanner(this, tabTypes)(notificationData)
            }
        }
    }

    /**
     * Called by the host for each history load state. The model turns the flags and the last
     * history into per-category lists and a lastUpdate. When a finished load reports failure, the
     * offline barcode dialog opens.
     */
    fun updateOrderHistoryState(isLoading: Boolean, orderHistory: AXSOrderHistory?, lastOrderHistory: AXSOrderHistory?) {
        // The button is disabled while loading so it cannot request a second reload;
        // pull-to-refresh is not blocked here.
        findViewById<Button>(R.id.axsYourTicketsRefreshBtn).isEnabled = !isLoading

        val historyState = model.proceedOrderHistory(isLoading, orderHistory != null, lastOrderHistory)
        if (!isLoading && historyState.isOrderHistoryFailed) {
            openMobileId()
        }

        setData(upcomingAdapter, historyState.upcomingOrders, isLoading)
        setData(sharedAdapter, historyState.sharedOrders, isLoading)
        setData(transferredAdapter, historyState.transferredOrders, isLoading)

        findViewById<TextView>(R.id.axsYourTicketsStatus).setHtmlText(
            if (isLoading) context.getString(R.string.axs_shared_order_history_state_refreshing)
            else Details.lastUpdateDescription(historyState.lastUpdate, context)
        )

        // Tab pages are rebound only once loading ends, which is when a tab can switch between its
        // list and its no-events page.
        if (!isLoading) {
            tabsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Page for a tab with orders. It holds one vertical list whose adapter is swapped on bind, so
     * a recycled page shows whichever tab it is bound to.
     */
    private inner class EventsTabHolder(parent: ViewGroup) : SimpleViewHolder<TabData>(R.layout.axs_tickets_your_tickets_tab_list_item, parent) {
        init {
            itemView.findViewById<RecyclerView>(R.id.axsListItemYourTicketsTabList).apply {
                layoutManager = LinearLayoutManager(this@AXSYourTicketsView.context, RecyclerView.VERTICAL, false)
                // Divider predicate that returns true for every position, so no row is left
                // without a divider.
                val decorator = { _: Int, _: RecyclerView, _: RecyclerView.State -> true }
                addItemDecoration(ExtDividerItemDecoration(itemView.context, RecyclerView.VERTICAL, decorator))
            }
        }

        override fun bind(item: TabData) {
            itemView.findViewById<RecyclerView>(R.id.axsListItemYourTicketsTabList).apply {
                adapter = itemData?.adapter
            }
        }
    }

    /**
     * Page for a tab with no orders; its fix button opens model.allOffersUrl through
     * onNavigateToWebPage.
     */
    private inner class NoEventsTabHolder(parent: ViewGroup) : SimpleViewHolder<TabData>(R.layout.axs_tickets_your_tickets_no_events_list_item, parent) {
        init {
            itemView.findViewById<Button>(R.id.axsListItemYourTicketsNoEventsFixBtn).setOnClickListener {
                onNavigateToWebPage?.invoke(model.allOffersUrl)
            }
        }

        override fun bind(item: TabData) {
            // The offers title and button need both the host-app check and a tab that allows them.
            // Only Upcoming sets seeAllOffersAvailable, so on the Shared tab the title, the button
            // and the null subtitle are all gone.
            val isFixVisible = itemView.context.isAXSApp && item.seeAllOffersAvailable
            itemView.findViewById<TextView>(R.id.axsListItemYourTicketsNoEventsFixTitle).makeVisibleOrGone(
                isFixVisible
            )
            itemView.findViewById<Button>(R.id.axsListItemYourTicketsNoEventsFixBtn).makeVisibleOrGone(
                isFixVisible
            )
            itemView.findViewById<TextView>(R.id.axsListItemYourTicketsNoEventsSubtitle).makeVisibleOrGone(
                (item.noEventsSubtitle != null)
            )
            itemView.findViewById<TextView>(R.id.axsListItemYourTicketsNoEventsTitle).setText(
                item.noEventsTitle
            )

            // Text is set only when a subtitle exists; otherwise the view is gone and keeps its
            // old text.
            item.noEventsSubtitle?.let {
                itemView.findViewById<TextView>(R.id.axsListItemYourTicketsNoEventsSubtitle).setText(it)
            }

            itemView.findViewById<TextView>(R.id.axsListItemYourTicketsNoEventsDescription).setText(
                item.noEventsDescription
            )
        }
    }

    private inner class LoaderListHolder(parent: ViewGroup) :
        SimpleViewHolder<TabData>(R.layout.axs_tickets_your_tickets_loader_list_item, parent)

    private inner class UpcomingEventsFooterHolder(parent: ViewGroup) :
        SimpleViewHolder<Unit>(R.layout.axs_tickets_your_tickets_upcoming_events_list_footer, parent)

    private abstract inner class BaseOrderListHolder<T : AXSYourTicketsViewModel.OrderInfo>(
        parent: ViewGroup
    ) : SimpleViewHolder<T>(R.layout.axs_tickets_your_tickets_order_list_item, parent) {
        @CallSuper
        override fun bind(item: T) {
            super.bind(item)
            itemView.findViewById<AXSOrderView>(R.id.axsListItemYourTicketsOrder).fromEvent(item.order.event)
        }
    }

    /**
     * Row for an upcoming order; tapping the order view hands the bound order to
     * onAvailableOrderClicked.
     */
    private open inner class AvailableOrderListHolder(parent: ViewGroup) :
        BaseOrderListHolder<AXSYourTicketsViewModel.AvailableOrderInfo>(parent) {
        init {
            itemView.findViewById<AXSOrderView>(R.id.axsListItemYourTicketsOrder).setOnClickListener {
                itemData?.order?.let { onAvailableOrderClicked?.invoke(it) }
            }
        }

        /**
         * True only when the refund has a status listed in REFUND_APPROVED_STATUSES; a missing
         * refund or status counts as not refunded.
         */
        internal fun isRefunded(refund: AXSOrder.Refund?) =
            refund?.status?.let { it in AXSOrderHistory.REFUND_APPROVED_STATUSES } ?: false

        override fun bind(item: AXSYourTicketsViewModel.AvailableOrderInfo) {
            super.bind(item)

            val ticketingStatus = item.order.event.ticketingStatus
            // Only plain orders get the filled count. Any shared or listed ticket, a cancelled
            // event or an approved refund moves the total to the outline count. For example, 4
            // tickets with 1 listed give ticketsCount null and outlineTicketsCount 4.
            val isSharedOrListed = itemData?.let { (it.sharedTicketsCount > 0) || (it.listedTicketsCount > 0) } ?: false
            val isRefunded = isRefunded(item.order.refund)
            val isCancelled = ticketingStatus == AXSEventTicketingStatus.Cancelled
            val isTicketsCountVisible = !isSharedOrListed && !isCancelled && !isRefunded
            val ticketsCount = itemData?.totalTicketsCount

            itemView.findViewById<AXSOrderView>(R.id.axsListItemYourTicketsOrder).ticketsCount = (
                if (isTicketsCountVisible) ticketsCount else null
            )

            itemView.findViewById<AXSOrderView>(R.id.axsListItemYourTicketsOrder).outlineTicketsCount = (
                if (isTicketsCountVisible) null else ticketsCount
            )

            // Set to null when the order is not delayed, so a recycled row does not keep another
            // order's hint.
            itemView.findViewById<AXSOrderView>(R.id.axsListItemYourTicketsOrder).hint = (
                if (itemData?.isDelayed == true) context.getString(R.string.axs_your_tickets_delivery_delayed_label)
                else null
            )

            // The listed count wins over the shared count when both are above zero; with neither,
            // no state text is shown.
            itemView.findViewById<AXSOrderView>(R.id.axsListItemYourTicketsOrder).ticketsState = (
                when {
                    item.listedTicketsCount > 0 -> context.getString(
                        R.string.axs_tickets_listed_format,
                        item.listedTicketsCount
                    )
                    item.sharedTicketsCount > 0 -> context.getString(
                        R.string.axs_tickets_shared_format,
                        item.sharedTicketsCount
                    )
                    else -> null
                }
            )

            // The outline count is shown disabled through isEnabled for refunded orders.
            itemView.findViewById<AXSOrderView>(R.id.axsListItemYourTicketsOrder)
                .findViewById<TextView>(R.id.axsOrderOutlineTicketsCount).isEnabled = !isRefunded

            // With no status info the status is cleared, again so a recycled row does not keep an
            // old status; its text colour stays as last set.
            AXSTicketingStatusUtils.getInfo(itemView.context, item.order)?.also { statusInfo ->
                itemView.findViewById<AXSOrderView>(R.id.axsListItemYourTicketsOrder).apply {
                    eventStatus = statusInfo.shortDescription
                    findViewById<TextView>(R.id.axsOrderEventStatus).setTextColor(statusInfo.color)
                }
            } ?: run { itemView.findViewById<AXSOrderView>(R.id.axsListItemYourTicketsOrder).eventStatus = null }
        }
    }

    /**
     * Row for a shared order: it always shows the total as the outline count and the shared count
     * as state, and taps go to onSharedOrderClicked.
     */
    private open inner class SharedOrderListHolder(parent: ViewGroup) :
        BaseOrderListHolder<AXSYourTicketsViewModel.AvailableOrderInfo>(parent) {
        init {
            itemView.findViewById<AXSOrderView>(R.id.axsListItemYourTicketsOrder).setOnClickListener {
                itemData?.order?.let { onSharedOrderClicked?.invoke(it) }
            }
        }

        override fun bind(item: AXSYourTicketsViewModel.AvailableOrderInfo) {
            super.bind(item)

            itemView.findViewById<AXSOrderView>(R.id.axsListItemYourTicketsOrder).outlineTicketsCount = (
                item.totalTicketsCount
            )

            itemView.findViewById<AXSOrderView>(R.id.axsListItemYourTicketsOrder).ticketsState = (
                context.getString(R.string.axs_tickets_shared_format, item.sharedTicketsCount)
            )
        }
    }

    /**
     * Row for a transferred order; unlike the other rows, its click listener sits on the whole
     * item view.
     */
    private inner class TransferredOrderListHolder(parent: ViewGroup) :
        BaseOrderListHolder<AXSYourTicketsViewModel.TransferredOrderInfo>(parent) {
        init {
            itemView.setOnClickListener {
                itemData?.let {
                    onTransferredOrderClicked?.invoke(it.order, it.pending, it.transferredTickets.orEmpty(), it.forwardedTo)
                }
            }
        }

        override fun bind(item: AXSYourTicketsViewModel.TransferredOrderInfo) {
            super.bind(item)

            // Pending and sent transfers differ in hint text, activation and count style.
            @StringRes val hintStringId: Int = if (item.pending) {
                R.string.axs_your_tickets_transferred_pending_format
            } else {
                R.string.axs_your_tickets_transferred_sent_format
            }

            // For example, 3 pending tickets give an inactive row with outline count 3 and no
            // filled count. Once sent, the same 3 appear as the filled count on an activated row.
            itemView.findViewById<AXSOrderView>(R.id.axsListItemYourTicketsOrder).isActivated = !item.pending
            // The hint formats the recipient's email into the pending or sent text.
            itemView.findViewById<AXSOrderView>(R.id.axsListItemYourTicketsOrder).hint = (
                context.getString(hintStringId, item.forwardedTo.email)
            )

            itemView.findViewById<AXSOrderView>(R.id.axsListItemYourTicketsOrder).outlineTicketsCount = (
                if (item.pending) item.transferredTickets?.size else null
            )

            itemView.findViewById<AXSOrderView>(R.id.axsListItemYourTicketsOrder).ticketsCount = (
                if (item.pending) null else item.transferredTickets?.size
            )
        }
    }
}
