/*
 * Shows the upcoming game with a tickets button: the matchup with "vs" or "@", date and time or
 * "TBD", the venue, and the button. bind applies the card style and fills these from the card's
 * schedule item; the tint colour goes to the button's text, the primary colour to the matchup and
 * the secondary to date and venue.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.view.View
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import uk.co.spurs.official.R

/**
 * The upcoming game with its tickets: matchup, date and venue, and a tickets button (its label
 * and url from the game) when the game sells tickets.
 */
class ScheduleD14ViewHolder(itemView: View) : BaseScheduleViewHolder(itemView) {

    private val matchup: TextView = itemView.findViewById(R.id.card_schedule_opponent_name)
    private val date: TextView = itemView.findViewById(R.id.card_schedule_date)
    private val venue: TextView = itemView.findViewById(R.id.card_schedule_new_venue)
    private val ticketsButton: TextView = itemView.findViewById(R.id.card_schedule_tickets_button)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        updateStyling(card.style)
        // Without a schedule item the views keep what an earlier bind set.
        val game = Card.getScheduleItem(card) ?: return
        matchup.text = "${if (game.home) "vs" else "@"} ${game.opponent?.name ?: ""}"
        date.text = if (game.isTBA) "TBD" else listOf(game.date_formatted, game.time_formatted).filter { !it.isNullOrEmpty() }.joinToString(" ")
        venue.text = game.venue ?: ""
        // The button shows only when the game has a tickets link and a non-blank tickets_url; its
        // label falls back to "TICKETS" when tickets_label is null or empty, and a tap passes the
        // url to the resolver.
        if (game.has_tickets_link && !game.tickets_url.isNullOrBlank()) {
            ticketsButton.text = if (game.tickets_label.isNullOrEmpty()) "TICKETS" else game.tickets_label
            ticketsButton.setOnClickListener { YCUrlResolver.get()?.resolveUrl(game.tickets_url, context) }
            ticketsButton.show()
        } else {
            ticketsButton.hide()
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        matchup.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        date.setTextColor(color)
        venue.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        ticketsButton.setTextColor(color)
    }
}
