/*
 * Binds a standings card whose content is loaded on demand. If the card's path is null or blank,
 * it is set to a default before anything else. When the card has no team-stats item yet, the
 * loader is asked to fetch data for this adapter position. Once the data is present, CardCreator
 * builds the standings view, which replaces the container's contents.
 */
package com.belravel.nba.mobile.home.recycler.standingsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.belravel.nba.mobile.analytics.MParticleAttributes
import com.belravel.nba.mobile.analytics.MParticleManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardCreator
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.team.data.TeamData
import com.belravel.nba.mobileapp.R

class StandingsF24ViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?
) : BaseViewHolder(itemView) {
    private val standingsContainer: ViewGroup =
        itemView.findViewById<LinearLayout>(R.id.card_standings_container)

    private var analyticsMajor: String? = null

    override fun bind(card: ShadowCard) {
        // Styling is applied first, so the card is styled even while its data is still loading.
        updateStyling(card.style)

        // The loader needs a path to fetch from, so a null or blank path is replaced before the
        // load request below.
        if (card.parameters.path.isNullOrBlank())
            card.parameters.path = "/Stats/Team"

        if (Card.getTeamStatsItem(card) == null) {
            // With a null loader, nothing is requested and the container stays as it was.
            loader?.loadDataFor(card, adapterPosition)
        } else {
            Card.getTeamStatsItem(card)?.let {
                val standingsCard = CardCreator.getLaLigaStandingsCard(
                    standingsContainer, it, context, cardView.major, cardView.minor, card
                )
                with(standingsContainer) {
                    // Clearing the container first keeps a recycled holder from stacking a second
                    // standings view on top of the old one.
                    removeAllViews()
                    addView(standingsCard as View)
                }
            }
        }
    }

    private fun trackMParticleStandingsImpression(teamData: TeamData, card: ShadowCard) {
        val attributes = MParticleAttributes(cardView.major, cardView.minor)
        attributes.competitionName = teamData.competition.name

        MParticleManager.trackNavigationEvent(MParticleManager.EventName.competitionTable, attributes)
    }
}
