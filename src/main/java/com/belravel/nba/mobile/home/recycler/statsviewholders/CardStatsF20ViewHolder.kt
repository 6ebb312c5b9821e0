/*
 * Shows a box score's recent games as a list of inflated items inside a flexbox container. bind
 * styles the card, asks the optional loader for data when the card has none, and binds whatever
 * stats item is present after that request. bindStatsCard clears the container and then builds one
 * item per game. Each item shows the winning team's logo or a tie marker, the tri-codes, scores,
 * venue, competition and date, and it gets its own bordered background from the card style. The
 * card-level background override does nothing, so only the items are painted.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobileapp.R

import java.text.ParseException

class CardStatsF20ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?): BaseViewHolder(itemView) {

    private val gamesContainer = itemView.findViewById<FlexboxLayout>(R.id.game_f20_items)

    override fun bind(card: ShadowCard) {
        val cardStyle = card.style
        updateStyling(cardStyle)

        // There is no else here: after the load request, the stats item is checked again and bound
        // if it is present.
        if (Card.getGameStatsItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        }

        Card.getGameStatsItem(card)?.let {
            bindStatsCard(it, card)
        }
    }

    /**
     * There is no super call, so the base class's card background and border painting is skipped.
     */
    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        // Setting BG color is handled separately for each item
    }

    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {
        cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
            card.contentType,
            card.analyticsId,
            card.carouselPosition,
            boxScore.gameId).also { overrideAnalyticsTypeMinor(it) }
        // Unlike the card-level logo choice elsewhere, this uses getBackgroundColor rather than
        // getCardBGColor to pick LIGHT or DARK logos.
        val bgLight =
            UiUtils.isLightBackground(card.style.getBackgroundColor(context))
        // Clearing first stops a rebind of a recycled holder from appending a second set of items.
        // An empty recentGames leaves the container empty.
        gamesContainer.removeAllViews()

        boxScore.recentGames.forEach { game ->
            val item = inflater.inflate(
                uk.co.spurs.official.R.layout.card_f20_item,
                gamesContainer,
                false
            ) as LinearLayout
            val itemContainer = item.findViewById<ViewGroup>(uk.co.spurs.official.R.id.card_f20_item_container)
            val gameDate = item.findViewById<TextView>(uk.co.spurs.official.R.id.game_date)
            val teamIcon = item.findViewById<ImageView>(uk.co.spurs.official.R.id.team_icon)
            val matchTie = item.findViewById<TextView>(uk.co.spurs.official.R.id.match_tie)
            val homeTeam = item.findViewById<TextView>(uk.co.spurs.official.R.id.home_team)
            val homeScore = item.findViewById<TextView>(uk.co.spurs.official.R.id.home_score)
            val awayTeam = item.findViewById<TextView>(uk.co.spurs.official.R.id.away_team)
            val awayScore = item.findViewById<TextView>(uk.co.spurs.official.R.id.away_score)
            val divider = item.findViewById<View>(com.belravel.vrplayer.R.id.divider)
            val venuName = item.findViewById<TextView>(uk.co.spurs.official.R.id.game_venue)
            val compName = item.findViewById<TextView>(uk.co.spurs.official.R.id.competition_name)

            // A null or empty winningTeamLogoId is shown as a tie: the logo is hidden and the tie
            // marker is shown. Otherwise isHomeWin picks which side's name and score are made
            // bold. Items are freshly inflated each time, so bold never carries over from an
            // earlier bind.
            if(!TextUtils.isEmpty(game.winningTeamLogoId)){
                if (game.isHomeWin) {
                    homeTeam.setTypeface(homeTeam.typeface, Typeface.BOLD)
                    homeScore.setTypeface(homeScore.typeface, Typeface.BOLD)
                } else {
                    awayTeam.setTypeface(awayTeam.typeface, Typeface.BOLD)
                    awayScore.setTypeface(awayScore.typeface, Typeface.BOLD)
                }
               // The default team-logo drawable is shown while the winner's logo loads.
               Picasso.get().load(
                    LogoFactory.logoUrl(
                        game.winningTeamLogoId,
                        if (bgLight) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK
                    )).placeholder(uk.co.spurs.official.R.drawable.icon_teamlogo_default)
                    .into(teamIcon)
                teamIcon.show()
                matchTie.hide()
            }else{
                teamIcon.hide()
                matchTie.show()
            }
            homeTeam.text = game.homeTriCode
            awayTeam.text = game.awayTriCode
            homeScore.text = game.homeScore
            awayScore.text = game.awayScore
            venuName.text = game.venue
            compName.text = game.competitionName
            // If the date cannot be parsed for the chosen format, the pre-formatted date_formatted
            // string is shown instead.
            try {
                gameDate.text = DateFormatter.formatDate(game.date, DateFormatter.DATE_FORMATTER_NEWS_SPAIN)
            }catch (ex: ParseException){
                gameDate.text = game.date_formatted
            }

            // Each item is styled separately: the divider takes the border colour, and the
            // container gets a rectangle filled with the card colour, a border width of 1 and the
            // card's corner radius.
            val cardStyle = card.style
            divider.setBackgroundColor(cardStyle.getCardBorderColor(context))
            itemContainer.background = GradientDrawable().getStyledRectangleDrawable(
                cardStyle.getCardBGColor(context),
                cardStyle.getCardBorderColor(context),
                1,
                cardStyle.cardCornerRadius.radiusInDp)
            // Team, score, venue and competition text use the primary colour, while the date uses
            // the secondary colour.
            homeTeam.setTextColor(cardStyle.getCardPrimaryTextColor(context))
            homeScore.setTextColor(cardStyle.getCardPrimaryTextColor(context))
            awayTeam.setTextColor(cardStyle.getCardPrimaryTextColor(context))
            awayScore.setTextColor(cardStyle.getCardPrimaryTextColor(context))
            venuName.setTextColor(cardStyle.getCardPrimaryTextColor(context))
            compName.setTextColor(cardStyle.getCardPrimaryTextColor(context))
            gameDate.setTextColor(cardStyle.getCardSecondaryTextColor(context))
            (matchTie.background as GradientDrawable).setColor(cardStyle.getCardBorderColor(context))
            matchTie.setTextColor(cardStyle.getCardPrimaryTintColor(context))
            // Items are added in recentGames order.
            gamesContainer.addView(item)
        }
    }
}
