/*
 * Game flow card. Once the GameFlowData item is on the card, it shows the last flow point's score,
 * each side's biggest lead and the count of lead changes, all derived from each point's lead().
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import uk.co.spurs.official.R

/**
 * The game flow card: the latest score of the game's flow, the biggest lead each side had and how
 * many times the lead changed.
 */
class CardGameFlowG21ViewHolder(itemView: View, loader: RecyclerViewDataLoader?, private val provider: MiscDataProvider?) :
    BaseStatsViewHolder(itemView, loader) {

    private val homeScore: TextView = itemView.findViewById(R.id.card_game_flow_home_score)
    private val awayScore: TextView = itemView.findViewById(R.id.card_game_flow_away_score)
    private val biggestLeads: TextView = itemView.findViewById(R.id.card_game_flow_biggest_leads)
    private val leadChanges: TextView = itemView.findViewById(R.id.card_game_flow_lead_changes)

    override fun hasData(card: ShadowCard): Boolean = card.getItem(GameFlowData::class.java) != null

    override fun bind(card: ShadowCard) {
        super.bind(card)
        // Without the item, super.bind has already asked for it, and the views keep what they
        // showed before.
        val flow = card.getItem(GameFlowData::class.java) ?: return
        cardStatTitle.text = card.header?.title ?: ""
        val last = flow.lastOrNull()
        // An empty flow shows 0 and 0.
        homeScore.text = (last?.homeScore ?: 0).toString()
        awayScore.text = (last?.awayScore ?: 0).toString()
        // Positive leads count for home and negative leads for away. For example, leads 3, -5, 2
        // give a home lead of 3, an away lead of 5 and the text "5 / 3". A side that never led
        // gets 0.
        val homeLead = flow.maxOfOrNull { it.lead() }?.coerceAtLeast(0) ?: 0
        val awayLead = flow.minOfOrNull { it.lead() }?.coerceAtMost(0)?.let { -it } ?: 0
        biggestLeads.text = "$awayLead / $homeLead"
        // A lead change is a point where the leading side differs from the last side that led.
        var changes = 0
        var leader = 0
        for (point in flow) {
            // Ties (sign 0) are skipped, so a tie in between does not count: signs 1, 0, -1, 1
            // give 2 changes.
            val side = Integer.signum(point.lead())
            if (side != 0) {
                if (leader != 0 && side != leader) changes++
                leader = side
            }
        }
        leadChanges.text = changes.toString()
    }
}
