/*
 * Shows a card's team statistics as a stack of stat bars, or asks the optional loader for data
 * when the card has none yet. bind applies the card style, then either requests data for the
 * current adapter position or hands the card's TeamData to bindTeamStatsData. bindTeamStatsData
 * rebuilds the container from scratch, so each stat entry in each nested group becomes one
 * TeamStatBarView. Each bar's filled and empty parts are split by that stat's rankPercentage.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.team.data.TeamData
import com.belravel.nba.mobile.ui.TeamStatBarView
import com.belravel.nba.mobileapp.R

class CardTeamStatsF4ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    private val teamStatsContainer: ViewGroup = itemView.findViewById(R.id.card_team_stats_container)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)

        // When there is no team stats item and no loader, no request is made and no bars are
        // bound.
        if(Card.getTeamStatsItem(card) == null) {
            loader?.loadDataFor(
                card,
                adapterPosition
            )
        } else {
            Card.getTeamStatsItem(card)?.let { bindTeamStatsData(it, card) }
        }
    }

    fun bindTeamStatsData(teamData: TeamData, card: ShadowCard) {

        // The analytics minor type is rebuilt on every bind from the card's content type,
        // analytics id and carousel position, plus the team's id.
        overrideAnalyticsTypeMinor(
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                card.contentType,
                card.analyticsId,
                card.carouselPosition,
                teamData.id
            )
        )

        // Clearing first keeps bars from an earlier bind of this recycled holder from piling up
        // alongside the new ones.
        teamStatsContainer.removeAllViews()

        // stats is a list of groups, each a list of stat entries, and both loops add bars in the
        // order given.
        if(teamData.stats.size > 0) {
            teamData.stats.forEach { myQuarter ->
                myQuarter.forEach {
                    // The try covers one stat only, so a bad rankPercentage logs an error and
                    // skips that bar before it is added, while the rest still render.
                    try {
                        val teamStatBarView = TeamStatBarView(context)

                        teamStatBarView.setTeamStatTitle(
                            it.name,
                            card.style.getCardPrimaryTextColor(context)
                        )

                        // rankPercentage is a string; a malformed value throws NumberFormatException
                        if (it.rankPercentage.toFloat() >= .20f) {
                            // At 0.20 or above the value text takes the card background colour,
                            // and below that it takes the primary text colour: "0.35" uses the
                            // background colour, "0.1" the text colour.
                            teamStatBarView.setTeamStatValue(
                                it.value,
                                card.style.getCardBGColor(context)
                            )
                        } else {
                            teamStatBarView.setTeamStatValue(
                                it.value,
                                card.style.getCardPrimaryTextColor(context)
                            )
                        }
                        teamStatBarView.setTeamStatStandingValue(
                            it.shortDetail,
                            card.style.getCardPrimaryTextColor(context)
                        )

                        // Fill and empty weights add up to 1, so "0.35" gives a fill of 0.35 and
                        // an empty part of 0.65; values outside 0 to 1 are passed on unchanged.
                        teamStatBarView.setFillContainerWeight(
                            it.rankPercentage.toFloat(),
                            1f,
                            card.style.getCardPrimaryTintColor(context)
                        )
                        teamStatBarView.setEmptyContainerWeight(
                            (1 - it.rankPercentage.toFloat()),
                            1f,
                            card.style.getCardBorderColor(context)
                        )

                        teamStatBarView.populate()

                        teamStatsContainer.addView(teamStatBarView)
                    } catch (e: NumberFormatException) {
                        DLog.e("Incorrect Rank Percentage value", e)
                    }
                }
            }
        }

    }



}
