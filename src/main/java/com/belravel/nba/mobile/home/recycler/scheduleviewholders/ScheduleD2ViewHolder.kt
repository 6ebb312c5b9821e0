/*
 * Shows a schedule game in two lines: "vs " or "@ " before the opponent's tricode, and a status
 * line from the card's schedule item. bind applies the style first, then sets both lines; the
 * primary colour goes to the top line, the secondary to the bottom.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import uk.co.spurs.official.R

/**
 * The compact schedule card: the matchup ("@" before the opponent's tricode for an away game) on
 * top, and under it the date before the game, the score while it is played, the result after.
 */
class ScheduleD2ViewHolder(itemView: View) : BaseScheduleViewHolder(itemView) {

    private val topLineText: TextView = itemView.findViewById(R.id.card_schedule_top_text)
    private val bottomLineText: TextView = itemView.findViewById(R.id.card_schedule_bottom_text)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        updateStyling(card.style)
        val game = Card.getScheduleItem(card) ?: return
        topLineText.text = "${if (game.home) "vs " else "@ "}${game.opponent?.tricode ?: ""}"
        bottomLineText.text = when (game.type) {
            ScheduleGame.Type.FINAL -> game.result ?: ""
            // A live game shows the away score first, so away 45 and home 50 give "45-50"; a game
            // not yet played shows "TBD" when TBA, else its date.
            ScheduleGame.Type.CURRENT -> "${game.away_score}-${game.home_score}"
            ScheduleGame.Type.BYE -> "BYE"
            else -> if (game.isTBA) "TBD" else game.date_formatted ?: ""
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        topLineText.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        bottomLineText.setTextColor(color)
    }
}
