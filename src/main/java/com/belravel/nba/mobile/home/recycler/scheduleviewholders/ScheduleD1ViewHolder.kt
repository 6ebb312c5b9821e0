/*
 * Shows one schedule game with a header, home and away team names, and a line that holds the date
 * and time before the game, the score state during and after it; a bye week shows only the bye
 * text. bind applies the card style, sets the header, then either switches to the bye container
 * and stops, or shows the game container and fills names, scores, state line and venue. The
 * primary colour goes to names, scores and header, the secondary one to the state line, venue and
 * bye text.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import uk.co.spurs.official.R

/**
 * The schedule game card (layout shared with D1B): the week or section heading, both teams, then
 * the date, time and venue before the game, or the score after it; a bye week shows only the
 * bye text.
 */
class ScheduleD1ViewHolder(itemView: View) : BaseScheduleViewHolder(itemView) {

    private val homeTeamName: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_name)
    private val awayTeamName: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_name)
    private val gameHeader: TextView = itemView.findViewById(R.id.card_schedule_new_week_date_text)
    private val preGameTime: TextView = itemView.findViewById(R.id.card_schedule_new_pregame_time)
    private val preGameVenue: TextView = itemView.findViewById(R.id.card_schedule_new_pregame_venue)
    private val homeScore: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_score)
    private val awayScore: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_score)
    private val byeWeekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_bye_week_container)
    private val byeWeekText: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_text)
    private val nonByeWeekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_non_bye_week_container)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        updateStyling(card.style)
        val game = Card.getScheduleItem(card) ?: return
        // The header prefers a non-empty weekLabel, then gameSectionHeading, then an empty string.
        gameHeader.text = if (!game.weekLabel.isNullOrEmpty()) game.weekLabel else game.gameSectionHeading ?: ""
        if (game.type == ScheduleGame.Type.BYE) {
            byeWeekText.text = "BYE WEEK"
            byeWeekContainer.show()
            nonByeWeekContainer.hide()
            // Returning here leaves the hidden game views with whatever an earlier bind put in
            // them.
            return
        }
        byeWeekContainer.hide()
        nonByeWeekContainer.show()
        // The followed team takes the home or the away side as the game says.
        val teamName = game.team?.name ?: ""
        val opponentName = game.opponent?.name ?: ""
        // With team "A", opponent "B" and home true, the home side reads "A" and the away side
        // "B"; home false swaps them.
        homeTeamName.text = if (game.home) teamName else opponentName
        awayTeamName.text = if (game.home) opponentName else teamName
        if (game.type == ScheduleGame.Type.FINAL || game.type == ScheduleGame.Type.CURRENT) {
            homeScore.text = game.home_score
            awayScore.text = game.away_score
            homeScore.show()
            awayScore.show()
            // A final game shows its result, or "FINAL" when the result is null; a live one shows
            // quarter and clock trimmed, so a null quarter and clock "3:10" give "3:10".
            preGameTime.text = if (game.type == ScheduleGame.Type.FINAL) game.result ?: "FINAL" else "${game.quarter ?: ""} ${game.clock ?: ""}".trim()
        } else {
            homeScore.hide()
            awayScore.hide()
            preGameTime.text = if (game.isTBA) "TBD" else listOf(game.date_formatted, game.time_formatted).filter { !it.isNullOrEmpty() }.joinToString(" ")
        }
        preGameVenue.text = game.venue ?: ""
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        listOf(homeTeamName, awayTeamName, homeScore, awayScore, gameHeader).forEach { it.setTextColor(color) }
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        listOf(preGameTime, preGameVenue, byeWeekText).forEach { it.setTextColor(color) }
    }
}
