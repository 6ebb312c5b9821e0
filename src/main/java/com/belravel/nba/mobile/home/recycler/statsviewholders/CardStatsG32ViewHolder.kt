/*
 * Binds a game stats table from the card's box score. Analytics gets the game id, the title comes
 * from title, and the inherited bindTeams fills both teams. Every stat of every section returned
 * by sections then becomes a row. The class is open, and title and sections are its override
 * points, so a subclass can show another title or other sections of the same box score while
 * keeping the row building.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import uk.co.spurs.official.R

/**
 * The game stats table: both teams, then one row per stat of the box score's stats sections
 * (away value, stat name, home value).
 */
open class CardStatsG32ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader) {

    private val statsContainer: ViewGroup = itemView.findViewById(R.id.card_stats_container)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        val boxScore = Card.getGameStatsItem(card) ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, boxScore.gameId))
        cardStatTitle.text = title(boxScore)
        bindTeams(boxScore, card)
        // Rows are rebuilt on each bind, as the holder may have shown another game.
        statsContainer.removeAllViews()
        // Sections are flattened in order, so sections of 3 and 4 stats give 7 rows with no header
        // between them.
        for (section in sections(boxScore)) {
            for (stat in section.stats) {
                // Inflating with the container as parent but not attached gives the row the
                // container's layout params; addView then appends it in order.
                val row = inflater.inflate(R.layout.table_item_row, statsContainer, false)
                row.findViewById<TextView>(R.id.table_item_away_value).text = stat.away
                row.findViewById<TextView>(R.id.table_item_name).text = stat.name
                row.findViewById<TextView>(R.id.table_item_home_value).text = stat.home
                statsContainer.addView(row)
            }
        }
    }

    /**
     * Defaults to the box score's stats title, or an empty string when unset.
     */
    open fun title(boxScore: BoxScoreData): String = boxScore.statsTitle ?: ""

    /**
     * A missing list gives no sections: the table stays empty but the teams are still shown.
     */
    open fun sections(boxScore: BoxScoreData): List<BoxScoreStatList> = boxScore.statsSections ?: emptyList()
}
