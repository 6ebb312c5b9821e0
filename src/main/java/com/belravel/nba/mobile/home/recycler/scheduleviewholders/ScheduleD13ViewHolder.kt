/*
 * Shows the next game, taken from the upcomingGame of the latest box score: the opponent with "vs"
 * or "@", its date and time, and its venue. bind runs the base stats bind, returns early if either
 * the box score or its upcoming game is missing, then retitles the card NEXT GAME, overrides
 * analytics with the upcoming game's id, fills the texts and sets the tap action.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.statsviewholders.BaseStatsViewHolder
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import uk.co.spurs.official.R

/**
 * The next game card from the latest game's box score: the opponent of the upcoming game, its
 * date and venue; a tap follows the upcoming game's clickthrough, else opens that game.
 */
class ScheduleD13ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader) {

    private val opponent: TextView = itemView.findViewById(R.id.card_schedule_opponent_name)
    private val date: TextView = itemView.findViewById(R.id.card_schedule_date)
    private val venue: TextView = itemView.findViewById(R.id.card_schedule_new_venue)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        val boxScore = Card.getGameStatsItem(card) ?: return
        val game = boxScore.upcomingGame ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, game.id))
        cardStatTitle.text = "NEXT GAME"
        opponent.text = "${if (game.home) "vs" else "@"} ${game.opponent?.name ?: ""}"
        // A TBA game shows "TBD"; otherwise date and time are joined by a space, leaving out null
        // or empty parts, so "Oct 12" with no time gives "Oct 12".
        date.text = if (game.isTBA) "TBD" else listOf(game.date_formatted, game.time_formatted).filter { !it.isNullOrEmpty() }.joinToString(" ")
        venue.text = game.venue ?: ""
        setCardOnClickAction {
            // A non-empty clickthroughURL from the game's card data goes to the url resolver;
            // without one the game stats screen opens for game.id.
            if (!TextUtils.isEmpty(game.cardData?.clickthroughURL)) {
                YCUrlResolver.get()?.resolveUrl(game.cardData.clickthroughURL, context)
            } else {
                val intent = Intent(context, GameStatsTabActivity::class.java)
                intent.putExtra("Game stats tab activity extra game id", game.id)
                intent.putExtra("Game stats tab activity extra selected type", 3)
                context.startActivity(intent)
            }
        }
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        date.setTextColor(color)
        venue.setTextColor(color)
    }
}
