/*
 * Binds one game-score card and reports taps on it to mParticle. bind returns early when the card
 * has no data or no game item. Otherwise it reports an analytics minor built from the card and
 * game id, chooses each team's logo id, and picks light or dark logo URLs from the card's
 * background brightness. It then loads both logos with Picasso and applies the card style.
 * trackMParticleClick turns the game and card into navigation attributes and fires a matchSelect
 * event.
 */
package com.belravel.nba.mobile.home.recycler.scoresviewholders

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.analytics.MParticleAttributes
import com.belravel.nba.mobile.analytics.MParticleManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.scores.data.Game
import com.belravel.nba.mobile.util.LogoFactory
import uk.co.spurs.official.R

open class BaseScoresViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Both logos are nullable because a layout without these ids yields null, and the let blocks
     * below then skip loading.
     */
    private val homeTeamLogo: ImageView? = itemView.findViewById(R.id.card_schedule_new_home_team_logo)
    private val awayTeamLogo: ImageView? = itemView.findViewById(R.id.card_schedule_new_away_team_logo)

    override fun bind(card: ShadowCard) {
        val shadowCard: ShadowCard = card
        // Both early returns also skip updateStyling, so a recycled holder keeps whatever logos
        // and styling it showed before.
        if (shadowCard.data == null) return
        val game = Card.getGameScoresItem(shadowCard) ?: return

        overrideAnalyticsTypeMinor(
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                shadowCard.contentType,
                shadowCard.analyticsId,
                shadowCard.carouselPosition,
                game.game_id
            )
        )

        // TextUtils.isEmpty is true for both null and "", so either case falls back to the team's
        // triCode. A team with an empty logoId and triCode "ABC" therefore requests the logo for
        // "ABC".
        val homeTeamLogoId = if (!TextUtils.isEmpty(game.home_team.logoId)) game.home_team.logoId else game.home_team.triCode
        val awayTeamLogoId = if (!TextUtils.isEmpty(game.away_team.logoId)) game.away_team.logoId else game.away_team.triCode

        val (homeLogoUrl, awayLogoUrl) =
            if (UiUtils.isLightBackground(card.style.getCardBGColor(context)))
                Pair(
                    LogoFactory.logoUrl(homeTeamLogoId, LogoFactory.BackgroundType.LIGHT),
                    LogoFactory.logoUrl(awayTeamLogoId, LogoFactory.BackgroundType.LIGHT)
                )
            else
                Pair(
                    LogoFactory.logoUrl(homeTeamLogoId, LogoFactory.BackgroundType.DARK),
                    LogoFactory.logoUrl(awayTeamLogoId, LogoFactory.BackgroundType.DARK)
                )

        homeTeamLogo?.let {
            Picasso.get()
                .load(homeLogoUrl.trim())
                .placeholder(R.drawable.icon_teamlogo_default)
                .into(it)
        }

        awayTeamLogo?.let {
            Picasso.get()
                .load(awayLogoUrl.trim())
                .placeholder(R.drawable.icon_teamlogo_default)
                .into(it)
        }

        updateStyling(card.style)
    }

    fun trackMParticleClick(game: Game, card: ShadowCard) {
        val attributes = MParticleAttributes(cardView.major, cardView.minor)
        attributes.placementType = card.cardTypeMParticleString
        // adapterPosition is negative when the holder is not currently bound in the adapter. In
        // that case the carousel position is used instead. Both are zero-based and reported
        // one-based, so position 0 is sent as "1".
        if (adapterPosition >= 0) {
            attributes.position = (adapterPosition+1).toString()
        }
        else{
            attributes.position = (card.carouselPosition+1).toString()
        }
        attributes.matchID = game.game_id
        attributes.matchHostTeam = game.home_team.name
        attributes.matchOpponentTeam = game.away_team.name
        // For example, a home team named A and an away team named B give the match name "A - B".
        attributes.matchName = game.home_team.name + " - " + game.away_team.name
        attributes.competitionName = game.competitionName
        attributes.matchKickOff = game.mParticleDateString

        MParticleManager.trackNavigationEvent(MParticleManager.EventName.matchSelect, attributes)
    }
}
