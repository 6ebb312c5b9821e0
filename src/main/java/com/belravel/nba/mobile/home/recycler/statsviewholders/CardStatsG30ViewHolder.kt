/*
 * Binds a game leaders card from the card's box score. It reports the game id for analytics, sets
 * the title and lets the inherited bindTeams fill both teams. It then builds one table row per
 * leader category in statsContainer. The container is cleared first, so a reused holder shows no
 * rows from an earlier game.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import uk.co.spurs.official.R

/**
 * The game leaders card: both teams, then one row per leader category with the away and home
 * leaders' names and stat lines.
 */
class CardStatsG30ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader) {

    private val statsContainer: ViewGroup = itemView.findViewById(R.id.card_stats_container)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        val boxScore = Card.getGameStatsItem(card) ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, boxScore.gameId))
        // An unset or empty leaders title falls back to the fixed "Top Performers".
        cardStatTitle.text = if (boxScore.leadersTitle.isNullOrEmpty()) "Top Performers" else boxScore.leadersTitle
        bindTeams(boxScore, card)
        statsContainer.removeAllViews()
        for (leader in boxScore.leaders) {
            val row = inflater.inflate(R.layout.table_item_row, statsContainer, false)
            // A side with no leader leaves its cell empty; otherwise the cell joins the
            // abbreviated name and the stat line with a space, such as "J. Doe 28 PTS".
            row.findViewById<TextView>(R.id.table_item_away_value).text =
                leader.awayLeader?.let { "${it.abbrevName} ${it.statLineText}" } ?: ""
            row.findViewById<TextView>(R.id.table_item_name).text = leader.name
            row.findViewById<TextView>(R.id.table_item_home_value).text =
                leader.homeLeader?.let { "${it.abbrevName} ${it.statLineText}" } ?: ""
            statsContainer.addView(row)
        }
    }
}
