/*
 * Binds a home-screen card that previews a team's next game: both team logos, the game date, the
 * start time and a tap action. bind passes the card's box score, if there is one, to
 * bindStatsCard. That method works out which team plays at home in the upcoming game, loads both
 * logos, formats the date with a text fallback, and sets a click handler. The handler either
 * resolves a deep link or opens the game stats screen, then always reports a match-select
 * analytics event through trackMParticleClick.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.analytics.MParticleAttributes
import com.belravel.nba.mobile.analytics.MParticleManager
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.PresetItemViewResolver
import com.belravel.nba.mobile.home.recycler.statsviewholders.BaseStatsViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobileapp.R

class CardScheduleD10ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader) {

    private val awayTeamLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_away_team_logo)
    private val homeTeamLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_home_team_logo)
    private val dateView: TextView = itemView.findViewById(R.id.card_schedule_date)
    private val timeView: TextView = itemView.findViewById(R.id.card_schedule_time)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        // Without a box score only the base binding runs, so the logos, date and time keep
        // whatever they last showed.
        Card.getGameStatsItem(card)?.let {
            bindStatsCard(it, card)
        }
    }

    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, boxScore.gameId))
        cardStatTitle.text = "NEXT GAME"
        // Despite its name, this holds the logo of the team the box score is about (home team if
        // isHome, else away team). The tricode is used when the logo id is empty.
        val awayLogoId: String = if (boxScore.isHome) {
            if (!TextUtils.isEmpty(boxScore.homeTeam.logoId)) {
                boxScore.homeTeam.logoId
            } else {
                boxScore.homeTeam.triCode
            }
        } else {
            if (!TextUtils.isEmpty(boxScore.awayTeam.logoId)) {
                boxScore.awayTeam.logoId
            } else {
                boxScore.awayTeam.triCode
            }
        }
        // The upcoming game's home slot gets the box score team when upcomingGame.home is true,
        // otherwise the opponent. For example, home = false puts the opponent's logo on the right.
        val homeLogoId: String = if (boxScore.upcomingGame.home) {
            awayLogoId
        } else {
            if (!TextUtils.isEmpty(boxScore.upcomingGame.opponent.logoId)) {
                boxScore.upcomingGame.opponent.logoId
            } else {
                boxScore.upcomingGame.opponent.tricode
            }
        }

        // This mirrors homeLogoId, so each of the two teams fills exactly one slot.
        val departingAwayLogoId: String = if (boxScore.upcomingGame.home) {
            if (!TextUtils.isEmpty(boxScore.upcomingGame.opponent.logoId)) {
                boxScore.upcomingGame.opponent.logoId
            } else {
                boxScore.upcomingGame.opponent.tricode
            }

        } else {
            awayLogoId
        }

        val homeT: String? = LogoFactory.logoUrl(homeLogoId, LogoFactory.BackgroundType.LIGHT)
        val awayT: String? = LogoFactory.logoUrl(departingAwayLogoId, LogoFactory.BackgroundType.LIGHT)
        // A null or blank URL skips the load, and the ImageView keeps its current image. Trimming
        // stops stray whitespace from breaking the request.
        if (!homeT.isNullOrBlank()) {
            Picasso.get().load(homeT.trim()).noPlaceholder().into(homeTeamLogo)
        }
        if (!awayT.isNullOrBlank()) {
            Picasso.get().load(awayT.trim()).noPlaceholder().into(awayTeamLogo)
        }

        // Any exception from reading or formatting the date falls back to the raw dateText instead
        // of failing the bind.
        try {
            val date = boxScore.upcomingGame.dateObject
            dateView.text = DateFormatter.formatDateToString(
                context,
                date.time,
                false,
                false,
                Config.internationalDateFormat
            )
        } catch (e: Exception) {
            DLog.e("Invalid date format in Media Card. Using default format", e)
            dateView.text = boxScore.upcomingGame.dateText
        }

        // For example, "19:30" in the NBA shows "19:30 TIPOFF". In a league without a word, the
        // text ends with a trailing space.
        timeView.text = "${boxScore.upcomingGame.dateTime} ${getLeagueSpecificKickOffText()}"

        // The analytics event is sent after both branches, whether a link was resolved or the
        // stats screen was opened.
        setCardOnClickAction {
            if (!TextUtils.isEmpty(boxScore.upcomingGame.cardData.clickthroughURL)) {
                // Open deeplink if not empty
                YCUrlResolver.get()?.resolveUrl(boxScore.upcomingGame.cardData.clickthroughURL, context)
            } else {
                // Open game stats view pager
                val intent = Intent(context, GameStatsTabActivity::class.java)
                // The extra keys are literal strings, so the receiving activity must read exactly
                // these keys.
                intent.putExtra("Game stats tab activity extra game id", boxScore.gameId)
                intent.putExtra("Game stats tab activity extra selected type", 3)
                context.startActivity(intent)
            }
            trackMParticleClick(boxScore, card)
        }
    }

    /**
     * Only the three text views are recoloured; the logos are left untouched.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        cardStatTitle.setTextColor(color)
        dateView.setTextColor(color)
        timeView.setTextColor(color)
    }

    /**
     * This reads the league each time it is called, so it follows whatever League.getLeague
     * returns at bind time.
     */
    fun getLeagueSpecificKickOffText(): String {
        return when (PresetItemViewResolver.League.getLeague()) {
            PresetItemViewResolver.League.NBA -> "TIPOFF"
            PresetItemViewResolver.League.NFL -> "KICKOFF"
            else -> ""
        }
    }

    fun trackMParticleClick(game: BoxScoreData, card: ShadowCard) {
        val mParticleAttributes = MParticleAttributes(cardView.major, cardView.minor)
        mParticleAttributes.placementType = card.cardTypeMParticleString
        // The position is 1-based. A negative adapterPosition (holder not attached) falls back to
        // carouselPosition, so carousel slot 2 reports "3".
        if (adapterPosition >= 0) {
            mParticleAttributes.position = (adapterPosition + 1).toString()
        } else {
            mParticleAttributes.position = (card.carouselPosition + 1).toString()
        }
        mParticleAttributes.matchID = game.gameId
        // Host and opponent come from the box score's home and away teams, not from the upcoming
        // game shown on the card.
        val homeTeam = game.homeTeam.name
        val awayTeam = game.awayTeam.name
        mParticleAttributes.matchHostTeam = homeTeam
        mParticleAttributes.matchOpponentTeam = awayTeam
        mParticleAttributes.matchName = "$homeTeam - $awayTeam"
        mParticleAttributes.competitionName = game.competitionName
        mParticleAttributes.matchKickOff = game.mParticleDateString
        MParticleManager.trackNavigationEvent(MParticleManager.EventName.matchSelect, mParticleAttributes)
    }
}
