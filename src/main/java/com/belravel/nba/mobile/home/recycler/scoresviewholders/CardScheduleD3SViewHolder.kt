/*
 * Fills a recycled schedule card with one game taken from a ShadowCard: team tricodes, date or
 * time, venue, clock, scores, the competition header and a row of optional data buttons. bind
 * extracts the game, writes the text fields, then calls showHideViewsForGameState so that which
 * views appear matches the game state. After that it styles the header, sets the card click action
 * and rebuilds the buttons. The view references are looked up once at construction and reused on
 * every bind. The update* overrides reapply style colours to those same views.
 */
package com.belravel.nba.mobile.home.recycler.scoresviewholders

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
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.scores.data.Game
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nba.mobileapp.R

/**
 * Each id looked up below must exist in the inflated layout. A lookup that finds nothing, assigned
 * to these non-null fields, fails while the holder is being constructed.
 */
class CardScheduleD3SViewHolder(itemView: View) : BaseScoresViewHolder(itemView) {

    /**
     * Holds the inflated data buttons. It is emptied and refilled on every bind that has buttons.
     */
    private val buttonsContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_buttons_container)

    private val gameClock: TextView = itemView.findViewById(R.id.card_schedule_new_live_state_clock)
    private val homeScore: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_score)
    private val awayScore: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_score)
    private val scoreSeparator: TextView = itemView.findViewById(R.id.card_schedule_score_separator)
    private val dataButtonSeparator: View = itemView.findViewById(R.id.card_schedule_button_divider)
    private val homeTeamTricode: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_tricode)
    private val awayTeamTricode: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_tricode)
    private val competitionText: TextView = itemView.findViewById(R.id.card_schedule_competition_name)
    private val byeweekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_bye_week_container)
    private val nonByeWeekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_non_bye_week_container)
    private val scoresContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_score_container)
    private val competitionContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_competition_container)
    private val byeWeekLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_bye_week_logo)
    private val byeWeekText: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_text)
    private val finalStateIndicator: TextView = itemView.findViewById(R.id.card_schedule_new_final_indicator)
    private val gameDate: TextView = itemView.findViewById(R.id.card_schedule_new_date)
    private val gameTime: TextView = itemView.findViewById(R.id.card_schedule_new_pregame_time)
    private val gameVenue: TextView = itemView.findViewById(R.id.card_schedule_new_venue)
    private val byeWeekTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_record)
    private val liveContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_live_container)
    private val liveIndicator: ImageView = itemView.findViewById(R.id.card_schedule_live_indicator_dot)

    /**
     * super.bind runs first. If the card has no data or is not a game, the method returns without
     * touching any view, so the views keep whatever the previously bound card left in them.
     */
    override fun bind(card: ShadowCard) {
        super.bind(card)

        if (card.data != null) {

            // A game object cast of the generic shadow object
            val game = Card.getGameScoresItem(card) ?: return

            // Populate the header area

            homeTeamTricode.text = game.home_team.triCode
            awayTeamTricode.text = game.away_team.triCode

            // A game flagged isTBA shows the literal text "TBD" in place of its formatted date.
            if (game.isTBA) {
                gameDate.text = "TBD"
            } else {
                gameDate.text = game.date_formatted_no_year
            }

            // The venue line of the header
            gameVenue.text = game.venue

            // The clock value is inserted as the argument of a string resource format, so the
            // resource decides the surrounding wording.
            gameClock.text = String.format(context.getString(uk.co.spurs.official.R.string.card_schedule_live_game_clock), game.clock)
            homeScore.text = game.home_team.score
            awayScore.text = game.away_team.score
            gameTime.text = game.time_formatted
            finalStateIndicator.text = game.gameState

            // The competition/schedule header.
            competitionText.text = game.scheduleHeader

            // The score separator takes its colour here on each bind, not in
            // updateCardPrimaryTextColor.
            scoreSeparator.setTextColor(card.style.getCardPrimaryTextColor(context))

            // Visibility is settled before the state-dependent styling below. For states other
            // than PREVIEW, FINAL and CURRENT, only the venue visibility changes.
            showHideViewsForGameState(game.state)

            // For a live game, the competition header uses the tertiary tint for both colour
            // arguments. For any other state, the first colour is the primary tint and the second
            // is the tertiary tint. The last two arguments are 0 in both cases.
            if (game.state == Game.GameState.CURRENT) {
                competitionContainer.background = getStyledRectangleDrawable(
                    GradientDrawable(),
                    card.style.getCardTertiaryTintColor(context),
                    card.style.getCardTertiaryTintColor(context),
                    0,
                    0
                )
            } else {
                competitionContainer.background = getStyledRectangleDrawable(
                    GradientDrawable(),
                    card.style.getCardPrimaryTintColor(context),
                    card.style.getCardTertiaryTintColor(context),
                    0,
                    0
                )
            }

            // A non-empty clickthroughURL is handed to the resolver. Because of the safe call,
            // nothing opens if get() returns null. Without a URL, GameStatsTabActivity starts with
            // the game id and a selected type of 3. The click is tracked in both branches.
            setCardOnClickAction {
                // Launch the game stats if there is no card URL to launch
                if (!TextUtils.isEmpty(game.cardData.clickthroughURL)) {
                    val urlResolver = YCUrlResolver.get()
                    urlResolver?.resolveUrl(game.cardData.clickthroughURL, context)
                } else {
                    val intent = Intent(context, GameStatsTabActivity::class.java)
                    intent.putExtra("Game stats tab activity extra game id", game.game_id)
                    intent.putExtra("Game stats tab activity extra selected type", 3)
                    context.startActivity(intent)
                }

                trackMParticleClick(game, card)

            }

            // Show/Hide the data buttons row as needed.
            if (game.buttons != null && game.buttons.size > 0) {
                // The holder is reused across games. Without clearing first, buttons from earlier
                // binds would pile up in the row.
                buttonsContainer.removeAllViews()
                show(buttonsContainer)
                show(dataButtonSeparator)

                for ((i, button) in game.buttons.withIndex()) {

                    val item = LayoutInflater.from(context).inflate(
                        uk.co.spurs.official.R.layout.card_schedule_new_button, buttonsContainer, false
                    ) as LinearLayout
                    // Zero width with weight 1 gives every button an equal share of the row. For
                    // example, three buttons each take a third of it.
                    item.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)

                    val buttonText = item.findViewById<TextView>(uk.co.spurs.official.R.id.card_schedule_new_button_title)
                    val buttonImage = item.findViewById<ImageView>(uk.co.spurs.official.R.id.card_schedule_new_button_image)
                    val buttonSeparator = item.findViewById<View>(uk.co.spurs.official.R.id.card_schedule_new_button_separator)
                    val buttonHolder = item.findViewById<ViewGroup>(uk.co.spurs.official.R.id.card_schedule_new_button_holder)

                    hide(buttonSeparator)

                    val btnImageURL = button.ImageURL
                    val btnText = button.title

                    // There are three cases. An image with no title shows only the image, and a
                    // title with no image shows only the text. Anything else shows both views,
                    // which covers both present and both blank. With both blank, the image view is
                    // shown but nothing is loaded into it and the text is empty.
                    if (!btnImageURL.isNullOrBlank() && btnText.isNullOrBlank()) {
                        show(buttonImage)
                        hide(buttonText)
                        // The URL is trimmed before loading, so surrounding whitespace does not
                        // reach Picasso.
                        Picasso.get().load(btnImageURL.trim()).into(buttonImage)
                    } else if (!btnText.isNullOrBlank() && btnImageURL.isNullOrBlank()) {
                        hide(buttonImage)
                        show(buttonText)
                        buttonText.text = button.title
                    } else {
                        show(buttonImage)
                        show(buttonText)
                        buttonText.text = button.title
                        // The 5 dp left padding separates the text from the image when both are
                        // shown.
                        buttonText.setPadding(UiUtils.dpToPixels(5), 0, 0, 0)
                        if (!btnImageURL.isNullOrBlank()) {
                            Picasso.get().load(btnImageURL.trim()).into(buttonImage)
                        }
                    }

                    // Update the text color for the item
                    buttonText.setTextColor(card.style.getCardPrimaryTextColor(context))

                    // Links that isYCLink accepts go through the resolver with PUSH_TOP launch
                    // type. Every other link opens in WebActivity, with the URL string passed as
                    // an extra.
                    item.setOnClickListener {
                        if(button.ycUrl.isYCLink()) {
                            val urlResolver = YCUrlResolver.get()
                            urlResolver?.resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)

                        } else {
                            val intent = Intent(context,
                                WebActivity::class.java).apply {
                                putExtra(
                                    "Web activity extra url",
                                    button.ycUrl.toStringUrl()
                                )
                            }
                            context.startActivity(intent)
                        }
                    }

                    // This colour choice replaces the text colour set just above. Live games get
                    // the tint text colour on a tertiary tint fill, and other states get the
                    // primary text colour on the card background. Both cases use the border colour
                    // and pass 1 and 0 as the last arguments.
                    if (game.state == Game.GameState.CURRENT) {
                        buttonText.setTextColor(card.style.getCardPrimaryTintTextColor(context))
                        buttonHolder.background = getStyledRectangleDrawable(
                            GradientDrawable(),
                            card.style.getCardTertiaryTintColor(context),
                            card.style.getCardBorderColor(context),
                            1,
                            0
                        )
                    } else {
                        buttonText.setTextColor(card.style.getCardPrimaryTextColor(context))
                        buttonHolder.background = getStyledRectangleDrawable(
                            GradientDrawable(),
                            card.style.getCardBGColor(context),
                            card.style.getCardBorderColor(context),
                            1,
                            0
                        )
                    }

                    buttonSeparator.setBackgroundColor(card.style.getCardBorderColor(context))

                    // The last button gets no separator
                    if(i + 1 == game.buttons.size) {
                        hide(buttonSeparator)
                    }
                    // Buttons are added in list order, left to right.
                    buttonsContainer.addView(item)
                }
            } else {
                // A null or empty button list hides both the row and the divider above it.
                hide(buttonsContainer)
                hide(dataButtonSeparator)
            }

        }
    }

    /**
     * The venue is always shown, and the bye-week container is hidden in all three handled states.
     * PREVIEW shows the date and time but no scores. FINAL shows the scores, date and final
     * indicator but hides the time. CURRENT shows the scores and the live container but hides the
     * date, time and final indicator. Any other state leaves the remaining views as they were.
     */
    fun showHideViewsForGameState(type: Game.GameState) {
        show(gameVenue)
        when (type) {
            Game.GameState.PREVIEW -> {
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
            Game.GameState.FINAL -> {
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
            Game.GameState.CURRENT -> {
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
     * Applies one text colour to the date, time, scores, clock, tricodes, venue and bye-week
     * texts. The competition text follows the tint text colour instead, and the score separator is
     * coloured in bind.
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
     * The live indicator dot is tinted through a colour filter, so it follows the primary tint.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)
        liveIndicator.setColorFilter(color)
    }

    /**
     * The competition header text follows the tint text colour so it stays readable against the
     * tinted header background set in bind.
     */
    override fun updateCardPrimaryTintTextColor(color: Int) {
        super.updateCardPrimaryTintTextColor(color)
        competitionText.setTextColor(color)
    }

    /**
     * The divider above the button row follows the card border colour.
     */
    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        dataButtonSeparator.setBackgroundColor(cardBorderColor)
    }
}
