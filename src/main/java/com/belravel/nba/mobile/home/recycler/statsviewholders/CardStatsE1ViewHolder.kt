/*
 * Binds a game score card from the card's box score. After the base bind it reports the game id
 * for analytics, titles the card with the competition name and hands both teams to the inherited
 * bindTeams. It then sets the state line, which depends only on box_state, so one holder serves a
 * game before, during and after play.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import uk.co.spurs.official.R

/**
 * The game score card: both teams with their scores, and the game's state (the date before it,
 * the clock during it, FINAL after it).
 */
class CardStatsE1ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader) {

    private val gameState: TextView = itemView.findViewById(R.id.card_stats_game_state)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        // A card without a box score stops after the base bind, so the title, teams and state line
        // keep whatever they showed before.
        val boxScore = Card.getGameStatsItem(card) ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, boxScore.gameId))
        cardStatTitle.text = boxScore.competitionName ?: ""
        bindTeams(boxScore, card)
        gameState.text = stateText(boxScore)
    }

    /**
     * Any state other than FINAL and CURRENT takes the scheduled branch: TBD when the time is
     * unannounced, else the formatted date, or an empty string.
     */
    private fun stateText(boxScore: BoxScoreData): String = when (boxScore.box_state) {
        BoxScoreData.BoxState.FINAL -> "FINAL"
        // Null parts are dropped before joining: "Q3" with clock "4:12" gives "Q3 4:12", a null
        // clock gives "Q3", and both null give an empty string.
        BoxScoreData.BoxState.CURRENT -> listOfNotNull(boxScore.quarterShortHand, boxScore.clock).joinToString(" ")
        else -> if (boxScore.isTBA) "TBD" else boxScore.date_formatted ?: ""
    }

    /**
     * Only the state line takes the secondary color in this card.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        gameState.setTextColor(color)
    }
}
