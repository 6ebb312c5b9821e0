/*
 * Binds a matchup card from the card's box score. After the base bind it reports the game id for
 * analytics, titles the card with the schedule header and lets the inherited bindTeams fill both
 * teams. It then writes each team's record and a venue and date line. The secondary color setter
 * tints the three text views this holder adds.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import uk.co.spurs.official.R

/**
 * The matchup card: both teams with their season records and the game's venue and date.
 */
class CardStatsE2ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader) {

    private val homeRecord: TextView = itemView.findViewById(R.id.card_stats_home_team_record)
    private val awayRecord: TextView = itemView.findViewById(R.id.card_stats_away_team_record)
    private val gameInfo: TextView = itemView.findViewById(R.id.card_stats_game_info)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        // Without a box score the rest of the bind is skipped, so records and game info keep their
        // earlier text.
        val boxScore = Card.getGameStatsItem(card) ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, boxScore.gameId))
        cardStatTitle.text = boxScore.scheduleHeader ?: ""
        bindTeams(boxScore, card)
        homeRecord.text = boxScore.homeTeam?.record ?: ""
        awayRecord.text = boxScore.awayTeam?.record ?: ""
        // Null or empty parts are dropped, so the separator only sits between two values: "Arena"
        // and "Oct 24" give "Arena | Oct 24", a missing venue gives "Oct 24", and neither gives an
        // empty line.
        gameInfo.text = listOf(boxScore.venue, boxScore.date_formatted).filter { !it.isNullOrEmpty() }.joinToString(" | ")
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        homeRecord.setTextColor(color)
        awayRecord.setTextColor(color)
        gameInfo.setTextColor(color)
    }
}
