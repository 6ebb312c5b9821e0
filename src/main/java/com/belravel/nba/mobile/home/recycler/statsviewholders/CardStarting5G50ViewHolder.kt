/*
 * Team leaders switcher for a game. bind fills the tabs with the teams' triCodes and shows one
 * team's leaders. The team comes from the cache entry for this position or, without one, is the
 * home side when isHome is true and the away side otherwise. A tab tap stores the choice through
 * select and redraws the list at once, without asking the adapter to rebind. Tab colours come from
 * tintColor and textColor, which the two colour hooks record.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import uk.co.spurs.official.R

/**
 * The game's leading players for one team at a time: two team tabs (away, home) switch the list;
 * the chosen team is kept per card position in the adapter's G50 cache (0 away, 1 home; the
 * followed team's side first).
 */
class CardStarting5G50ViewHolder(
    itemView: View, loader: RecyclerViewDataLoader?, private val cacheProvider: ViewHolderCacheProvider?
) : BaseStatsViewHolder(itemView, loader) {

    private val awayTab: TextView = itemView.findViewById(R.id.card_starting5_away_tab)
    private val homeTab: TextView = itemView.findViewById(R.id.card_starting5_home_tab)
    private val playersContainer: ViewGroup = itemView.findViewById(R.id.card_starting5_players_container)
    private var tintColor = 0
    private var textColor = 0

    override fun bind(card: ShadowCard) {
        super.bind(card)
        val boxScore = Card.getGameStatsItem(card) ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, boxScore.gameId))
        cardStatTitle.text = card.header?.title ?: ""
        awayTab.text = boxScore.awayTeam?.triCode ?: ""
        homeTab.text = boxScore.homeTeam?.triCode ?: ""
        // The position is taken once at bind time and captured by both listeners.
        val position = adapterPosition
        awayTab.setOnClickListener { select(position, 0, boxScore) }
        homeTab.setOnClickListener { select(position, 1, boxScore) }
        // For example, with no cache entry and isHome true the value is 1, so the home tab is
        // tinted and the home leaders are listed.
        showTeam(cacheProvider?.g50teamSelectionCache?.get(position) ?: if (boxScore.isHome) 1 else 0, boxScore)
    }

    private fun select(position: Int, team: Int, boxScore: BoxScoreData) {
        cacheProvider?.g50teamSelectionCache?.put(position, team)
        showTeam(team, boxScore)
    }

    private fun showTeam(team: Int, boxScore: BoxScoreData) {
        // The chosen tab gets the tint and the other tab the primary text colour. Both fields are
        // 0 until their hooks have been called.
        awayTab.setTextColor(if (team == 0) tintColor else textColor)
        homeTab.setTextColor(if (team == 1) tintColor else textColor)
        playersContainer.removeAllViews()
        for (leader in boxScore.leaders) {
            // Leaders without a player for the chosen side are skipped.
            val player = (if (team == 1) leader.homeLeader else leader.awayLeader) ?: continue
            val row = inflater.inflate(R.layout.table_item_row, playersContainer, false)
            // The table row's columns are reused: player name in the away-value column, leader
            // category in the name column, stat line in the home-value column.
            row.findViewById<TextView>(R.id.table_item_away_value).text = player.name
            row.findViewById<TextView>(R.id.table_item_name).text = leader.name
            row.findViewById<TextView>(R.id.table_item_home_value).text = player.statLineText
            playersContainer.addView(row)
        }
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        tintColor = color
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        // The super call keeps the title and team header coloured, and the colour is also kept for
        // the unselected tab.
        super.updateCardPrimaryTextColor(color)
        textColor = color
    }
}
