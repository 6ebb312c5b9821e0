/*
 * Player stats card limited to three stats. With the PlayerData item present, it tags analytics
 * with the player id, sets the header title and adds a name/value row for each of the first three
 * card stats. A tap on the card opens that player's PlayerActivity.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.statistics.player.data.PlayerData
import uk.co.spurs.official.R

/**
 * The player's three leading stats: the first three of the player's card stats; a tap opens the player.
 */
class CardPlayerStatsF12ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader) {

    private val statsContainer: ViewGroup = itemView.findViewById(R.id.card_player_stats_container)

    override fun hasData(card: ShadowCard): Boolean = card.getItem(PlayerData::class.java) != null

    override fun bind(card: ShadowCard) {
        super.bind(card)
        val player = card.getItem(PlayerData::class.java) ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, player.id))
        cardStatTitle.text = card.header?.title ?: ""
        // Rows are cleared first so a rebind does not stack a second set.
        statsContainer.removeAllViews()
        // take(3) keeps up to three: a player with two card stats gets two rows, and a player with
        // none gets an empty container.
        val stats = player.cardStats.take(3)
        stats.forEachIndexed { index, stat ->
            val row = inflater.inflate(R.layout.lfp_favorite_player_stat, statsContainer, false)
            row.findViewById<TextView>(R.id.stat_name).text = stat.name
            row.findViewById<TextView>(R.id.stat_value).apply {
                text = stat.value
            }
            statsContainer.addView(row)
        }
        setCardOnClickAction { context.startActivity(PlayerActivity.getIntent(context, player.id)) }
    }
}
