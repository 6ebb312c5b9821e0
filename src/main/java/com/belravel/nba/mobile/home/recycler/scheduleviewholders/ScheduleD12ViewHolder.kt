/*
 * Shows one schedule game as a results row: date, "vs" or "@" with the opponent's name for a home
 * or away game, and a result column. bind applies the card style, then fills the three texts from
 * the card's schedule item; the secondary colour goes to date and result, the primary one to the
 * opponent.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import uk.co.spurs.official.R

/**
 * The results row: the game's date, the opponent, and the result with the score once played (the
 * time before).
 */
class ScheduleD12ViewHolder(itemView: View) : BaseScheduleViewHolder(itemView) {

    private val date: TextView = itemView.findViewById(R.id.card_schedule_date)
    private val opponent: TextView = itemView.findViewById(R.id.card_schedule_opponent_name)
    private val result: TextView = itemView.findViewById(R.id.card_schedule_result)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        updateStyling(card.style)
        val game = Card.getScheduleItem(card) ?: return
        date.text = game.date_formatted ?: ""
        opponent.text = "${if (game.home) "vs" else "@"} ${game.opponent?.name ?: ""}"
        // A played or live game joins the result and "away-home", skipping empty parts: result
        // "W", away 98, home 102 give "W 98-102". Other games show "TBD" for a TBA time, else the
        // formatted time.
        result.text = when (game.type) {
            ScheduleGame.Type.FINAL, ScheduleGame.Type.CURRENT ->
                listOf(game.result, "${game.away_score}-${game.home_score}").filter { !it.isNullOrEmpty() }.joinToString(" ")
            else -> if (game.isTBATime) "TBD" else game.time_formatted ?: ""
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        opponent.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        date.setTextColor(color)
        result.setTextColor(color)
    }
}
