/*
 * Shows a match header: the competition, the matchup, the date and time, and the venue, all from
 * the card's schedule item after the style is applied. The primary colour goes to the matchup and
 * the secondary one to the other three texts.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import uk.co.spurs.official.R

/**
 * The match header card: the competition, the matchup and when and where it is played.
 */
class ScheduleH10ViewHolder(itemView: View) : BaseScheduleViewHolder(itemView) {

    private val competition: TextView = itemView.findViewById(R.id.card_schedule_competition_name)
    private val matchup: TextView = itemView.findViewById(R.id.card_schedule_opponent_name)
    private val date: TextView = itemView.findViewById(R.id.card_schedule_date)
    private val venue: TextView = itemView.findViewById(R.id.card_schedule_new_venue)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        updateStyling(card.style)
        val game = Card.getScheduleItem(card) ?: return
        competition.text = game.competition ?: ""
        val team = game.team?.name ?: ""
        val opponent = game.opponent?.name ?: ""
        // The home side is named first: team "A", opponent "B", home false gives "B vs A".
        matchup.text = if (game.home) "$team vs $opponent" else "$opponent vs $team"
        // A TBA game reads "TBD"; otherwise the non-empty date and time are joined by a space.
        date.text = if (game.isTBA) "TBD" else listOf(game.date_formatted, game.time_formatted).filter { !it.isNullOrEmpty() }.joinToString(" ")
        venue.text = game.venue ?: ""
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        matchup.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        listOf(competition, date, venue).forEach { it.setTextColor(color) }
    }
}
