/*
 * Binds a team stats card from the card's team stats item rather than a box score. It reports the
 * team id for analytics, titles the card from its header and lets the inherited bindTeamStatRows
 * fill statsContainer.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import uk.co.spurs.official.R

/**
 * The team stats variant of G32 (same layout): the team's season stats from its team stats feed,
 * one row per stat (value, name, league standing).
 */
class CardStatsG32TViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader) {

    private val statsContainer: ViewGroup = itemView.findViewById(R.id.card_stats_container)

    /**
     * Only a team stats item counts as data, so a card that carries a box score reports none here.
     */
    override fun hasData(card: ShadowCard): Boolean = Card.getTeamStatsItem(card) != null

    override fun bind(card: ShadowCard) {
        super.bind(card)
        // The null check repeats hasData, so bind does nothing past the base bind for a card
        // without team stats.
        val teamData = Card.getTeamStatsItem(card) ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, teamData.id))
        cardStatTitle.text = card.header?.title ?: ""
        bindTeamStatRows(teamData, statsContainer)
    }
}
