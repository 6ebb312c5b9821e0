/*
 * Fills a schedule card in a recycler list with box score data: team logos, date or time, scores,
 * live clock, scoring events and a row of game centre buttons. bind asks the loader for data
 * whenever the card has no game stats item, applies the card style, and then binds the stats only
 * if they are already there. bindStatsCard sets texts and images, calls showHideViewsForGameState
 * to pick which views fit the box state, and rebuilds the buttons. The overridden styling
 * callbacks recolour texts, the live dot, separators and container backgrounds.
 * trackMParticleClick turns a game and card into a match-select navigation event.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.analytics.MParticleAttributes
import com.belravel.nba.mobile.analytics.MParticleManager
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData.BoxState
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity

import uk.co.spurs.official.R

/**
 * The loader is nullable, and a null loader means a card without stats is never asked to load; it
 * keeps only its styling.
 */
class CardScheduleD5ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    /**
     * Both logo views are nullable, so layouts without them still bind, because bindStatsCard
     * skips the image load when a view is null.
     */
    private val homeTeamLogo: ImageView? = itemView.findViewById(R.id.card_schedule_new_home_team_logo)
    private val awayTeamLogo: ImageView? = itemView.findViewById(R.id.card_schedule_new_away_team_logo)
    private val eventsContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_events_container)
    private val buttonsContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_buttons_container)
    private val gameClock: TextView = itemView.findViewById(R.id.card_schedule_new_live_state_clock)
    private val dataButtonSeparator: View = itemView.findViewById(R.id.card_schedule_separator)
    private val homeScore: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_score)
    private val awayScore: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_score)
    private val scoreSeparator: TextView = itemView.findViewById(R.id.card_schedule_score_separator)
    private val homeEvents: TextView = itemView.findViewById(R.id.card_schedule_home_events)
    private val awayEvents: TextView = itemView.findViewById(R.id.card_schedule_away_events)
    private val nonByeWeekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_non_bye_week_container)

    private val scoresContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_score_container)
    private val finalStateIndicator: TextView = itemView.findViewById(R.id.card_schedule_new_final_indicator)
    private val gameDate: TextView = itemView.findViewById(R.id.card_schedule_new_date)
    private val gameTime: TextView = itemView.findViewById(R.id.card_schedule_new_pregame_time)
    private val liveContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_live_container)
    private val liveIndicator: ImageView = itemView.findViewById(R.id.card_schedule_live_indicator_dot)


    /**
     * Styling runs on every bind, but stats are bound only if the card holds a game stats item
     * when it is read again after the load request; until then the card shows its styled empty
     * state.
     */
    override fun bind(card: ShadowCard) {
        if(Card.getGameStatsItem(card) == null){
            loader?.loadDataFor(card,adapterPosition)
        }

        val cardStyle = card.style
        // bindStatsCard runs after this and sets some colours itself from card.style (score
        // separator, button titles and separators), so those views take their colour from the
        // style on each stats bind.
        updateStyling(cardStyle)
        Card.getGameStatsItem(card)?.let { gameStatsItem ->
            bindStatsCard(gameStatsItem,card)
        }
    }

    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard){

        // The minor analytics type also carries the game id, so each game's card reports under its
        // own value.
        overrideAnalyticsTypeMinor(
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                card.contentType,
                card.analyticsId,
                card.carouselPosition,
                boxScore.gameId
            )
        )

        // An empty logoId falls back to the tri code, e.g. logoId "" with triCode "ABC" asks
        // LogoFactory for "ABC".
        val homeId = if (TextUtils.isEmpty(boxScore.homeTeam.logoId)) boxScore.homeTeam.triCode else boxScore.homeTeam.logoId
        val awayId = if (TextUtils.isEmpty(boxScore.awayTeam.logoId)) boxScore.awayTeam.triCode else boxScore.awayTeam.logoId

        var homeTeamLink: String
        var awayTeamLink: String
        // The logo variant follows the card background: a light background gets LIGHT logos and
        // anything else gets DARK.
        if (UiUtils.isLightBackground(card.style.getCardBGColor(context))) {
            homeTeamLink = LogoFactory.logoUrl(homeId, LogoFactory.BackgroundType.LIGHT)
            awayTeamLink = LogoFactory.logoUrl(awayId, LogoFactory.BackgroundType.LIGHT)
        } else {
            homeTeamLink = LogoFactory.logoUrl(homeId, LogoFactory.BackgroundType.DARK)
            awayTeamLink = LogoFactory.logoUrl(awayId, LogoFactory.BackgroundType.DARK)
        }

        if (homeTeamLogo != null) {
            // The URL is trimmed before loading, and Picasso shows the default team logo
            // placeholder while the request is pending.
            Picasso.get().load(homeTeamLink.trim())
                .placeholder(R.drawable.icon_teamlogo_default)
                .into(homeTeamLogo)
        }
        if (awayTeamLogo != null) {
            Picasso.get().load(awayTeamLink.trim())
                .placeholder(R.drawable.icon_teamlogo_default)
                .into(awayTeamLogo)
        }

        when{
            // A TBA game shows "TBD" in place of its formatted date, and the date shown never
            // includes the year.
            boxScore.isTBA -> gameDate.text = "TBD"
            else -> gameDate.text = boxScore.date_formatted_no_year
        }

        // The clock value is inserted into the localized live-clock format string.
        gameClock.text = String.format(context.getString(R.string.card_schedule_live_game_clock), boxScore.clock)
        homeScore.text = boxScore.homeTeam.score
        awayScore.text = boxScore.awayTeam.score
        gameTime.text = boxScore.time_formatted
        finalStateIndicator.text = boxScore.game_state
        scoreSeparator.setTextColor(card.style.getCardPrimaryTextColor(context))

        //Hide/show views based on game state
        val gameState = boxScore.box_state
        // States outside PREVIEW, FINAL and CURRENT change no visibility, so a recycled holder
        // keeps whatever the previous bind showed.
        showHideViewsForGameState(gameState)

        if(!boxScore.scoringPeriods.isNullOrEmpty()) {

            var homeEventsText = ""
            var awayEventsText = ""

            // Plays from all periods are joined per side, in order, as "description time", with ",
            // " between entries, e.g. two home plays "Goal 12'" and "Goal 40'" give "Goal 12',
            // Goal 40'".
            for(period in boxScore.scoringPeriods){

                for(play in period){
                    if(play.isHome){
                        if(TextUtils.isEmpty(homeEventsText)) {
                            homeEventsText += play.description + " " + play.time
                        } else {
                            homeEventsText += ", " + play.description + " " + play.time
                        }
                    } else {
                        if (TextUtils.isEmpty(awayEventsText)) {
                            awayEventsText += play.description + " " + play.time
                        } else {
                            awayEventsText += ", " + play.description + " " + play.time
                        }
                    }
                }
            }

            homeEvents.text = homeEventsText
            awayEvents.text = awayEventsText

            // The events block is shown only when at least one side has text; if periods exist but
            // hold no plays, its visibility is left as before.
            if(!TextUtils.isEmpty(homeEventsText) || !TextUtils.isEmpty(awayEventsText)) {
                dataButtonSeparator.show()
                eventsContainer.show()
            }

        } else {
            dataButtonSeparator.hide()
            eventsContainer.hide()
        }

        //check for buttons in the response
        if(!boxScore.gameCenterButtons.isNullOrEmpty()) {

            // Old buttons are cleared first, because the holder is recycled and each bind would
            // otherwise add another set.
            buttonsContainer.removeAllViews()
            buttonsContainer.show()

            boxScore.gameCenterButtons.forEachIndexed { index, button ->
                val buttonView = LayoutInflater.from(context).inflate(R.layout.card_schedule_new_button, buttonsContainer, false) as LinearLayout

                // Zero width with weight 1 splits the row evenly, so three buttons each take a
                // third.
                buttonView.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)

                val buttonTitle: TextView = buttonView.findViewById(R.id.card_schedule_new_button_title)
                val buttonIcon: ImageView = buttonView.findViewById(R.id.card_schedule_new_button_image)
                val buttonSeparator: View = buttonView.findViewById(R.id.card_schedule_new_button_separator)
                val buttonHolder: ViewGroup = buttonView.findViewById(R.id.card_schedule_new_button_holder)

                // Three cases: image only, title only, and the rest, which covers both fields set
                // and both blank.
                when {
                    !button.ImageURL.isNullOrBlank() && button.title.isNullOrBlank() -> {
                        buttonIcon.show()
                        buttonTitle.hide()

                        Picasso.get().load(button.ImageURL.trim()).into(buttonIcon)
                    }

                    !button.title.isNullOrBlank() && button.ImageURL.isNullOrBlank() -> {
                        buttonIcon.hide()
                        buttonTitle.show()

                        buttonTitle.text = button.title

                    }

                    else -> {
                        buttonIcon.show()
                        buttonTitle.show()

                        buttonTitle.text = button.title
                        // The 5dp left padding separates the title from the icon shown beside it.
                        buttonTitle.setPadding(UiUtils.dpToPixels(5),0,0,0)

                        // In this case the icon is loaded only when a URL exists; with both fields
                        // blank, an empty icon and an empty title are shown.
                        if (!button.ImageURL.isNullOrBlank()) {
                            Picasso.get().load(button.ImageURL.trim()).into(buttonIcon)
                        }
                    }
                }

                buttonView.setOnClickListener {
                    // Links that isYCLink accepts go to YCUrlResolver as a push-top launch, and
                    // nothing happens if get() returns null; every other link opens WebActivity
                    // with the URL string in the extra.
                    if(button.ycUrl.isYCLink()) {
                        YCUrlResolver.get()?.resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                    } else {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("Web activity extra url", button.ycUrl.toStringUrl())
                        context.startActivity(intent)
                    }
                }

                buttonTitle.setTextColor(card.style.getCardPrimaryTextColor(context))
                buttonSeparator.setBackgroundColor(card.style.getCardBorderColor(context))

                // Only the last button hides its separator, so separators appear only between
                // buttons: with three buttons, indices 0 and 1 keep theirs and index 2 hides it.
                if(index == boxScore.gameCenterButtons.size -1) {
                    buttonSeparator.hide()
                }

                buttonsContainer.addView(buttonView)
            }
        } else {
            buttonsContainer.hide()
        }
    }

    /**
     * PREVIEW shows date and kick-off time without scores, FINAL shows scores, the final indicator
     * and the date, and CURRENT shows scores and the live container while hiding both date and
     * time.
     */
    fun showHideViewsForGameState(type: BoxState) {
        when(type) {
            BoxState.PREVIEW -> {
                awayScore.hide()
                homeScore.hide()
                gameDate.show()
                finalStateIndicator.hide()
                nonByeWeekContainer.show()
                scoresContainer.hide()
                liveContainer.hide()
                gameTime.show()
            }
            BoxState.FINAL -> {
                awayScore.show()
                homeScore.show()
                finalStateIndicator.show()
                scoresContainer.show()
                gameDate.show()
                nonByeWeekContainer.show()
                liveContainer.hide()
                gameTime.hide()
            }
            BoxState.CURRENT -> {
                awayScore.show()
                homeScore.show()
                finalStateIndicator.hide()
                liveContainer.show()
                nonByeWeekContainer.show()
                scoresContainer.show()
                gameTime.hide()
                gameDate.hide()
            }
            else -> {}
        }
    }

    /**
     * The score separator and button titles are not recoloured here; bindStatsCard sets them from
     * the card style.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        gameDate.setTextColor(color)
        gameTime.setTextColor(color)
        finalStateIndicator.setTextColor(color)
        awayScore.setTextColor(color)
        homeScore.setTextColor(color)
        gameClock.setTextColor(color)
        homeEvents.setTextColor(color)
        awayEvents.setTextColor(color)
    }

    /**
     * The base tint runs first, and then the live dot is tinted with the same colour.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)
        liveIndicator.setColorFilter(color)
    }

    /**
     * Each container gets its own new GradientDrawable built from the same colours and radius with
     * a border width of 1, so the two containers share no drawable.
     */
    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        dataButtonSeparator.setBackgroundColor(cardBorderColor)

        nonByeWeekContainer.background = GradientDrawable().getStyledRectangleDrawable(cardBGColor,cardBorderColor,1,borderRadius)
        buttonsContainer.background = GradientDrawable().getStyledRectangleDrawable(cardBGColor,cardBorderColor,1,borderRadius)
    }


    /**
     * Position is 1-based: a bound holder uses adapterPosition, e.g. 0 becomes "1", and when it is
     * negative, as RecyclerView's NO_POSITION is, the card's carousel position is used.
     */
    fun trackMParticleClick(game: BoxScoreData, card: ShadowCard) {
        var attributes = MParticleAttributes(cardView.major, cardView.minor)
        attributes.placementType = card.cardTypeMParticleString
        if (adapterPosition >= 0)
            attributes.position = (adapterPosition + 1).toString()
        else
            attributes.position = (card.carouselPosition + 1).toString()
        attributes.matchID = game.gameId
        val hostTeam = game.homeTeam.name
        val opponentTeam = game.awayTeam.name
        attributes.matchHostTeam = hostTeam
        attributes.matchOpponentTeam = opponentTeam
        // The match name joins host and opponent, e.g. "Home - Away".
        attributes.matchName = "$hostTeam - $opponentTeam"
        attributes.competitionName = game.competitionName
        attributes.matchKickOff = game.mParticleDateString

        // The filled attributes are sent as a matchSelect navigation event.
        MParticleManager.trackNavigationEvent(
            MParticleManager.EventName.matchSelect,
            attributes
        )
    }
}
