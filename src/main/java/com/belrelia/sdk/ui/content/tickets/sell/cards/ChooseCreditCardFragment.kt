/*
 * Lets the user pick one saved credit card for a ticket sale and then opens the listing preview
 * with it. The view model's loadable cards state drives which of three areas is shown (progress,
 * error group, content) and rebuilds the list, marking the selected card. Tapping a card row hands
 * that card to the model. The review button is enabled only while loaded data holds a selected
 * card. A footer row opens the add-card screen with a callback into the model, and a separate
 * notification stream shows or hides a success banner.
 */
package com.belrelia.sdk.ui.content.tickets.sell.cards

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belrelia.sdk.core.models.AXSCreditCard
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.adapters.HeaderFooterRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.content.tickets.details.listed.ListingDetailsViewModel
import com.belrelia.sdk.ui.content.tickets.sell.cards.add.AddCreditCardViewModel
import com.belrelia.sdk.ui.template.AXSBanner

class ChooseCreditCardFragment : BaseFragment() {
    /**
     * Lazy, so the view model is fetched on first use from onViewCreated, a holder or the back
     * handler, not while the fragment is being constructed.
     */
    private val model by lazy { getViewModel(ChooseCreditCardViewModel::class, null) }

    init {
        configureFragment {
            title = R.string.axs_choose_credit_card_title
            layout = R.layout.axs_sell_choose_card_fragment
            homeIcon = R.drawable.axs_ic_toolbar_back
            toolbarVisible = true
            botBarVisible = false
        }

    }

