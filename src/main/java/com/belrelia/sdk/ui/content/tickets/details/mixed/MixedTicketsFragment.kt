/*
 * Shows one order's tickets split into groups: the event header comes from the order, and a
 * vertical list renders each group that MixedTicketsViewModel builds. Two holder subclasses share
 * TicketsHolder, which fills in the section and row text and passes taps on a bound row to the
 * subclass. Available groups open the mobile ID screen and listed groups open the listing review
 * screen. Each of those screens gets a new view model built from the same order and notification
 * callback.
 */
package com.belrelia.sdk.ui.content.tickets.details.mixed

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrelia.sdk.core.utils.sameBy
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.adapters.MultiTypeRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.adapters.ViewTypeHandler
import com.belrelia.sdk.ui.base.utils.ext.makeInvisible
import com.belrelia.sdk.ui.base.utils.ext.makeVisible
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.content.tickets.details.listed.ListingDetailsViewModel
import com.belrelia.sdk.ui.content.tickets.details.mobileid.MobileIdViewModel
import com.belrelia.sdk.ui.template.AXSOrderView

internal class MixedTicketsFragment : BaseFragment() {
    /**
     * Created lazily on first use in onViewCreated, then reused by every holder's click handler.
     */
    private val model by lazy { getViewModel(MixedTicketsViewModel::class) }

    init {
        configureFragment {
            layout = R.layout.axs_tickets_mixed_tickets_fragment
            title = R.string.axs_mixed_tickets_title
            homeIcon = R.drawable.axs_ic_toolbar_back
            botBarVisible = false
            toolbarVisible = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView()
            .findViewById<AXSOrderView>(R.id.axsMixedTicketsOrder)
            .fromEvent(model.order.event)
        requireView()
            .findViewById<RecyclerView>(R.id.axsMixedTicketsList)
            .apply {
                // The adapter reads model.data, which the view model fills completely in its
                // initializer. Each handler pairs a type test with a holder factory, so Available
                // and Listed groups each get their own holder class.
                adapter = MultiTypeRecyclerViewAdapter(
                    model.data,
                    { it.hashCode().toLong() },
                    *arrayOf(
                        ViewTypeHandler(
                            { it is MixedTicketsViewModel.GroupedTicketsData.Available },
                            {
                                AvailableTicketsHolder(it)
                            }
                        ),
                        ViewTypeHandler(
                            { it is MixedTicketsViewModel.GroupedTicketsData.Listed },
                            {
                                ListedTicketsHolder(it)
                            }
                        )
                    )
                )
                layoutManager = LinearLayoutManager(this@MixedTicketsFragment.context, LinearLayoutManager.VERTICAL, false)
                addItemDecoration(DividerItemDecoration(this@MixedTicketsFragment.context, DividerItemDecoration.VERTICAL))
            }
    }

    /**
     * Sets both count badges on every bind so that the visible count view always matches this
     * group type. A tap opens mobile ID for the whole order, not just this group's tickets.
     */
    private inner class AvailableTicketsHolder(parent: ViewGroup) :
        TicketsHolder<MixedTicketsViewModel.GroupedTicketsData.Available>(
            parent
        ) {
        override fun bind(item: MixedTicketsViewModel.GroupedTicketsData.Available) {
            super.bind(item)
            containerView.findViewById<TextView>(R.id.axsMixedTicketsListItemTicketsCountPlain)
                .makeVisible()
            containerView
                .findViewById<TextView>(R.id.axsMixedTicketsListItemTicketsCountOutline)
                .makeInvisible()
            containerView.findViewById<TextView>(R.id.axsMixedTicketsListItemTicketsCountPlain).text =
                item.tickets.count().toString()
            containerView.findViewById<TextView>(R.id.axsMixedTicketsListItemStatus)
                .setText(R.string.axs_mixed_tickets_quantity)
        }

        override fun onClick(item: MixedTicketsViewModel.GroupedTicketsData.Available) {
            getNavController().navigate(
                R.id.action_axs_mixed_tickets_to_mobile_id,
                MobileIdViewModel(model.order, model.onNotificationAction)
            )
        }
    }

    /**
     * Mirrors the available row but shows the outline badge instead of the plain one, with the
     * listed status label.
     */
    private inner class ListedTicketsHolder(parent: ViewGroup) :
        TicketsHolder<MixedTicketsViewModel.GroupedTicketsData.Listed>(
            parent
        ) {
        override fun bind(item: MixedTicketsViewModel.GroupedTicketsData.Listed) {
            super.bind(item)
            containerView
                .findViewById<TextView>(R.id.axsMixedTicketsListItemTicketsCountPlain)
                .makeInvisible()
            containerView
                .findViewById<TextView>(R.id.axsMixedTicketsListItemTicketsCountOutline)
                .makeVisible()
            containerView.findViewById<TextView>(R.id.axsMixedTicketsListItemTicketsCountOutline).text =
                item.tickets.count().toString()
            containerView.findViewById<TextView>(R.id.axsMixedTicketsListItemStatus)
                .setText(R.string.axs_mixed_tickets_listed)
        }

        override fun onClick(
            item: MixedTicketsViewModel.GroupedTicketsData.Listed
        ) {
            // Review mode gets this group's listing together with its tickets and their ids, so a
            // row for a listing with two tickets passes exactly those two.
            getNavController().navigate(
                R.id.action_axs_mixed_tickets_to_listing_details,
                ListingDetailsViewModel(
                    ListingDetailsViewModel.Mode.Review(model.order, item.listing),
                    item.tickets,
                    item.tickets.map { it.id },
                    model.onNotificationAction
                )
            )
        }
    }

    /**
     * Every row inflates the same list-item layout; subclasses decide which count badge and status
     * label appear.
     */
    internal abstract inner class TicketsHolder<Data : MixedTicketsViewModel.GroupedTicketsData>(
        parent: ViewGroup
    ) : SimpleViewHolder<Data>(R.layout.axs_tickets_mixed_tickets_list_item, parent) {
        init {
            // itemData is null until the holder has been bound, so a tap before binding does
            // nothing.
            itemView.setOnClickListener {
                itemData?.let { data -> onClick(data) }
            }
        }

        override fun bind(item: Data) {
            super.bind(item)
            // Groups are never empty (see the view model), so index 0 exists. When sameBy reports
            // that the tickets share a section, that section is shown; otherwise the
            // multiple-sections label is shown. For example, tickets in sections A and B display
            // the multiple label.
            containerView.findViewById<TextView>(R.id.axsMixedTicketsListItemSection).text =
                if (item.tickets.sameBy { it.section }) {
                    item.tickets[0].section
                } else {
                    getString(R.string.axs_mixed_tickets_multiple_sections)
                }

            // Row text follows the same rule on its own, so a group can show one section yet
            // multiple rows.
            containerView.findViewById<TextView>(R.id.axsMixedTicketsListItemRow).text =
                if (item.tickets.sameBy { it.row }) {
                    item.tickets[0].row
                } else {
                    getString(R.string.axs_mixed_tickets_multiple_rows)
                }
        }

        abstract fun onClick(item: Data)
    }
}
