/*
 * Base for the stats cards. bind applies the card style, then, when hasData says the card lacks
 * its item, passes the card and its current adapter position to the optional loader. Subclasses
 * call super.bind first and return early while the item is missing, so the card shows only its
 * styling until it is bound again. bindTeams and bindTeamStatRows are shared helpers: the first
 * fills the optional team header views and the second fills a container with three-column table
 * rows. updateCardPrimaryTextColor colours the title and the header together.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.team.data.TeamData
import com.belravel.nba.mobile.util.LogoFactory
import uk.co.spurs.official.R

/**
 * The base of the game stats cards: it styles the card and, while the card has no data yet, asks
 * the loader for it (the loader rebinds the position when it arrives). Subclasses bind the data
 * after super.bind. The team header views (logos, names, scores) are optional in a layout.
 */
open class BaseStatsViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    /**
     * The title view must exist in every layout that uses this holder, and subclasses set its
     * text.
     */
    protected val cardStatTitle: TextView = itemView.findViewById(R.id.card_stat_title)

    /**
     * The header views are nullable because findViewById gives null when a layout lacks the id, so
     * every use goes through a safe call.
     */
    private val homeTeamLogo: ImageView? = itemView.findViewById(R.id.card_stats_home_team_logo)
    private val awayTeamLogo: ImageView? = itemView.findViewById(R.id.card_stats_away_team_logo)
    private val homeTeamName: TextView? = itemView.findViewById(R.id.card_stats_home_team_name)
    private val awayTeamName: TextView? = itemView.findViewById(R.id.card_stats_away_team_name)
    private val homeTeamScore: TextView? = itemView.findViewById(R.id.card_stats_home_team_score)
    private val awayTeamScore: TextView? = itemView.findViewById(R.id.card_stats_away_team_score)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        // Styling runs whether or not data is present. Only a card without its item triggers a
        // load, and a null loader means no load is requested.
        if (!hasData(card)) {
            loader?.loadDataFor(card, adapterPosition)
        }
    }

    /** Whether the card holds the data this card shows: a game's box score unless overridden. */
    open fun hasData(card: ShadowCard): Boolean = Card.getGameStatsItem(card) != null

    /** Both teams' logos (light or dark by the card background), names and scores. */
    protected fun bindTeams(boxScore: BoxScoreData, card: ShadowCard) {
        // The logo variant follows the card background, so a light card colour picks the LIGHT
        // logos.
        val background = if (UiUtils.isLightBackground(card.style.getCardBGColor(context)))
            LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK
        bindTeam(boxScore.homeTeam, homeTeamLogo, homeTeamName, homeTeamScore, background)
        bindTeam(boxScore.awayTeam, awayTeamLogo, awayTeamName, awayTeamScore, background)
    }

    private fun bindTeam(team: BoxScoreTeam?, logo: ImageView?, name: TextView?, score: TextView?, background: LogoFactory.BackgroundType) {
        // A null team leaves that side's views as they are.
        team ?: return
        name?.text = team.name
        score?.text = team.score
        // logoId is used when it is non-empty; a null or empty logoId falls back to the team's
        // triCode.
        val logoUrl = LogoFactory.logoUrl(if (!team.logoId.isNullOrEmpty()) team.logoId else team.triCode, background)
        // A null or blank URL makes no image request. Otherwise the trimmed URL loads, with the
        // default team logo shown meanwhile.
        if (logo != null && !logoUrl.isNullOrBlank()) {
            Picasso.get().load(logoUrl.trim()).placeholder(R.drawable.icon_teamlogo_default).into(logo)
        }
    }

    /** One row per stat of the team's stat groups: value, name and its standing in the league. */
    protected fun bindTeamStatRows(teamData: TeamData, container: ViewGroup) {
        // Clearing first keeps a rebind from appending a second set of rows.
        container.removeAllViews()
        // Groups are flattened in order, one row per stat. The row's away-value column holds the
        // value, the name column the name, and the home-value column the short detail.
        teamData.stats.forEach { group ->
            group.forEach { stat ->
                val row = inflater.inflate(R.layout.table_item_row, container, false)
                row.findViewById<TextView>(R.id.table_item_away_value).text = stat.value
                row.findViewById<TextView>(R.id.table_item_name).text = stat.name
                row.findViewById<TextView>(R.id.table_item_home_value).text = stat.shortDetail
                container.addView(row)
            }
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        cardStatTitle.setTextColor(color)
        homeTeamName?.setTextColor(color)
        awayTeamName?.setTextColor(color)
        homeTeamScore?.setTextColor(color)
        awayTeamScore?.setTextColor(color)
    }
}
