/*
 * Turns one carousel or grid card into a list of per-item shadow cards and shows each through the
 * shared card view holder factory. setCard rebuilds the whole list and refreshes everything.
 * getItemViewType picks a layout type from each item's content type. The factory then builds a
 * holder for that type, passing in the adapter's current major, loader and providers. Attach and
 * detach events are passed straight on to the holders.
 */
package com.belravel.nba.mobile.home.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard

/**
 * The items of a carousel or grid card: one shadow card per loaded item of the card, each laid out
 * by the card view holder its preset resolves to (as CardsRecyclerViewAdapter resolves them).
 */
internal class CardItemsAdapter(
    private val loader: RecyclerViewDataLoader?,
    private val cacheProvider: ViewHolderCacheProvider?,
    private val dataProvider: MiscDataProvider?
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Set by the owning holder before setCard. It is read when a holder is created and again at
     * every bind for its analytics attributes.
     */
    var major: String? = null
    private var items: List<ShadowCard> = emptyList()

    fun setCard(card: ShadowCard, maxItems: Int) {
        // The item count is capped. A card with 12 items and maxItems 8 yields shadows for indices
        // 0 to 7. Zero items, or a maxItems of zero or less, yields an empty list.
        items = (0 until minOf(card.itemCount, maxItems)).map { ShadowCard(card, it) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int = itemViewType(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        CardsViewHolderFactory.getCardViewHolder(parent, viewType, major, loader, null, cacheProvider, dataProvider, null)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setAnalyticsAttributes(major, null, items[position].analyticsId)
        holder.bind(items[position])
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) = holder.onAttachedToWindow()

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) = holder.onDetachedFromWindow()

    companion object {
        // Known content types use the main cards adapter's own type rules. Any other type falls
        // back to the preset resolver, with its third argument set to true.
        fun itemViewType(item: ShadowCard): Int = when (item.contentType) {
            Card.ContentType.Media -> CardsRecyclerViewAdapter.getMediaItemViewType(item)
            Card.ContentType.GameSchedule -> CardsRecyclerViewAdapter.getScheduleItemViewType(item)
            Card.ContentType.GameBox -> CardsRecyclerViewAdapter.getGameBoxItemViewType(item)
            Card.ContentType.GameStats -> CardsRecyclerViewAdapter.getGameStatsItemViewType(item)
            else -> PresetItemViewResolver.getResolvedItemViewType(item.contentType, item.resolvedPreset, true)
        }
    }
}
