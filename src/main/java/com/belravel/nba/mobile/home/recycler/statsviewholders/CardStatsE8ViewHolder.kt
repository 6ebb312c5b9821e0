/*
 * Shows a stats card that compares the two teams of a box score, with each team's logo and its
 * overall, home and away records. bind applies the card style first. It then either asks the
 * optional loader for data, when the card has no stats item yet, or fills the views through
 * bindStatsCard. Config.useHomeTeamOnLeft decides whether the home team's logo and records go into
 * the left-hand views, which carry away_team ids, or into the right-hand ones. The styling
 * overrides give every label and value the primary text colour and give every separator the border
 * colour.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobileapp.R

/**
 * loader may be null; in that case a card without stats data only gets styled and its views keep
 * whatever they showed before.
 */
class CardStatsE8ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) :
    BaseViewHolder(itemView) {

    private val awayTeamLogo: ImageView = itemView.findViewById(R.id.card_stats_away_team_logo)
    private val homeTeamLogo: ImageView = itemView.findViewById(R.id.card_stats_home_team_logo)
    private val awayTeamOverallRecordLabel: TextView = itemView.findViewById(R.id.card_stats_away_overall_record_label)
    private val homeTeamOverallRecordLabel: TextView = itemView.findViewById(R.id.card_stats_home_overall_record_label)
    private val awayTeamHomeRecordLabel: TextView = itemView.findViewById(R.id.card_stats_away_team_home_record_label)
    private val homeTeamHomeRecordLabel: TextView = itemView.findViewById(R.id.card_stats_home_team_home_record_label)
    private val awayTeamAwayRecordLabel: TextView = itemView.findViewById(R.id.card_stats_away_team_away_record_label)
    private val homeTeamAwayRecordLabel: TextView = itemView.findViewById(R.id.card_stats_home_team_away_record_label)

    /**
     * The left/right value views are bound to the away/home ids, so "left" means the away_team
     * views and "right" means the home_team views.
     */
    private val leftTeamOverallRecordValue: TextView = itemView.findViewById(R.id.card_stats_away_overall_record_value)
    private val rightTeamOverallRecordValue: TextView = itemView.findViewById(R.id.card_stats_home_overall_record_value)
    private val leftTeamHomeRecordValue: TextView = itemView.findViewById(R.id.card_stats_away_team_home_record_value)
    private val rightTeamHomeRecordValue: TextView = itemView.findViewById(R.id.card_stats_home_team_home_record_value)
    private val leftTeamAwayRecordValue: TextView = itemView.findViewById(R.id.card_stats_away_team_away_record_value)
    private val rightTeamAwayRecordValue: TextView = itemView.findViewById(R.id.card_stats_home_team_away_record_value)

    private val separator1: View = itemView.findViewById(R.id.card_stats_separator1)
    private val separator2: View = itemView.findViewById(R.id.card_stats_separator2)
    private val separator3: View = itemView.findViewById(R.id.card_stats_separator3)
    private val separator4: View = itemView.findViewById(R.id.card_stats_separator4)
    private val verticalSeparator: View = itemView.findViewById(R.id.card_stats_vertical_separator)

    /**
     * Styling runs before the data check, so colours apply even while the card is still waiting
     * for its data.
     */
    override fun bind(card: ShadowCard) {
        val cardStyle = card.style
        updateStyling(cardStyle)

        // With no stats item, the only action is a load request keyed by this card and
        // adapterPosition. The views are not filled here.
        if (Card.getGameStatsItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        } else {
            // The item is fetched a second time, and the ?.let skips binding if it has become null
            // since the check.
            Card.getGameStatsItem(card)?.let {
                bindStatsCard(it, card)
            }
        }
    }

    /**
     * Public so the data can be bound directly once a box score is available, without going
     * through bind.
     */
    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {
        // Builds the minor analytics type from the card's content type, analytics id, carousel
        // position and the game id, and installs it on this holder.
        cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
            card.contentType,
            card.analyticsId,
            card.carouselPosition,
            boxScore.gameId).also { overrideAnalyticsTypeMinor(it) }
        // If logoId is null or empty, the tri-code is used as the logo key instead. For example,
        // logoId "" with triCode "ABC" gives "ABC".
        val teamId = if (boxScore.homeTeam.logoId.isNullOrEmpty()) boxScore.homeTeam.triCode else boxScore.homeTeam.logoId
        val awayTeamId = if (boxScore.awayTeam.logoId.isNullOrEmpty()) boxScore.awayTeam.triCode else boxScore.awayTeam.logoId
        // The logo variant is chosen from the card background colour (getCardBGColor): a light
        // background requests LIGHT logos, otherwise DARK.
        val bgLight =
            UiUtils.isLightBackground(card.style.getCardBGColor(context))
        val homeIcon = LogoFactory.logoUrl(
            teamId, if (bgLight) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK)
        val awayIcon = LogoFactory.logoUrl(
            awayTeamId, if (bgLight) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK)
        // The left-hand views carry the away_team ids, so the home logo goes there when home is on the left
        if (Config.useHomeTeamOnLeft) {
            // A blank URL skips the load and leaves that ImageView untouched. noPlaceholder means
            // the view shows no placeholder while the new image loads.
            if (awayIcon.isNotBlank()) {
                Picasso.get().load(awayIcon.trim()).noPlaceholder().into(homeTeamLogo)
            }
            if (homeIcon.isNotBlank()) {
                Picasso.get().load(homeIcon.trim()).noPlaceholder().into(awayTeamLogo)
            }
        } else {
            if (homeIcon.isNotBlank()) {
                Picasso.get().load(homeIcon.trim()).noPlaceholder().into(homeTeamLogo)
            }
            if (awayIcon.isNotBlank()) {
                Picasso.get().load(awayIcon.trim()).noPlaceholder().into(awayTeamLogo)
            }
        }

        // The records follow the same swap as the logos: with useHomeTeamOnLeft the home team's
        // overall, home and away records fill the left views and the away team's fill the right.
        if (Config.useHomeTeamOnLeft) {
            rightTeamOverallRecordValue.text = boxScore.awayTeam.record
            rightTeamHomeRecordValue.text = boxScore.awayTeam.homeRecord
            rightTeamAwayRecordValue.text = boxScore.awayTeam.awayRecord
            leftTeamOverallRecordValue.text = boxScore.homeTeam.record
            leftTeamHomeRecordValue.text = boxScore.homeTeam.homeRecord
            leftTeamAwayRecordValue.text = boxScore.homeTeam.awayRecord
        } else {
            rightTeamOverallRecordValue.text = boxScore.homeTeam.record
            rightTeamHomeRecordValue.text = boxScore.homeTeam.homeRecord
            rightTeamAwayRecordValue.text = boxScore.homeTeam.awayRecord
            leftTeamOverallRecordValue.text = boxScore.awayTeam.record
            leftTeamHomeRecordValue.text = boxScore.awayTeam.homeRecord
            leftTeamAwayRecordValue.text = boxScore.awayTeam.awayRecord
        }
    }

    /**
     * All twelve text views, labels and values alike, get the same primary colour; no secondary
     * colour is used on this card.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        awayTeamOverallRecordLabel.setTextColor(color)
        homeTeamOverallRecordLabel.setTextColor(color)
        awayTeamHomeRecordLabel.setTextColor(color)
        homeTeamHomeRecordLabel.setTextColor(color)
        awayTeamAwayRecordLabel.setTextColor(color)
        homeTeamAwayRecordLabel.setTextColor(color)
        leftTeamOverallRecordValue.setTextColor(color)
        rightTeamOverallRecordValue.setTextColor(color)
        leftTeamHomeRecordValue.setTextColor(color)
        rightTeamHomeRecordValue.setTextColor(color)
        leftTeamAwayRecordValue.setTextColor(color)
        rightTeamAwayRecordValue.setTextColor(color)
    }

    /**
     * The base class paints the card itself first, then the four horizontal separators and the
     * vertical one take the border colour.
     */
    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        separator1.setBackgroundColor(cardBorderColor)
        separator2.setBackgroundColor(cardBorderColor)
        separator3.setBackgroundColor(cardBorderColor)
        separator4.setBackgroundColor(cardBorderColor)
        verticalSeparator.setBackgroundColor(cardBorderColor)
    }

    /**
     * The separators are recoloured here too, so they keep the border colour whichever of the two
     * styling paths the base class takes.
     */
    override fun updateCardBackgroundImage(cardBackgroundImageUrl: String, cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        super.updateCardBackgroundImage(cardBackgroundImageUrl, cardBGColor, cardBorderColor, borderRadius)
        separator1.setBackgroundColor(cardBorderColor)
        separator2.setBackgroundColor(cardBorderColor)
        separator3.setBackgroundColor(cardBorderColor)
        separator4.setBackgroundColor(cardBorderColor)
        verticalSeparator.setBackgroundColor(cardBorderColor)
    }
}
