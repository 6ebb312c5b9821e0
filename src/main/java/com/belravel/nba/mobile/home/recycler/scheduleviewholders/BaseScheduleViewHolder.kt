/*
 * Binds a schedule card showing the two teams' logos and opens the match when tapped. bind exits
 * early when the card has no data or no schedule game. Otherwise it tags analytics with the game
 * id, works out which side is home and loads each logo in the light or dark variant that matches
 * the card background. It then installs the click action and applies styling last. The click
 * resolves the game's clickthrough link or opens the game stats screen, and trackMParticleClick
 * then reports a matchSelect event naming host and opponent.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.analytics.MParticleAttributes
import com.belravel.nba.mobile.analytics.MParticleManager
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

import uk.co.spurs.official.R

open class BaseScheduleViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * These views are nullable because findViewById finds nothing when the layout lacks the view,
     * and bind then skips loading that logo.
     */
    private val homeTeamLogo: ImageView? = itemView.findViewById(R.id.card_schedule_new_home_team_logo)
    private val awayTeamLogo: ImageView? = itemView.findViewById(R.id.card_schedule_new_away_team_logo)

    override fun bind(card: ShadowCard) {

        // Both early returns happen before the click action and styling are set, so an unusable
        // card changes nothing on the holder.
        if (card.data == null) {
            return
        }

        val scheduleItem = Card.getScheduleItem(card)
        if (scheduleItem == null) {
            return
        }

        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, scheduleItem.id))

        // The home logo belongs to scheduleItem.team when home is true and to the opponent
        // otherwise. Each side prefers logoId and falls back to tricode when logoId is null or
        // empty.
        val teamLogo : String = if (scheduleItem.home) { // home game
            if (!TextUtils.isEmpty(scheduleItem.team.logoId)) scheduleItem.team.logoId else scheduleItem.team.tricode
        } else { // away game
            if (!TextUtils.isEmpty(scheduleItem.opponent.logoId)) scheduleItem.opponent.logoId else scheduleItem.opponent.tricode
        }

        val opponentTeamLogo : String = if (scheduleItem.home) { // home game
            if (!TextUtils.isEmpty(scheduleItem.opponent.logoId)) scheduleItem.opponent.logoId else scheduleItem.opponent.tricode
        } else { // away game
            if (!TextUtils.isEmpty(scheduleItem.team.logoId)) scheduleItem.team.logoId else scheduleItem.team.tricode
        }

        val homeLogoPath : String
        val awayLogoPath : String
        // A single background check picks the same light or dark logo variant for both teams.
        if (UiUtils.isLightBackground(card.style.getCardBGColor(context))) {
            homeLogoPath = LogoFactory.logoUrl(teamLogo, LogoFactory.BackgroundType.LIGHT)
            awayLogoPath = LogoFactory.logoUrl(opponentTeamLogo, LogoFactory.BackgroundType.LIGHT)
        } else {
            homeLogoPath = LogoFactory.logoUrl(teamLogo, LogoFactory.BackgroundType.DARK)
            awayLogoPath = LogoFactory.logoUrl(opponentTeamLogo, LogoFactory.BackgroundType.DARK)
        }

        homeTeamLogo?.let {
            Picasso.get()
                .load(homeLogoPath.trim())
                .placeholder(R.drawable.icon_teamlogo_default)
                .into(it)
        }
        awayTeamLogo?.let {
            Picasso.get()
                .load(awayLogoPath.trim())
                .placeholder(R.drawable.icon_teamlogo_default)
                .into(it)
        }

        setCardOnClickAction {
            // A non-empty clickthrough URL wins; otherwise game stats opens for this game id, and
            // tracking runs after either branch.
            if (!TextUtils.isEmpty(scheduleItem.getCardData().clickthroughURL)) {
                YCUrlResolver.get()?.resolveUrl(scheduleItem.cardData.clickthroughURL, context); // clickthrough
            } else { // no clickthrough, open the game stats screen
                val intent = Intent(context, GameStatsTabActivity::class.java)
                intent.putExtra("Game stats tab activity extra game id", scheduleItem.id)
                intent.putExtra("Game stats tab activity extra selected type", 3)
                context.startActivity(intent)
            }
            trackMParticleClick(scheduleItem, card)
        }

        val style = card.style
        updateStyling(style)
    }

    fun trackMParticleClick(game: ScheduleGame, card: ShadowCard) {

        val attributes = MParticleAttributes(cardView.major, cardView.minor)

        // The host is whichever side plays at home, so for an away game matchName reads as
        // "opponent name - team name".
        val hostName = if(game.home) { game.team.name } else { game.opponent.name }
        val opponentName = if(game.home) { game.opponent.name } else { game.team.name }

        attributes.placementType = card.cardTypeMParticleString
        // This uses the same 1-based rule as the roster card: adapterPosition 0 gives "1", and a
        // negative one falls back to carouselPosition + 1.
        attributes.position = if (adapterPosition >= 0) (adapterPosition + 1).toString() else (card.carouselPosition + 1).toString()
        attributes.matchID = game.id
        attributes.matchHostTeam = hostName
        attributes.matchOpponentTeam = opponentName
        attributes.matchName = "$hostName - $opponentName"
        attributes.competitionName = game.competition
        attributes.matchKickOff = game.mParticleDateString

        MParticleManager.trackNavigationEvent(MParticleManager.EventName.matchSelect, attributes)
    }
}
