/*
 * Fills a recycled home-feed card with one match's shots-on-target figures for both teams, or asks
 * a loader for the data when the card has none yet. The bind method applies the card's style first
 * and then branches: with no game stats item it passes the card and its adapter position to the
 * loader, otherwise it hands the box score to bindStatsCard. That method fills the logos, borders,
 * numbers and side highlighting from the box score and the card style. The text color override
 * recolors every text view the card shows.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobileapp.R

/**
 * The loader is nullable, and if it is null a card without stats data is only styled and left
 * unfilled.
 */
class CardStatsE19ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    private val awayTeamLogo: ImageView = itemView.findViewById(R.id.card_stats_away_team_logo)
    private val homeTeamLogo: ImageView = itemView.findViewById(R.id.card_stats_home_team_logo)

    private val homeTotalShotsTitle: TextView = itemView.findViewById(R.id.home_stat_total_shots_title)
    private val homeTotalShotsValue: TextView = itemView.findViewById(R.id.home_stat_total_shots_value)

    private val homeShotsOnTarget: TextView = itemView.findViewById(R.id.home_shots_on_target)
    private val homeShotsOffTarget: TextView = itemView.findViewById(R.id.home_shots_off_target)

    private val awayTotalShotsTitle: TextView = itemView.findViewById(R.id.away_stat_total_shots_title)
    private val awayTotalShotsValue: TextView = itemView.findViewById(R.id.away_stat_total_shots_value)

    private val awayShotsOnTarget: TextView = itemView.findViewById(R.id.away_shots_on_target)
    private val awayShotsOffTarget: TextView = itemView.findViewById(R.id.away_shots_off_target)

    private val homeBG: View = itemView.findViewById(R.id.card_stats_soccer_view_home_BG)
    private val awayBG: View = itemView.findViewById(R.id.card_stats_soccer_view_away_BG)

    private val homeTotalShotsContainer: ViewGroup = itemView.findViewById(R.id.card_stats_home_team_stat_container)
    private val awayTotalShotsContainer: ViewGroup = itemView.findViewById(R.id.card_stats_away_team_stat_container)

    /**
     * Styling runs before the data check, so a card still waiting for the loader already shows its
     * colors.
     */
    override fun bind(card: ShadowCard) {
        val style: Style = card.style
        updateStyling(style)
        if (Card.getGameStatsItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        } else {
            val score: BoxScoreData? = Card.getGameStatsItem(card)
            if (score != null)
                bindStatsCard(score, card)
        }
    }

    /**
     * Every value shown comes from the shots-on-target stat; the analytics minor type is rebuilt
     * per bind because it includes the game id.
     */
    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {

        val analyticsMinor = cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                card.contentType,
                card.analyticsId,
                card.carouselPosition, boxScore.gameId)
        overrideAnalyticsTypeMinor(analyticsMinor)

        // TextUtils.isEmpty is true for both null and "", so either case falls back to the team
        // tri-code.
        val homeLogo =
                if (!TextUtils.isEmpty(boxScore.homeTeam.logoId)) {
                    boxScore.homeTeam.logoId
                } else {
                    boxScore.homeTeam.triCode
                }
        val awayLogo =
                if (!TextUtils.isEmpty(boxScore.awayTeam.logoId)) {
                    boxScore.awayTeam.logoId
                } else {
                    boxScore.awayTeam.triCode
                }

        // The card's background color decides whether the LIGHT or DARK logo variant is requested,
        // and both teams get the same variant.
        val isLightBackground = UiUtils.isLightBackground(card.style.getCardBGColor(context))
        val homeLogoUrl = LogoFactory.logoUrl(homeLogo, if (isLightBackground) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK)
        val awayLogoUrl = LogoFactory.logoUrl(awayLogo, if (isLightBackground) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK)

        // The URL is trimmed before loading, and the default team logo shows until Picasso
        // finishes the load.
        Picasso.get()
                .load(homeLogoUrl.trim())
                .placeholder(uk.co.spurs.official.R.drawable.icon_teamlogo_default)
                .into(homeTeamLogo)

        Picasso.get()
                .load(awayLogoUrl.trim())
                .placeholder(uk.co.spurs.official.R.drawable.icon_teamlogo_default)
                .into(awayTeamLogo)

        // The cast needs each container's background to be a GradientDrawable in the layout; any
        // other drawable type throws ClassCastException here.
        val homeTotalShotsBackground = homeTotalShotsContainer.background as GradientDrawable
        homeTotalShotsBackground.setColor(Color.TRANSPARENT)
        homeTotalShotsBackground.setStroke(UiUtils.dpToPixels(1), card.style.getCardBorderColor(context))

        val awayTotalShotsBackground = awayTotalShotsContainer.background as GradientDrawable
        awayTotalShotsBackground.setColor(Color.TRANSPARENT)
        awayTotalShotsBackground.setStroke(UiUtils.dpToPixels(1), card.style.getCardBorderColor(context))

        homeShotsOnTarget.text = boxScore.shotsOnTargetStat.homeValue
        awayShotsOnTarget.text = boxScore.shotsOnTargetStat.awayValue

        // The "max" field is shown as the team's total shots.
        homeTotalShotsValue.text = boxScore.shotsOnTargetStat.homeMax
        awayTotalShotsValue.text = boxScore.shotsOnTargetStat.awayMax

        homeTotalShotsTitle.text = boxScore.shotsOnTargetStat.name
        awayTotalShotsTitle.text = boxScore.shotsOnTargetStat.name

        // Off-target shots are derived rather than read from the data: total minus on-target, so
        // homeMax "12" and homeValue "5" give "7".
        homeShotsOffTarget.text = String.format("%d", boxScore.shotsOnTargetStat.getValueAsInt(boxScore.shotsOnTargetStat.homeMax) - boxScore.shotsOnTargetStat.getValueAsInt(boxScore.shotsOnTargetStat.homeValue))
        awayShotsOffTarget.text = String.format("%d", boxScore.shotsOnTargetStat.getValueAsInt(boxScore.shotsOnTargetStat.awayMax) - boxScore.shotsOnTargetStat.getValueAsInt(boxScore.shotsOnTargetStat.awayValue))

        // Two new drawables are built on every bind, so a recycled row never keeps the previous
        // match's highlighting. Despite its name, simpleCircle is also a rectangle.
        val transparentBackground = GradientDrawable()
        transparentBackground.shape = GradientDrawable.RECTANGLE

        val simpleCircle = GradientDrawable()

        simpleCircle.shape = GradientDrawable.RECTANGLE
        simpleCircle.setColor(card.style.getCardSecondaryTextColor(context))
        simpleCircle.setStroke(UiUtils.dpToPixels(2), card.style.getCardSecondaryTextColor(context))

        transparentBackground.setColor(card.style.getCardPrimaryTintColor(context))
        transparentBackground.setStroke(UiUtils.dpToPixels(2), card.style.getCardPrimaryTintColor(context))
        // The client club's side gets the primary tint color and the opposing side gets the
        // secondary text color, so the highlight follows the club whether it plays at home or
        // away.
        if (boxScore.clientIsHome) {
            homeBG.background = transparentBackground
            awayBG.background = simpleCircle
        } else {
            awayBG.background = transparentBackground
            homeBG.background = simpleCircle
        }
    }

    /**
     * Only the eight stat text views change color here; the logos and side backgrounds keep their
     * colors.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        homeTotalShotsTitle.setTextColor(color)
        homeTotalShotsValue.setTextColor(color)
        homeShotsOnTarget.setTextColor(color)
        homeShotsOffTarget.setTextColor(color)
        awayTotalShotsTitle.setTextColor(color)
        awayTotalShotsValue.setTextColor(color)
        awayShotsOnTarget.setTextColor(color)
        awayShotsOffTarget.setTextColor(color)
    }
}
