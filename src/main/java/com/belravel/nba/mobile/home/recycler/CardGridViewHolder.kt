/*
 * Shows a grid card's items in a nested two-column grid, where each loaded item becomes a card
 * drawn by the view holder for its own type. The grid is set up once when the holder is built.
 * Each bind first asks the loader for data if the card is empty. It then refills the items
 * adapter, up to carouselMaxLength items.
 */
package com.belravel.nba.mobile.home.recycler

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import uk.co.spurs.official.R

/**
 * A grid card: its items two to a row, each item a card of its own preset. Until the card's data
 * is loaded it asks the loader for it.
 */
class CardGridViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    private val grid: RecyclerView = itemView.findViewById(R.id.card_grid_recycler_view)
    private val itemsAdapter = CardItemsAdapter(loader, null, null)

    init {
        grid.layoutManager = GridLayoutManager(context, 2)
        // Nested scrolling is off so the grid moves with the outer cards list.
        grid.isNestedScrollingEnabled = false
        grid.adapter = itemsAdapter
    }

    override fun bind(card: ShadowCard) {
        if (card.itemCount == 0) {
            loader?.loadDataFor(card, adapterPosition)
        }
        itemsAdapter.major = cardView.major
        itemsAdapter.setCard(card, card.parameters.carouselMaxLength)
    }
}