    override fun onBackPressed(): Boolean {
        // Veritix orders leave through the nav controller toward the order details destination;
        // all other order systems use BaseFragment's default back handling.
        return if (model.order.system == AXSOrder.System.Veritix) {
            getNavController().navigateUp(R.id.axs_order_details, true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onHomePressed(): Boolean {
        // The toolbar home icon reuses the back logic so both exits behave the same.
        return onBackPressed()
    }


    /**
     * Pairs a card with whether it is the selected one; the list is rebuilt from model data on
     * each emission, so the flag mirrors the model's selection.
     */
    data class CardData(
        val card: AXSCreditCard,
        var isSelected: Boolean
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.axsChooseCreditCardExplanation).text =
            getString(R.string.axs_choose_credit_card_explanation)

        val submitBtn = view.findViewById<Button>(R.id.axsChooseCreditCardReviewListingBtn)

        submitBtn.setOnClickListener {
            // Both !! depend on the button being enabled only when loaded data has a non-null
            // selectedCard, as set in the cards observer below.
            val mode = ListingDetailsViewModel.Mode.Preview(
                model.sellOptions,
                model.cards.data!!.selectedCard!!
            )
            getNavController().navigate(
                R.id.action_axs_choose_credit_card_to_listing_details,
                ListingDetailsViewModel(mode, model.tickets, mode.options.selectedTicketsIds, model.onNotificationAction)
            )
        }

        val cardsList = view.findViewById<RecyclerView>(R.id.axsChooseCreditCardList)
        cardsList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        /**
         * Starts empty and is filled by the cards observer; item ids come from the hash of the
         * card id, and the factories build the add-card footer row and the card rows.
         */
        val listAdapter = HeaderFooterRecyclerViewAdapter<CardData>(
            mutableListOf(),
            { card.id.hashCode().toLong() },
            null,
            { AddCardFooterHolder(it) },
            { CardHolder(it) }
        )

        cardsList.adapter = listAdapter

        // Loading error
        view.findViewById<Button>(R.id.axsLoadableScreenReloadBtn)
            .setOnClickListener {
                // The reload button belongs to the error group, which shows only after loading
                // ends with no data.
                model.reload()
            }

        /**
         * Exactly one area shows per state: isLoading=true shows progress; isLoading=false with
         * null data shows the error group; isLoading=false with data shows the content.
         */
        model.cards.observe(this) { loadable ->
            view.findViewById<ProgressBar>(R.id.axsLoadableScreenProgress).makeVisibleOrGone(loadable.isLoading)

            view.findViewById<Group>(R.id.axsLoadableScreenErrorGroup).makeVisibleOrGone(!loadable.isLoading && loadable.data == null)

            view.findViewById<LinearLayout>(R.id.axsChooseCreditCardContent)
                .makeVisibleOrGone(!loadable.isLoading && loadable.data != null)

            if (!loadable.isLoading && loadable.data != null) {

                val cardsList = loadable.data!!.cards
                val selected = loadable.data!!.selectedCard
                // A card is marked selected when it equals selectedCard; the whole list is
                // replaced and fully redrawn so every radio button reflects the current choice.
                listAdapter.setData(cardsList.map { CardData(it, it == selected) })
                listAdapter.notifyDataSetChanged()

                // This is the same review button as submitBtn, so this line is what keeps the !!
                // in its click handler from failing.
                val syncShippingBtn = view.findViewById<Button>(R.id.axsChooseCreditCardReviewListingBtn)
                syncShippingBtn.isEnabled = selected != null
            }
        }

        model.cardAddedNotification.observe(this) {
            // A non-null notification shows the success banner, whose close icon clears the
            // notification, and scrolls the list to its first row; null hides the banner.
            if (it != null) {
                view.findViewById<AXSBanner>(R.id.axsChooseCreditCardBanner)
                    .reset()
                    .icon(R.drawable.axs_ic_close) {
                        model.clearNotification()
                    }
                    .message(AXSBanner.Type.Success, R.string.axs_choose_credit_notification_success)
                    .show()
                view.findViewById<RecyclerView>(R.id.axsChooseCreditCardList).scrollToPosition(0)
            } else {
                view.findViewById<AXSBanner>(R.id.axsChooseCreditCardBanner).hide()
            }

        }

    }

    private inner class CardHolder(
        parent: ViewGroup
    ) : SimpleViewHolder<CardData>(
        R.layout.axs_sell_choose_card_list_item,
        parent
    ) {

        init {
            itemView.setOnClickListener {
                // itemData is null until the holder is bound, so clicks on an unbound row do
                // nothing.
                itemData?.let {
                    model.selectCard(it.card)
                }
            }
        }

        override fun bind(item: CardData) {
            super.bind(item)

            val ccTypeData = Cards.getCardTypeData(item.card.type)
            val cardTypeName = getString(ccTypeData.titleRes)
            containerView.findViewById<TextView>(R.id.axsListItemCreditCardTitle).text =
                getString(R.string.axs_credit_card_title_format, cardTypeName, item.card.lastDigits)
            ccTypeData.iconRes?.let {
                containerView.findViewById<ImageView>(R.id.axsListItemCreditCardTypeImg)
                    .setImageResource(it)
            }

            // Holders are recycled, so the icon view must be hidden when the card type has no
            // icon, or a previous row's icon would stay visible.
            containerView.findViewById<ImageView>(R.id.axsListItemCreditCardTypeImg)
                .makeVisibleOrGone(ccTypeData.iconRes != null)

            containerView.findViewById<RadioButton>(R.id.axsListItemCreditCardRadioBtn).isChecked =
                item.isSelected
        }
    }


    private inner class AddCardFooterHolder(
        parent: ViewGroup
    ) : SimpleViewHolder<Unit>(
        R.layout.axs_sell_choose_card_add_list_item,
        parent
    ) {
        init {
            itemView.setOnClickListener {
                model.run {
                    // The add screen receives the order and a callback that passes the new card to
                    // this model's notifyCardAdded.
                    getNavController().navigate(
                        R.id.action_axs_choose_credit_card_to_add_credit_card,
                        AddCreditCardViewModel(
                            {
                                notifyCardAdded(it)
                            },
                            order
                        )
                    )
                }
            }
        }
    }
}
