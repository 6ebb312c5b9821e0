/*
 * Shows the signed-in user's order history as a vertical list backed by OrderHistoryViewModel.
 * onViewCreated builds the adapter and list, wires the reload button to refetch, then observes the
 * view model's loadable result. Each emission shows exactly one of the progress bar, error group,
 * empty-state layout or order list. The inner view holder formats each order row using the
 * fragment's shared date formatter.
 */
package com.belrelia.sdk.ui.content.account.orders

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.Services
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.adapters.SimpleRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.lazyViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.data.DateFormatStyle
import com.belrelia.sdk.ui.data.dateFormatter
import java.text.DateFormat
import java.util.Locale

class OrderHistoryFragment : BaseFragment() {

    private val model by lazyViewModel<OrderHistoryViewModel>()

    /**
     * Medium-style formatter shared by every row, since the view holder is an inner class and
     * reads it directly.
     */
    private val dateFormatter: DateFormat = Services.dateFormatter(DateFormatStyle.Medium)

    init {
        // Runs at construction, so layout, title, back icon and the hidden bottom bar are set
        // before any view exists.
        configureFragment {
            setLayout(R.layout.axs_account_order_history_fragment)
            setTitle(R.string.axs_my_account_order_history)
            setHomeIcon(R.drawable.axs_ic_toolbar_back)
            setBotBarVisible(false)
        }
    }

    override fun onViewCreated(view: View, b: Bundle?) {
        super.onViewCreated(view, b)
        // The adapter starts empty and only receives data from the observer below; each row's
        // stable id is the hash code of its order id.
        val ordersAdapter = SimpleRecyclerViewAdapter<AXSOrder>(ArrayList(), {
            it.id.hashCode().toLong()
        }, ::OrderHistoryViewHolder)

        with(requireView().findViewById<RecyclerView>(R.id.axsOrderHistoryOrdersList)) {
            adapter = ordersAdapter
            layoutManager = LinearLayoutManager(this@OrderHistoryFragment.context, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(this@OrderHistoryFragment.context, DividerItemDecoration.VERTICAL))
        }

        // Reloading re-runs the repository fetch; the observer below then sees the loading state
        // and the new result.
        requireView().findViewById<Button>(R.id.axsLoadableScreenReloadBtn).setOnClickListener {
            model.getSortedOrderHistory()
        }

        model.orderHistory.observe(this) {
            val orders = it.data
            val isLoading = it.isLoading
            // by default, we assume there is at least one
            val hasNoOrders = orders?.isEmpty() ?: false
            // For example, a finished load of three orders makes this true, while a finished load
            // of zero orders or of null makes it false.
            val showingData = !isLoading && !hasNoOrders && orders != null

            requireView().findViewById<ProgressBar>(R.id.axsLoadableScreenProgress).makeVisibleOrGone(isLoading)
            requireView().findViewById<Group>(R.id.axsLoadableScreenErrorGroup).makeVisibleOrGone(!isLoading && orders == null)
            requireView().findViewById<ConstraintLayout>(R.id.axsOrderHistoryNoOrders).makeVisibleOrGone(!isLoading && hasNoOrders)
            requireView().findViewById<RecyclerView>(R.id.axsOrderHistoryOrdersList).makeVisibleOrGone(showingData)

            // The whole list is replaced and redrawn on every emission that carries data.
            if (showingData) {
                orders?.let { list ->
                    ordersAdapter.setData(list)
                    ordersAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Order list view holder
     */
    inner class OrderHistoryViewHolder(parent: ViewGroup) : SimpleViewHolder<AXSOrder>(R.layout.axs_account_order_history_order_list_item, parent) {
        override fun bind(item: AXSOrder) {
            super.bind(item)
            with(item) {
                // With no order date, the date part is an empty string; otherwise it is
                // upper-cased in the default locale.
                val orderDateString = itemData?.orderDate?.format(dateFormatter)?.toUpperCase(Locale.getDefault()) ?: ""
                val system = system
                // Rows for orders in the Flash system hide the order-number title entirely.
                val showOrderNumber = system != AXSOrder.System.Flash

                containerView.findViewById<TextView>(R.id.axsListItemOrderHistoryTitle).makeVisibleOrGone(showOrderNumber)

                if (showOrderNumber)
                    containerView.findViewById<TextView>(R.id.axsListItemOrderHistoryTitle).text = getString(R.string.axs_order_history_order_number_date_format, orderNumber, orderDateString)

                with(event) {
                    // The event date view is hidden when the start date has no underlying date,
                    // although its text is still assigned.
                    containerView.findViewById<TextView>(R.id.axsListItemOrderHistoryEventDate).makeVisibleOrGone(startDate.date != null)
                    containerView.findViewById<TextView>(R.id.axsListItemOrderHistoryEventDate).text = startDate.format(dateFormatter)
                    containerView.findViewById<TextView>(R.id.axsListItemOrderHistoryEventTitle).text = title
                    containerView.findViewById<TextView>(R.id.axsListItemOrderHistoryVenueTitle).text = with(venue) {
                        // With a city, the venue reads as title, city and state, with an empty
                        // string when there is no state; with no city, it is just the title.
                        return@with if (city != null) {
                            getString(R.string.axs_order_history_venue_format, this.title, city, state ?: "")
                                    ?: this.title
                        } else {
                            this.title
                        }
                    }
                }
            }
        }
    }
}
