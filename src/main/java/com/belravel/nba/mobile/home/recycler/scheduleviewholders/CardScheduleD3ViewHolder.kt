/*
 * Binds one schedule card to a single game row that shows the teams, date, venue, scores, live
 * clock, bye-week logo and a row of action buttons. bind reads the schedule item from the card,
 * fills every text view, then calls showHideViewsForGameState so the game type decides which of
 * those views are visible. Card tapping either resolves the item's clickthrough URL or opens the
 * game stats screen, and then logs the tap through trackMParticleClick. The update*Color overrides
 * are called separately to recolour the same views from the card style.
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
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nba.mobileapp.R

/**
 * View holder whose views are all looked up once from itemView and then reused, so every bind must
 * overwrite or re-hide whatever a previous game left behind.
 */
class CardScheduleD3ViewHolder(itemView: View):BaseScheduleViewHolder(itemView) {
    /**
     * Holds the buttons inflated in bind; it is emptied and refilled on each bind that has
     * buttons.
     */
    private val buttonsContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_buttons_container)
    // The Game clock when the game is in the "current" state
    private val gameClock: TextView = itemView.findViewById(R.id.card_schedule_new_live_state_clock)
    // The Separator for buttons.
    private val dataButtonSeparator: View = itemView.findViewById(R.id.card_schedule_button_divider)
    // Home team score
    private val homeScore: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_score)
    // Away team score
    private val awayScore: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_score)
    // The Separator between the two scores
    private val scoreSeparator: TextView = itemView.findViewById(R.id.card_schedule_score_separator)
    // The home team tri-code
    private val homeTeamTricode: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_tricode)
    // The away team tri-code
    private val awayTeamTricode: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_tricode)
    // The Name of the Game Competition.
    private val competitionText: TextView = itemView.findViewById(R.id.card_schedule_competition_name)
    // The Container for bye week text
    private val byeweekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_bye_week_container)
    // The Container for non bye week text/views
    private val nonByeWeekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_non_bye_week_container)
    // The Container for the scores, for use when game is in final/current states
    private val scoresContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_score_container)
    // The Container for the competition name text
    private val competitionContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_competition_container)
    // Team logo shown in the bye week state.
    private val byeWeekLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_bye_week_logo)
    // Text shown in the bye week state.
    private val byeWeekText: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_text)
    // Game state text for finished games
    private val finalStateIndicator: TextView = itemView.findViewById(R.id.card_schedule_new_final_indicator)
    // Text for game date
    private val gameDate: TextView = itemView.findViewById(R.id.card_schedule_new_date)
    // Text for game time
    private val gameTime: TextView = itemView.findViewById(R.id.card_schedule_new_pregame_time)
    // The venue for the game
    private val gameVenue: TextView = itemView.findViewById(R.id.card_schedule_new_venue)
    // Bye week record
    private val byeWeekTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_record)
    // Container for current game state
    private val liveContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_live_container)
    // Small Dot indicator that game is live.
    private val liveIndicator: ImageView = itemView.findViewById(R.id.card_schedule_live_indicator_dot)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        // With no card data, nothing below runs, so the views keep the content from whatever was
        // bound to this holder before.
        if (card.data == null) return;

        // A null schedule item skips all binding below except what super.bind already did.
        val scheduleItem = Card.getScheduleItem(card)

        scheduleItem?.let {
            // Prefers the team's logoId and falls back to its tricode when logoId is null or
            // empty; the result is only used to build the bye-week logo URL.
            val teamSymbol =
                if (!TextUtils.isEmpty(it.team.logoId)) {
                    it.team.logoId
                } else {
                    it.team.tricode
                }

            // Maps team and opponent onto the home and away slots: with home true, team "TOT" and
            // opponent "ARS" give home "TOT" and away "ARS", and with home false the two swap.
            val homeTeamText: String = if (scheduleItem.home) scheduleItem.team.tricode else scheduleItem.opponent.tricode
            val awayTeamText: String = if (scheduleItem.home) scheduleItem.opponent.tricode else scheduleItem.team.tricode

            homeTeamTricode.text =  homeTeamText
            awayTeamTricode.text = awayTeamText
            // Games flagged isTBA show "TBD" instead of the formatted date.
            gameDate.text = if (scheduleItem.isTBA) "TBD" else scheduleItem.date_formatted_no_year
            gameVenue.text = scheduleItem.venue

            // The clock is filled in through a string resource format, so the resource's
            // placeholder decides where the clock value appears.
            val runningFormat = context.getString(uk.co.spurs.official.R.string.card_schedule_live_game_clock)
            gameClock.text = String.format(runningFormat, scheduleItem.clock)

            homeScore.text = scheduleItem.home_score
            awayScore.text = scheduleItem.away_score
            gameTime.text = scheduleItem.time_formatted
            competitionText.text = scheduleItem.scheduleHeader
            finalStateIndicator.text = scheduleItem.state

            // Matches the separator between the scores to the card's primary text colour, which
            // updateCardPrimaryTextColor does not cover.
            scoreSeparator.setTextColor(card.style.getCardPrimaryTextColor(context))

            if (scheduleItem.type == ScheduleGame.Type.BYE) {
                // Picks the logo variant from the card background: a light background asks
                // LogoFactory for the LIGHT logo, anything else for DARK.
                val teamLogoBackgroundType = if (UiUtils.isLightBackground(card.style.getCardBGColor(context))) {
                    LogoFactory.BackgroundType.LIGHT
                } else {
                    LogoFactory.BackgroundType.DARK
                }
                val teamLogoUrl = LogoFactory.logoUrl(teamSymbol, teamLogoBackgroundType)

                // The logo is only requested when the URL is not null or blank, and it is trimmed
                // before loading; otherwise byeWeekLogo keeps whatever image it already had.
                if (teamLogoUrl.isNullOrBlank().not()) {
                    Picasso.get().load(teamLogoUrl!!.trim())
                        .placeholder(uk.co.spurs.official.R.drawable.icon_teamlogo_default)
                        .into(byeWeekLogo)
                }

                val teamRecord = scheduleItem.team.record

                // The record view is shown only for a non-empty record, and nothing here hides it
                // when the record is empty.
                if (teamRecord.isNotEmpty()) {
                    byeWeekTeamRecord.text = scheduleItem.team.record
                    show(byeWeekTeamRecord)
                }

            }

            val gameType = scheduleItem.type
            // Visibility is set after all texts are filled, so only the views that apply to this
            // game type end up on screen.
            showHideViewsForGameState(gameType)

            // Live games get a fill and border both in the tertiary tint; other types use a
            // primary tint fill with a tertiary tint border.
            if (scheduleItem.type == ScheduleGame.Type.CURRENT) {
                competitionContainer.background = GradientDrawable().getStyledRectangleDrawable(
                    card.style.getCardTertiaryTintColor(context),
                    card.style.getCardTertiaryTintColor(context),
                    0,
                    0
                )
            } else {
                competitionContainer.background = GradientDrawable().getStyledRectangleDrawable(
                    card.style.getCardPrimaryTintColor(context),
                    card.style.getCardTertiaryTintColor(context),
                    0,
                    0
                )
            }

            // A non-empty clickthrough URL is handed to YCUrlResolver, and nothing opens if
            // YCUrlResolver.get() returns null; otherwise the game stats screen starts with this
            // game's id. The click is tracked in both cases.
            this.setCardOnClickAction(View.OnClickListener {

                if (TextUtils.isEmpty(scheduleItem.cardData.clickthroughURL).not()) {
                    YCUrlResolver.get()?.resolveUrl(scheduleItem.cardData.clickthroughURL, context)
                } else {
                    val i = Intent(context, GameStatsTabActivity::class.java)
                    i.putExtra("Game stats tab activity extra game id", scheduleItem.id)
                    i.putExtra("Game stats tab activity extra selected type", 3)
                    context.startActivity(i)
                }
                trackMParticleClick(scheduleItem,card)

            })

            // Buttons are rebuilt only when the list is non-null and has at least one entry;
            // otherwise the container and its divider are hidden.
            if ((scheduleItem.buttons != null && scheduleItem.buttons.size > 0)) {
                // Clears buttons from an earlier bind so a recycled holder does not pile up
                // duplicates.
                buttonsContainer.removeAllViews()

                show(buttonsContainer)
                show(dataButtonSeparator)
                dataButtonSeparator.setBackgroundColor(card.style.getCardBorderColor(context))

                var buttonCount = 0

                scheduleItem.buttons.forEach { button ->
                    val buttonLayout = LayoutInflater.from(context).inflate(
                        uk.co.spurs.official.R.layout.card_schedule_new_button,
                        buttonsContainer,
                        false
                    ) as LinearLayout
                    // Width 0 with weight 1 gives every button an equal share of the row, so three
                    // buttons each get a third of the width.
                    buttonLayout.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    val buttonLabel = buttonLayout.findViewById<TextView>(uk.co.spurs.official.R.id.card_schedule_new_button_title)
                    val buttonLogo =   buttonLayout.findViewById<ImageView>(uk.co.spurs.official.R.id.card_schedule_new_button_image)
                    val buttonSeparator = buttonLayout.findViewById<View>(uk.co.spurs.official.R.id.card_schedule_new_button_separator)
                    val buttonHolder = buttonLayout.findViewById<ViewGroup>(uk.co.spurs.official.R.id.card_schedule_new_button_holder)

                    hide(buttonSeparator)

                    // Image only shows just the logo, title only shows just the label, and any
                    // other mix shows both. For example, title "Tickets" with a null imageUrl
                    // takes the second branch, while a title plus an image URL takes the last.
                    when {
                        button.imageUrl.isNullOrBlank().not() && button.Title.isNullOrBlank() -> {
                            show(buttonLogo)
                            hide(buttonLabel)
                            val buttonUrl = button.imageUrl
                            Picasso.get().load(buttonUrl.trim()).into(buttonLogo)
                        }
                        button.Title.isNullOrBlank().not() && button.imageUrl.isNullOrBlank() -> {// show title, no image
                            hide(buttonLogo)
                            show(buttonLabel)
                            buttonLabel.text = button.Title
                        }
                        else -> {
                            // Also reached when both title and image URL are blank, which shows
                            // both views with no image loaded.
                            show(buttonLogo)
                            show(buttonLabel)

                            buttonLabel.text = button.Title

                            // Adds a 5 dp left padding to keep the label apart from the logo
                            // beside it.
                            buttonLabel.setPadding(UiUtils.dpToPixels(5),0,0,0)

                            if (!button.imageUrl.isNullOrBlank()) Picasso.get().load(button.imageUrl.trim()).into(buttonLogo)
                        }
                    }

                    // Links that isYCLink accepts go through YCUrlResolver with PUSH_TOP; any
                    // other link opens WebActivity with the URL as a string extra.
                    buttonLayout.setOnClickListener {
                        if (button.ycUrl.isYCLink) {
                            YCUrlResolver.get()
                                ?.resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                        } else {
                            val i = Intent(context, WebActivity::class.java)
                            i.putExtra("Web activity extra url", button.ycUrl.toStringUrl())
                            context.startActivity(i)
                        }
                    }

                    // Buttons on live games use the tertiary tint fill and primary tint text;
                    // other types use the card background fill and primary text. Both pass the
                    // border colour with the numeric arguments 1 and 0, where the competition
                    // container passes 0 and 0.
                    if (scheduleItem.type == ScheduleGame.Type.CURRENT) {
                        buttonLabel.setTextColor(card.style.getCardPrimaryTintTextColor(context))

                        buttonHolder.background = GradientDrawable().getStyledRectangleDrawable(
                            card.style.getCardTertiaryTintColor(context),
                            card.style.getCardBorderColor(context),
                            1,
                            0
                        )
                    } else {
                        buttonLabel.setTextColor(card.style.getCardPrimaryTextColor(context))
                        buttonHolder.background = GradientDrawable().getStyledRectangleDrawable(
                            card.style.getCardBGColor(context),
                            card.style.getCardBorderColor(context),
                            1,
                            0
                        )
                    }

                    buttonSeparator.setBackgroundColor(card.style.getCardBorderColor(context))

                    // buttonCount equals buttons.size only on the final iteration, which is how
                    // the last button is recognised.
                    buttonCount++
                    if (buttonCount == scheduleItem.buttons.size) {
                        // No separator after the last button.
                        hide(buttonSeparator)
                    }

                    buttonsContainer.addView(buttonLayout)
                }
            } else {
                // Hides the button row and its divider when the item has no buttons.
                hide(buttonsContainer)
                hide(dataButtonSeparator)
            }
        }
    }

    /**
     * Shows/hides data based on the type of the game
     */
    fun showHideViewsForGameState(type: ScheduleGame.Type) {
        // The venue is shown for every type before the per-type branches run.
        show(gameVenue)

        when (type) {
            ScheduleGame.Type.SCHEDULED -> {
                hide(awayScore)
                hide(homeScore)
                show(gameDate)
                hide(byeweekContainer)
                hide(finalStateIndicator)
                show(nonByeWeekContainer)
                hide(scoresContainer)
                hide(liveContainer)
                show(gameTime)
            }

            ScheduleGame.Type.FINAL -> {
                show(awayScore)
                show(homeScore)
                show(finalStateIndicator)
                show(scoresContainer)
                show(gameDate)
                hide(byeweekContainer)
                show(nonByeWeekContainer)
                hide(liveContainer)
                hide(gameTime)
            }

            // This branch only toggles these four views, so the score, final indicator and live
            // views keep their previous visibility.
            ScheduleGame.Type.BYE -> {
                show(byeweekContainer)
                hide(nonByeWeekContainer)
                hide(gameDate)
                hide(gameTime)
            }

            // Live games show the scores and the live container but hide the date and kick-off
            // time.
            ScheduleGame.Type.CURRENT -> {
                show(awayScore)
                show(homeScore)
                hide(finalStateIndicator)
                show(liveContainer)
                hide(byeweekContainer)
                show(nonByeWeekContainer)
                show(scoresContainer)
                hide(gameTime)
                hide(gameDate)
            }

            else -> {

            }
        }
    }

    /**
     * Applies the primary text colour to the game text views; competitionText is coloured in
     * updateCardPrimaryTintTextColor and the score separator in bind.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        gameDate.setTextColor(color)
        gameTime.setTextColor(color)
        finalStateIndicator.setTextColor(color)
        awayScore.setTextColor(color)
        homeScore.setTextColor(color)
        gameClock.setTextColor(color)
        homeTeamTricode.setTextColor(color)
        awayTeamTricode.setTextColor(color)
        byeWeekTeamRecord.setTextColor(color)
        byeWeekText.setTextColor(color)
        gameVenue.setTextColor(color)
    }

    /**
     * Tints the live dot with the card's primary tint colour.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)
        // Dot indicator gets filtered.
        liveIndicator.setColorFilter(color)
    }

    /**
     * Gives the competition name the tint text colour so it stays readable on the tinted
     * competition container.
     */
    override fun updateCardPrimaryTintTextColor(color: Int) {
        super.updateCardPrimaryTintTextColor(color)
        competitionText.setTextColor(color)
    }

    /**
     * Also recolours the divider above the buttons, which bind set from the same border colour.
     */
    override fun updateBackgroundAndBorderColor(
        cardBGColor: Int,
        cardBorderColor: Int,
        borderRadius: Int,
    ) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)

        dataButtonSeparator.setBackgroundColor(cardBorderColor)
    }

    /**
     * Builds the navigation event attributes from the card view's major and minor values and the
     * game's teams, competition and date, then sends them as a matchSelect event.
     */
    fun trackMParticleClick(game: BoxScoreData, card:ShadowCard) {
        val attributes = MParticleAttributes(
            cardView.major,
            cardView.minor
        )
        attributes.placementType = card.cardTypeMParticleString

        // Positions are reported counting from 1, so adapterPosition 0 becomes "1". A negative
        // adapterPosition falls back to the card's carouselPosition plus one.
        if (this.adapterPosition>=0) {
            attributes.position = (this.adapterPosition+1).toString()
        }
        else{
            attributes.position = (card.carouselPosition+1).toString()
        }

        attributes.matchID = game.gameId
        val teamName = game.homeTeam.name
        val oppoName = game.awayTeam.name
        attributes.matchHostTeam = teamName
        attributes.matchOpponentTeam = oppoName
        // With home team "Spurs" and away team "Arsenal", the match name is "Spurs - Arsenal".
        attributes.matchName = "$teamName - $oppoName"
        attributes.competitionName = game.competitionName
        attributes.matchKickOff = game.mParticleDateString

        MParticleManager.trackNavigationEvent(MParticleManager.EventName.matchSelect,attributes)
    }
}
