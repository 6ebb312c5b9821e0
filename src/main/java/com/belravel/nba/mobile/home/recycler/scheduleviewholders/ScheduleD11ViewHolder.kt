/*
 * Shows the team's latest game from a box score: both teams with scores, a title that reads LAST
 * GAME once the game is final, and a state line. bind lets the base stats holder bind, overrides
 * the analytics minor type with one built from the game id, binds the teams, sets the state text
 * and installs the card's tap action. The secondary text colour goes to the state line.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.statsviewholders.BaseStatsViewHolder
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import uk.co.spurs.official.R

/**
 * The latest game card: both teams with their scores and the game's state (FINAL, the clock, or
 * the date before it starts); a tap opens the game, or its deep link when it has one.
 */
class ScheduleD11ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader) {

    private val gameState: TextView = itemView.findViewById(R.id.card_schedule_date)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        val boxScore = Card.getGameStatsItem(card) ?: return
        // The analytics override needs the box score's gameId, so it can only happen after the box
        // score is found.
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, boxScore.gameId))
        cardStatTitle.text = if (boxScore.box_state == BoxScoreData.BoxState.FINAL) "LAST GAME" else "GAME"
        bindTeams(boxScore, card)
        gameState.text = when (boxScore.box_state) {
            BoxScoreData.BoxState.FINAL -> "FINAL"
            // A game in progress shows quarter and clock joined by a space, dropping nulls: "Q3"
            // and "5:42" give "Q3 5:42", "Q3" alone gives "Q3".
            BoxScoreData.BoxState.CURRENT -> listOfNotNull(boxScore.quarterShortHand, boxScore.clock).joinToString(" ")
            else -> boxScore.date_formatted ?: ""
        }
        setCardOnClickAction {
            // A non-empty deepLinkUrl goes to the url resolver; otherwise the game stats screen
            // opens for this gameId.
            if (!TextUtils.isEmpty(boxScore.deepLinkUrl)) {
                YCUrlResolver.get()?.resolveUrl(boxScore.deepLinkUrl, context)
            } else {
                val intent = Intent(context, GameStatsTabActivity::class.java)
                intent.putExtra("Game stats tab activity extra game id", boxScore.gameId)
                intent.putExtra("Game stats tab activity extra selected type", 3)
                context.startActivity(intent)
            }
        }
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        gameState.setTextColor(color)
    }
}
