/*
 * Binds a team stats list card from the card's team stats item. It reports the team id for
 * analytics, titles the card from its header and fills teamStatsContainer through the inherited
 * bindTeamStatRows.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import uk.co.spurs.official.R

/**
 * The team stats list: one row per stat of the team's stat groups (value, name, league standing).
 */
class CardTeamStatsF11ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader) {

    private val teamStatsContainer: ViewGroup = itemView.findViewById(R.id.card_team_stats_container)

    /**
     * Only a team stats item counts as data; cards holding anything else report none.
     */
    override fun hasData(card: ShadowCard): Boolean = Card.getTeamStatsItem(card) != null

    override fun bind(card: ShadowCard) {
        super.bind(card)
        // Without team stats the bind stops after the base bind.
        val teamData = Card.getTeamStatsItem(card) ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, teamData.id))
        cardStatTitle.text = card.header?.title ?: ""
        bindTeamStatRows(teamData, teamStatsContainer)
    }
}
