/*
 * Renders one schedule card in a recycler list from box score data: team logos and tricodes, date,
 * venue, clock, scores, a competition strip and a row of headline buttons. bind asks the loader
 * for data when the card has none yet, applies the card style, and fills the views through
 * bindStatsCard once a stats item exists. bindStatsCard picks logo variants from the card
 * background, sets every text field, lets showHideViewsForGameState choose what is visible, and
 * colours live games differently. Click handlers navigate and then report an mParticle event
 * through trackMParticleClick, while the update colour overrides extend the base hooks to this
 * layout's own views.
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
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.analytics.MParticleAttributes
import com.belravel.nba.mobile.analytics.MParticleManager
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity

import uk.co.spurs.official.R

/**
 * The loader is nullable; when it is null, a card without a stats item is never asked to load here
 * and only receives styling.
 */
class CardScheduleD3BViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) :
    BaseViewHolder(itemView) {

    /**
     * Both logos are looked up as nullable, so a layout without them is tolerated and the Picasso
     * loads for them are skipped.
     */
    private val homeTeamLogo = itemView.findViewById<ImageView?>(R.id.card_schedule_new_home_team_logo)
    private val awayTeamLogo = itemView.findViewById<ImageView?>(R.id.card_schedule_new_away_team_logo)
    /**
     * Holds the headline buttons, which are inflated afresh on every bind rather than declared in
     * the layout.
     */
    private val buttonsContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_buttons_container)
    private val gameClock = itemView.findViewById<TextView>(R.id.card_schedule_new_live_state_clock)
    private val homeScore = itemView.findViewById<TextView>(R.id.card_schedule_new_home_team_score)
    private val awayScore = itemView.findViewById<TextView>(R.id.card_schedule_new_away_team_score)
    private val scoreSeparator = itemView.findViewById<TextView>(R.id.card_schedule_score_separator)
    private val dataButtonSeparator = itemView.findViewById<View>(R.id.card_schedule_button_divider)
    private val homeTeamTricode = itemView.findViewById<TextView>(R.id.card_schedule_new_home_team_tricode)
    private val awayTeamTricode = itemView.findViewById<TextView>(R.id.card_schedule_new_away_team_tricode)
    private val competitionText = itemView.findViewById<TextView>(R.id.card_schedule_competition_name)
    private val byeweekContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_new_bye_week_container)
    private val nonByeWeekContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_new_non_bye_week_container)
    private val scoresContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_score_container)
    private val competitionContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_competition_container)
    private val byeWeekLogo = itemView.findViewById<ImageView>(R.id.card_schedule_new_bye_week_logo)
    private val byeWeekText = itemView.findViewById<TextView>(R.id.card_schedule_new_bye_week_text)
    private val finalStateIndicator = itemView.findViewById<TextView>(R.id.card_schedule_new_final_indicator)
    private val gameDate = itemView.findViewById<TextView>(R.id.card_schedule_new_date)
    private val gameTime = itemView.findViewById<TextView>(R.id.card_schedule_new_pregame_time)
    private val gameVenue = itemView.findViewById<TextView>(R.id.card_schedule_new_venue)
    private val byeWeekTeamRecord = itemView.findViewById<TextView>(R.id.card_schedule_new_bye_week_record)
    private val liveContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_live_container)
    private val liveIndicator: ImageView = itemView.findViewById<ImageView>(R.id.card_schedule_live_indicator_dot)

    /**
     * Styling runs even when no data exists yet, so a card that is still loading already shows the
     * card colours.
     */
    override fun bind(card: ShadowCard) {
        if (Card.getGameStatsItem(card) == null) {
            // Loading is keyed by adapterPosition, so the loader can tell which row the data
            // belongs to when it arrives.
            loader?.loadDataFor(card, adapterPosition)
        }
        this.updateStyling(card.style)
        // The stats item is read again instead of reusing the first lookup, so if loadDataFor
        // attached it synchronously this call still binds it.
        Card.getGameStatsItem(card)?.let { boxScore -> bindStatsCard(boxScore, card)}
    }

    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {
        // Replaces the minor analytics type so events from this card carry the game id alongside
        // content type, element id and carousel position.
        overrideAnalyticsTypeMinor(
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                contentType = card.contentType,
                elementId = card.analyticsId,
                carouselPosition = card.carouselPosition,
                boxScoreId = boxScore.gameId
            )
        )

        // logoId is preferred for the logo lookup and triCode is the fallback; TextUtils.isEmpty
        // treats both null and "" as empty, so a logoId of "" with triCode "ABC" requests the logo
        // for "ABC".
        val homeTricode = if (!TextUtils.isEmpty(boxScore.homeTeam.logoId)) {
            boxScore.homeTeam.logoId
        } else {
            boxScore.homeTeam.triCode
        }
        val awayTricode = if (!TextUtils.isEmpty(boxScore.awayTeam.logoId)) {
            boxScore.awayTeam.logoId
        } else {
            boxScore.awayTeam.triCode
        }
        val homeLogoUrl: String
        val awayLogoUrl: String

        // The brightness of the card background chooses the LIGHT or DARK logo variant, so both
        // logos always use the same variant.
        if (UiUtils.isLightBackground(card.style.getCardBGColor(context))) {
            homeLogoUrl = LogoFactory.logoUrl(
                homeTricode,
                LogoFactory.BackgroundType.LIGHT
            )
            awayLogoUrl = LogoFactory.logoUrl(
                awayTricode,
                LogoFactory.BackgroundType.LIGHT
            )
        } else {
            homeLogoUrl = LogoFactory.logoUrl(
                homeTricode,
                LogoFactory.BackgroundType.DARK
            )
            awayLogoUrl = LogoFactory.logoUrl(
                awayTricode,
                LogoFactory.BackgroundType.DARK
            )
        }

        // URLs are trimmed before loading so surrounding whitespace does not end up in the
        // request; the default team logo is shown while the image loads.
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

        // The label always shows triCode, even when the logo above was chosen by logoId.
        homeTeamTricode.text = boxScore.homeTeam.triCode
        awayTeamTricode.text = boxScore.awayTeam.triCode

        // A TBA game shows the literal "TBD" instead of the formatted date.
        if (boxScore.isTBA) gameDate.text = "TBD" else gameDate.text =
            boxScore.date_formatted_no_year

        gameVenue.text = boxScore.venue

        // The raw clock value is inserted into a localized format string rather than shown as
        // received.
        val clock: String = String.format(
            context.getString(R.string.card_schedule_live_game_clock),
            boxScore.clock
        )
        gameClock.text = clock

        // Scores, time, header and state text are set for every game state;
        // showHideViewsForGameState decides which of them are visible.
        homeScore.text = boxScore.homeTeam.score
        awayScore.text = boxScore.awayTeam.score
        gameTime.text = boxScore.time_formatted
        competitionText.text = boxScore.scheduleHeader
        finalStateIndicator.text = boxScore.game_state
        scoreSeparator.setTextColor(card.style.getCardPrimaryTextColor(context))

        val type = boxScore.box_state
        showHideViewsForGameState(type)

        // For live games both colour arguments to the strip drawable are the tertiary tint; in
        // other states the first one is the primary tint, giving the strip a different look from a
        // live card.
        if (boxScore.box_state == BoxScoreData.BoxState.CURRENT) {
            competitionContainer.background = GradientDrawable().getStyledRectangleDrawable(
                card.style.getCardTertiaryTintColor(context),
                card.style.getCardTertiaryTintColor(context),
                0, 0
            )
        } else {
            competitionContainer.background = GradientDrawable().getStyledRectangleDrawable(
                card.style.getCardPrimaryTintColor(context),
                card.style.getCardTertiaryTintColor(context),
                0, 0
            )
        }

        // A non-empty clickthrough URL takes priority; otherwise the game stats screen opens with
        // the game id and selected type 3. The click is tracked after either branch, including
        // when YCUrlResolver.get() returns null and nothing opens.
        setCardOnClickAction {
            if (!TextUtils.isEmpty(boxScore.cardData.clickthroughURL)) {
                YCUrlResolver.get()?.resolveUrl(boxScore.cardData.clickthroughURL, context)
            } else {
                val intent = Intent(context, GameStatsTabActivity::class.java)
                intent.putExtra(
                    "Game stats tab activity extra game id",
                    boxScore.gameId
                )
                intent.putExtra(
                    "Game stats tab activity extra selected type",
                    3
                )
                context.startActivity(intent)
            }
            trackMParticleClick(boxScore, card)
        }

        // Buttons are rebuilt on each bind because the holder is recycled; without removeAllViews
        // the buttons of a previous card would pile up with the new ones.
        if (boxScore.headlineButtons != null && boxScore.headlineButtons.size > 0) {
            buttonsContainer.removeAllViews()
            buttonsContainer.show()
            dataButtonSeparator.show()

            // i is incremented before use, so it is 1-based and equals the list size only for the
            // last button; with three buttons, the third gives i == 3 and its separator is hidden.
            var i = 0
            boxScore.headlineButtons.forEach { button ->
                i++

                val layout = LayoutInflater.from(context).inflate(
                    R.layout.card_schedule_new_button,
                    buttonsContainer, false
                ) as LinearLayout
                // Zero width with weight 1 makes the buttons share the row equally, so two buttons
                // each take half.
                layout.layoutParams =
                    LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1f
                    )

                val buttonText =
                    layout.findViewById<TextView>(R.id.card_schedule_new_button_title)
                val buttonImage =
                    layout.findViewById<ImageView>(R.id.card_schedule_new_button_image)
                val buttonSeparator =
                    layout.findViewById<View>(R.id.card_schedule_new_button_separator)
                val buttonHolder =
                    layout.findViewById<ViewGroup>(R.id.card_schedule_new_button_holder)

                // The first two branches cover image-only and text-only buttons; the else branch
                // is reached both when both fields are set and when both are blank, which is why
                // it checks ImageURL again before loading.
                when {
                    !button.ImageURL.isNullOrBlank() && button.title.isNullOrBlank() -> {
                        // image only
                        buttonImage.show()
                        buttonText.hide()
                        Picasso.get()
                            .load(button.ImageURL.trim())
                            .into(buttonImage)
                    }

                    !button.title.isNullOrBlank() && button.ImageURL.isNullOrBlank() -> {
                        // text only
                        buttonImage.hide()
                        buttonText.show()
                        buttonText.text = button.title
                    }

                    else -> {
                        // both image and text
                        buttonImage.show()
                        buttonText.show()
                        buttonText.text = button.title
                        // Left padding of 5dp keeps the title apart from the image when both are
                        // shown.
                        buttonText.setPadding(UiUtils.dpToPixels(5), 0, 0, 0)
                        if (!button.ImageURL.isNullOrBlank()) {
                            Picasso.get()
                                .load(button.ImageURL.trim())
                                .into(buttonImage)
                        }
                    }
                }

                // Links recognised by isYCLink are resolved in-app with PUSH_TOP; every other link
                // opens WebActivity with the string form of the URL.
                layout.setOnClickListener {
                    if(button.ycUrl.isYCLink()) {
                        YCUrlResolver.get()
                            ?.resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                    } else {
                        val webIntent = Intent(context, WebActivity::class.java)
                        webIntent.putExtra("Web activity extra url", button.ycUrl.toStringUrl())
                        context.startActivity(webIntent)
                    }
                }

                // Live games give buttons the tertiary tint fill and the primary tint text colour;
                // other states use the card background and the primary text colour, with a 1-wide
                // border in both cases.
                if (boxScore.box_state == BoxScoreData.BoxState.CURRENT) {
                    buttonText.setTextColor(card.style.getCardPrimaryTintTextColor(context))
                    buttonHolder.background =
                        (GradientDrawable().getStyledRectangleDrawable(
                            card.style.getCardTertiaryTintColor(context),
                            card.style.getCardBorderColor(context),
                            1, 0
                        ))
                } else {
                    buttonText.setTextColor(card.style.getCardPrimaryTextColor(context))
                    buttonHolder.background =
                        (GradientDrawable().getStyledRectangleDrawable(
                            card.style.getCardBGColor(context),
                            card.style.getCardBorderColor(context),
                            1, 0
                        ))
                }

                // The separator takes the border colour before the last one is hidden, so visible
                // separators always match the card border.
                buttonSeparator.setBackgroundColor(card.style.getCardBorderColor(context))
                if (i == boxScore.headlineButtons.size)
                    buttonSeparator.hide()
                buttonsContainer.addView(layout)
            }
        } else {
            buttonsContainer.hide()
            dataButtonSeparator.hide()
        }
    }

    /**
     * The venue is shown in every state, and the bye week container is hidden in all three handled
     * states; any other state leaves visibility exactly as the previously bound card set it.
     */
    fun showHideViewsForGameState(type: BoxScoreData.BoxState) {
        gameVenue.show()
        when (type) {
            // A preview shows date and kick-off time but hides scores, the final indicator and the
            // live block.
            BoxScoreData.BoxState.PREVIEW -> {
                awayScore.hide()
                homeScore.hide()
                gameDate.show()
                byeweekContainer.hide()
                finalStateIndicator.hide()
                nonByeWeekContainer.show()
                scoresContainer.hide()
                liveContainer.hide()
                gameTime.show()
            }

            // A final game shows scores, date and the final indicator, and drops the kick-off
            // time.
            BoxScoreData.BoxState.FINAL -> {
                awayScore.show()
                homeScore.show()
                finalStateIndicator.show()
                scoresContainer.show()
                gameDate.show()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                liveContainer.hide()
                gameTime.hide()
            }

            // A live game shows scores and the live block in place of both date and time.
            BoxScoreData.BoxState.CURRENT -> {
                awayScore.show()
                homeScore.show()
                finalStateIndicator.hide()
                liveContainer.show()
                byeweekContainer.hide()
                nonByeWeekContainer.show()
                scoresContainer.show()
                gameTime.hide()
                gameDate.hide()
            }

            else -> {
                // Other states leave the views as they are
            }
        }
    }

    /**
     * The primary text colour is applied to the date, time, scores, clock, tricodes, final
     * indicator, venue and the bye week texts.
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
     * The live dot is tinted with the primary tint after the base class handles its own views.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)
        liveIndicator.setColorFilter(color)
    }

    /**
     * The competition name follows the primary tint text colour, matching its tinted strip
     * background.
     */
    override fun updateCardPrimaryTintTextColor(color: Int) {
        super.updateCardPrimaryTintTextColor(color)
        competitionText.setTextColor(color)
    }

    /**
     * The separator above the buttons takes the border colour so it matches the card outline.
     */
    override fun updateBackgroundAndBorderColor(
        cardBGColor: Int,
        cardBorderColor: Int,
        borderRadius: Int
    ) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        dataButtonSeparator.setBackgroundColor((cardBorderColor))
    }

    /**
     * Builds the mParticle attributes for a match tap from the card's analytics major and minor
     * values and sends them as a matchSelect navigation event.
     */
    fun trackMParticleClick(game: BoxScoreData, card: ShadowCard) {

        val attributes = MParticleAttributes(cardView.major, cardView.minor)
        attributes.placementType = card.cardTypeMParticleString

        // Positions are reported 1-based; adapterPosition is negative when the holder is not
        // attached, so carousel position 2 is then reported as "3".
        if (adapterPosition >= 0) {
            attributes.position = "${adapterPosition + 1}"
        } else {
            attributes.position = "${card.carouselPosition + 1}"
        }

        attributes.matchID = game.gameId
        val homeTeam = game.homeTeam.name
        val awayTeam = game.awayTeam.name
        attributes.matchHostTeam = homeTeam
        attributes.matchOpponentTeam = awayTeam
        // The match name joins the host and opponent names with " - ", so Home and Away give "Home
        // - Away".
        attributes.matchName = "${homeTeam} - ${awayTeam}"
        attributes.competitionName = game.competitionName
        attributes.matchKickOff = game.mParticleDateString

        MParticleManager.trackNavigationEvent(MParticleManager.EventName.matchSelect, attributes)
    }
}
