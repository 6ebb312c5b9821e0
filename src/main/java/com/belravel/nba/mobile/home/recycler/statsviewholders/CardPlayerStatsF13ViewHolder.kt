/*
 * Player stats card with a selectable stat. Each card stat becomes a name/value row, and the value
 * at the selected index is drawn in tintColor while the rest use the style's primary text colour.
 * Tapping a value writes its index to f13StatsSelectionCache under the current adapter position
 * and asks the bound adapter to rebind that item. bind then reads the cache back to colour the
 * rows again.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.statistics.player.data.PlayerData
import uk.co.spurs.official.R

/**
 * The player stats card with a highlighted stat: a tap on a stat highlights it in the tint colour; the choice is kept per card position in the adapter's F13 cache, so it survives recycling.
 */
class CardPlayerStatsF13ViewHolder(itemView: View, loader: RecyclerViewDataLoader?, private val cacheProvider: ViewHolderCacheProvider?) : BaseStatsViewHolder(itemView, loader) {

    private val statsContainer: ViewGroup = itemView.findViewById(R.id.card_player_stats_container)

    override fun hasData(card: ShadowCard): Boolean = card.getItem(PlayerData::class.java) != null

    override fun bind(card: ShadowCard) {
        super.bind(card)
        val player = card.getItem(PlayerData::class.java) ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, player.id))
        cardStatTitle.text = card.header?.title ?: ""
        statsContainer.removeAllViews()
        val stats = player.cardStats
        stats.forEachIndexed { index, stat ->
            val row = inflater.inflate(R.layout.lfp_favorite_player_stat, statsContainer, false)
            row.findViewById<TextView>(R.id.stat_name).text = stat.name
            row.findViewById<TextView>(R.id.stat_value).apply {
                text = stat.value
                // Without a cache entry, or without a provider, index 0 counts as selected, so the
                // first stat is highlighted by default.
                val selected = cacheProvider?.f13StatsSelectionCache?.get(adapterPosition) ?: 0
                setTextColor(if (index == selected) tintColor else card.style.getCardPrimaryTextColor(context))
                setOnClickListener {
                    // adapterPosition is read at tap time, so the choice is stored under the
                    // item's position at that moment.
                    cacheProvider?.f13StatsSelectionCache?.put(adapterPosition, index)
                    bindingAdapter?.notifyItemChanged(adapterPosition)
                }
            }
            statsContainer.addView(row)
        }
        setCardOnClickAction { context.startActivity(PlayerActivity.getIntent(context, player.id)) }
    }

    /**
     * tintColor holds the last colour passed to updateCardPrimaryTintColor and starts at 0.
     */
    private var tintColor = 0

    override fun updateCardPrimaryTintColor(color: Int) {
        tintColor = color
    }
}
