/*
 * Shows a card's items in a horizontal list and remembers how far each carousel was scrolled. bind
 * records the card's adapter position and asks the loader for data if the card is empty. It then
 * refills the items adapter and scrolls to the saved position. Whenever scrolling stops, the
 * scroll listener stores the first visible item under that recorded position.
 */
package com.belravel.nba.mobile.home.recycler

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import uk.co.spurs.official.R

/**
 * A carousel (or pager) card: its items side by side in a horizontal list, each item a card of its
 * own preset. Until the card's data is loaded it asks the loader for it. The scroll position is
 * kept per card position in the adapter's pager position cache, so a recycled carousel comes back
 * where it was left.
 */
class NewCarouselViewHolder(
    itemView: View,
    dataProvider: MiscDataProvider?,
    private val loader: RecyclerViewDataLoader?,
    private val cacheProvider: ViewHolderCacheProvider?
) : BaseViewHolder(itemView) {

    private val carousel: RecyclerView = itemView.findViewById(R.id.card_carousel_recycler_view)
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    private val itemsAdapter = CardItemsAdapter(loader, cacheProvider, dataProvider)
    /**
     * Stays NO_POSITION until the first bind, so the listener saves nothing before the holder
     * knows which card it shows.
     */
    private var boundPosition = RecyclerView.NO_POSITION

    init {
        carousel.layoutManager = layoutManager
        carousel.adapter = itemsAdapter
        carousel.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && boundPosition != RecyclerView.NO_POSITION) {
                    cacheProvider?.viewPagerScrollPositionMap?.put(boundPosition, layoutManager.findFirstVisibleItemPosition())
                }
            }
        })
    }

    override fun bind(card: ShadowCard) {
        // Recorded first, so any later idle scroll is saved under this card and not under the one
        // the holder showed before.
        boundPosition = adapterPosition
        if (card.itemCount == 0) {
            loader?.loadDataFor(card, adapterPosition)
        }
        itemsAdapter.major = cardView.major
        itemsAdapter.setCard(card, card.parameters.carouselMaxLength)
        // Example: card position 4 saved with first visible item 3 comes back scrolled to item 3.
        // With no cache, or no entry for the position, it starts at item 0.
        layoutManager.scrollToPosition(cacheProvider?.viewPagerScrollPositionMap?.get(boundPosition) ?: 0)
    }
}
