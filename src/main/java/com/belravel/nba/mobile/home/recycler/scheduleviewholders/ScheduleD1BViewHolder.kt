/*
 * Binds one game's box score to a schedule card in a recycler list, and asks the loader for data
 * when the card has no game stats item yet. Once data is present, bindStatsCard fills in the team
 * names, records and logos. It then calls showHideViewsForGameState to pick the preview, final or
 * live containers before writing the text for that state, and rebuilds the headline buttons from
 * scratch. A click on the card either resolves the game's deep link or opens the game stats
 * screen, and each such click is reported through trackMParticleClick. The overrides of
 * BaseViewHolder's color and background hooks pass the card style's colors on to this layout's own
 * text views and separator.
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
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.android.util.YCUrl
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
import com.belravel.nba.mobileapp.R

/**
 * View Holder for Schedule Card D1B
 */
class ScheduleD1BViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    //Bind Views
    private val homeTeamName = itemView.findViewById<TextView>(R.id.card_schedule_new_home_team_name)
    private val awayTeamName = itemView.findViewById<TextView>(R.id.card_schedule_new_away_team_name)
    private val gameHeader = itemView.findViewById<TextView>(R.id.card_schedule_new_week_date_text)
    private val liveFinalGameStateContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_new_live_final_state_container)
    private val preGameStateContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_new_pregame_state_container)
    private val finalGameStateVenue = itemView.findViewById<TextView>(R.id.card_schedule_new_venue_final)
    private val buttonsContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_new_buttons_container)
    private val liveStateIcon = itemView.findViewById<ViewGroup>(R.id.card_schedule_new_live_icon_container)
    private val gameQuarter = itemView.findViewById<TextView>(R.id.card_schedule_new_quarter)
    private val gameClock = itemView.findViewById<TextView>(R.id.card_schedule_new_clock)
    private val inGameState = itemView.findViewById<TextView>(R.id.card_schedule_new_time)
    private val finalGameLabel = itemView.findViewById<TextView>(R.id.card_schedule_new_final)
    private val preGameTime =itemView.findViewById<TextView>(R.id.card_schedule_new_pregame_time)
    private val preGameVenue =itemView.findViewById<TextView>(R.id.card_schedule_new_pregame_venue)
    private val homeScore = itemView.findViewById<TextView>(R.id.card_schedule_new_home_team_score)
    private val awayScore = itemView.findViewById<TextView>(R.id.card_schedule_new_away_team_score)
    private val byeweekContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_new_bye_week_container)
    private val nonByeWeekContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_new_non_bye_week_container)
    private val byeWeekLogo = itemView.findViewById<ImageView>(R.id.card_schedule_new_bye_week_logo)
    private val byeWeekText = itemView.findViewById<TextView>(R.id.card_schedule_new_bye_week_text)
    private val homeTeamRecord = itemView.findViewById<TextView>(R.id.card_schedule_new_home_team_record)
    private val awayTeamRecord = itemView.findViewById<TextView>(R.id.card_schedule_new_away_team_record)
    private val teamSeparator = itemView.findViewById<TextView>(R.id.card_schedule_new_team_separator)
    private val liveIndicator = itemView.findViewById<TextView>(R.id.card_schedule_new_live_indicator)
    private val weekDateContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_new_week_date_container)
    private val liveDataContainer = itemView.findViewById<ViewGroup>(R.id.card_schedule_new_live_data_container)
    private val dataButtonSeparator = itemView.findViewById<View>(R.id.card_schedule_new_separator)

    /**
     * Both logos are loaded by Picasso in bindStatsCard with no placeholder, and only when the
     * LogoFactory URL is not blank.
     */
    private val homeTeamLogo: ImageView = itemView.findViewById(uk.co.spurs.official.R.id.card_schedule_new_home_team_logo)
    private val awayTeamLogo: ImageView = itemView.findViewById(uk.co.spurs.official.R.id.card_schedule_new_away_team_logo)

    /**
     * Until the card holds a game stats item, only styling is applied. The stats views are filled
     * only on a bind where Card.getGameStatsItem returns data.
     */
    override fun bind(card: ShadowCard) {

        // Load data when the card has no content yet
        if (Card.getGameStatsItem(card) == null) {
            // The loader is nullable, so a holder built without one never requests data.
            // adapterPosition tells the loader which row the result belongs to.
            loader?.loadDataFor(card, adapterPosition)
        }

        // Styling runs before the stats are bound, so colors that bindStatsCard sets, such as the
        // dimmed losing score, are applied after the style colors.
        updateStyling(card.style)

        Card.getGameStatsItem(card)?.let { bindStatsCard(it, card) }
    }

    /**
     * Order matters here: analytics type minor first, then the click action, static team data,
     * state visibility, state-specific values, buttons, and finally the header background.
     */
    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {

        // Get type minor to pass to analytics events
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, boxScore.gameId))

        // A non-empty deep link takes priority over the built-in stats screen. The click is
        // tracked after either path.
        setCardOnClickAction(View.OnClickListener {
            if (!TextUtils.isEmpty(boxScore.deepLinkUrl)) {
                // If YCUrlResolver.get() returns null, nothing opens, but trackMParticleClick
                // still runs.
                YCUrlResolver.get()?.resolveUrl(boxScore.deepLinkUrl, context)
            } else {
                val intent = Intent(context, GameStatsTabActivity::class.java)
                intent.putExtra("Game stats tab activity extra game id", boxScore.gameId)
                intent.putExtra("Game stats tab activity extra selected type", 3)
                context.startActivity(intent)
            }
            trackMParticleClick(boxScore, card)
        })

        // Names and records are written only when non-empty. An empty value leaves whatever text
        // the recycled view already held.
        if (!TextUtils.isEmpty(boxScore.homeTeam.name)) {
            homeTeamName.text = boxScore.homeTeam.name
        }

        if (!TextUtils.isEmpty(boxScore.awayTeam.name)) {
            awayTeamName.text = boxScore.awayTeam.name
        }

        if (!TextUtils.isEmpty(boxScore.homeTeam.record)) {
            homeTeamRecord.text = boxScore.homeTeam.record
        }

        if (!TextUtils.isEmpty(boxScore.awayTeam.record)) {
            awayTeamRecord.text = boxScore.awayTeam.record
        }

        // The logo key falls back to the tri-code when logoId is null or empty. For example,
        // logoId "" and triCode "ABC" give LogoFactory.logoUrl("ABC", LIGHT).
        val homeTeamLogoId =  if (TextUtils.isEmpty(boxScore.homeTeam.logoId)) boxScore.homeTeam.triCode else boxScore.homeTeam.logoId
        val awayTeamLogoId =  if (TextUtils.isEmpty(boxScore.awayTeam.logoId)) boxScore.awayTeam.triCode else boxScore.awayTeam.logoId

        val homeTeamUrl = LogoFactory.logoUrl(homeTeamLogoId, LogoFactory.BackgroundType.LIGHT)
        val awayTeamUrl = LogoFactory.logoUrl(awayTeamLogoId, LogoFactory.BackgroundType.LIGHT)
        // Null or blank URLs skip loading entirely, and trim strips surrounding whitespace before
        // the request.
        if(!homeTeamUrl.isNullOrBlank()){
            Picasso.get().load(homeTeamUrl.trim()).noPlaceholder().into(homeTeamLogo)
        }
        if(!awayTeamUrl.isNullOrBlank()){
            Picasso.get().load(awayTeamUrl.trim()).noPlaceholder().into(awayTeamLogo)
        }
      // Show the header, then the views that match the game state
        gameHeader.setText(boxScore.scheduleHeader)
        val type = boxScore.box_state
        // Visibility is switched before values are set, so the state branches below only write
        // text and colors into containers that are already shown.
        showHideViewsForGameState(type)

        when(boxScore.box_state){
            BoxScoreData.BoxState.PREVIEW -> {
                preGameVenue.text =boxScore.venue
               // When isTBA is set, the time reads "TBD". If formatting mGameDateTime throws, the
               // error is logged and the preformatted day-of-week string is shown instead.
               try {
                   if (boxScore.isTBA) {
                       preGameTime.text = "TBD"
                   } else {
                     preGameTime.text =  DateFormatter.formatDate(boxScore.mGameDateTime,DateFormatter.TIME_FORMATTER)
                   }
               }  catch (e:Exception){
                   DLog.e("Invalid date format in Schedule Card. Using default format", e)
                   preGameTime.text = boxScore.date_time_formatted_dow
               }

            }BoxScoreData.BoxState.FINAL -> {
                homeScore.text = boxScore.homeTeam.score
                awayScore.text  = boxScore.awayTeam.score
                finalGameStateVenue.text = boxScore.venue

                // Scores are strings parsed as integers. With home "102" and away "98", the away
                // score is dimmed to the secondary color. With home "98" and away "102", the home
                // score is dimmed.
                if (Integer.parseInt(boxScore.homeTeam.score) > Integer.parseInt(boxScore.awayTeam.score)) {
                    awayScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                } else {
                    homeScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                }

                // On a tie, the first check has already dimmed the home score through its else
                // branch, and this one also dims the away score, so both show the secondary color.
                if (Integer.parseInt(boxScore.homeTeam.score) == Integer.parseInt(boxScore.awayTeam.score)) {
                    awayScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                    homeScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                }
            }
            BoxScoreData.BoxState.CURRENT -> {
                gameClock.text =  boxScore.clock
                gameQuarter.text =  boxScore.quarterShortHand
                // At "HT" or "OT" the clock is hidden. showHideViewsForGameState shows it again on
                // the next CURRENT bind, because that call runs before this line.
                if (boxScore.quarterShortHand.equals("HT") || boxScore.quarterShortHand.equals("OT")) {
                    gameClock.hide()
                }
                homeScore.text = boxScore.homeTeam.score
                awayScore.text  = boxScore.awayTeam.score
            }else ->{}
        }


        //If headline buttons exist, show them
        if (boxScore.headlineButtons != null && boxScore.headlineButtons.size > 0) {

            // The holder is recycled, so buttons from a previous bind are removed before new ones
            // are inflated. Otherwise they would pile up.
            buttonsContainer.removeAllViews()

            buttonsContainer.show()

                // buttonNum is a 1-based count, used below to recognise the last button.
                var buttonNum=0
                for ( button in boxScore.headlineButtons ) {

                    buttonNum += 1

                    // Inflate the button container layout and fill in wth data
                    val buttonLayout = LayoutInflater.from(context).inflate(uk.co.spurs.official.R.layout.card_schedule_new_button, buttonsContainer, false) as LinearLayout
                    val buttonNamex = buttonLayout.findViewById<TextView>(uk.co.spurs.official.R.id.card_schedule_new_button_title)
                    val buttonImage = buttonLayout.findViewById<ImageView>(uk.co.spurs.official.R.id.card_schedule_new_button_image)
                    val buttonSeparator = buttonLayout.findViewById<View>(uk.co.spurs.official.R.id.card_schedule_new_button_separator)
                    val url :String? = button.ImageURL
                    // There are three layouts: image only when the title is blank, title only when
                    // the URL is blank, and otherwise both. When both are blank, the last branch
                    // shows an empty title and an image view with nothing loaded.
                    if(!url.isNullOrBlank() && button.title.isNullOrBlank()){
                        buttonImage.show()
                        buttonNamex.hide()
                        Picasso.get()
                            .load(url.trim())
                            .into(buttonImage)

                    }else if (!button.title.isNullOrBlank() && url.isNullOrBlank()){
                            buttonImage.hide()
                       buttonNamex.show()
                        buttonNamex.text = button.title
                        buttonNamex.setTextColor(card.style.getCardPrimaryTextColor(context))


                    }else {
                        buttonImage.show()
                        buttonNamex.show()
                        buttonNamex.text = button.title
                        // The 5dp left padding separates the title from the image shown beside it.
                        buttonNamex.setPadding(UiUtils.dpToPixels(5), 0, 0, 0)
                        buttonNamex.setTextColor(card.style.getCardPrimaryTextColor(context))
                        if (!url.isNullOrBlank()) {
                            Picasso.get()
                                .load(url.trim())
                                .into(buttonImage)
                        }
                    }
                    // YC links go through YCUrlResolver with PUSH_TOP. Any other link opens in
                    // WebActivity, using the URL string from toStringUrl.
                    buttonLayout.setOnClickListener(View.OnClickListener {

                        // Get the button's linked url
                        val buttonUrl: YCUrl = button.ycUrl

                        // Check if the link is a YC link, if it is resolve it. Otherwise open it in the web view
                        if (buttonUrl.isYCLink()) {

                            YCUrlResolver.get()?.resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)

                        } else {

                            val browserIntent = Intent(context, WebActivity::class.java)
                            browserIntent.putExtra("Web activity extra url", button.ycUrl.toStringUrl())
                            context.startActivity(browserIntent)
                        }
                    })

                   //Set the color of the border that separates buttons to the card border color
                   buttonSeparator.setBackgroundColor(card.style.getCardBorderColor(context))


                    // Hide the divider that would normally appear at the end of all of the buttons
                    if (buttonNum == boxScore.headlineButtons.size) {
                                // With three buttons, separators remain after the first and
                                // second, and the third's is hidden, so no divider trails the row.
                                buttonSeparator.hide()
                            }

                    // Add the button container to the buttons layout
                    buttonsContainer.addView(buttonLayout)
                            }

            }else{
            // With no buttons the container is only hidden, and views from an earlier bind are
            // left inside it until the next bind that has buttons.
            buttonsContainer.hide()
        }
        // The header strip takes the style's corner radius and primary tint color.
        updateWeekAndDateIndicatorBackground(card.style.cardCornerRadius.radiusInDp, card.style.getCardPrimaryTintColor(context))
    }

    /**
     * Each state sets every container it depends on explicitly, because a recycled holder may
     * still show the views of a different state. States other than PREVIEW, FINAL and CURRENT
     * leave visibility unchanged.
     */
    fun showHideViewsForGameState(type: BoxScoreData.BoxState) {

        when (type) {

            // PREVIEW hides the whole live/final container, so the live icon, quarter and clock
            // inside it are left alone.
            BoxScoreData.BoxState.PREVIEW -> {

                //PreGame Views
                preGameStateContainer.show()
                finalGameStateVenue.hide()

                // Live View
                liveFinalGameStateContainer.hide()

                // Bye Week Views
                byeweekContainer.hide()
                nonByeWeekContainer.show()
            }
            // FINAL shows the final label and venue instead of the live icon, quarter and clock.
            // The live data container wraps its content height, whereas CURRENT makes it fill its
            // parent.
            BoxScoreData.BoxState.FINAL -> {

                // Pre Game Views
                preGameStateContainer.hide()
                finalGameStateVenue.show()
                inGameState.hide()
                finalGameLabel.show()

                // Live View
                liveFinalGameStateContainer.show()
                liveStateIcon.hide()
                gameQuarter.hide()
                gameClock.hide()

                // Bye Week Views
                byeweekContainer.hide()
                nonByeWeekContainer.show()

                // Live Data Container
                liveDataContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
            // CURRENT hides the final label and venue and shows the live icon, quarter and clock.
            // The bind then fills in the clock, quarter and scores.
            BoxScoreData.BoxState.CURRENT -> {

                // Pre Game View
                preGameStateContainer.hide()
                finalGameStateVenue.hide()
                inGameState.hide()
                finalGameLabel.hide()

                // Live Views
                liveFinalGameStateContainer.show()
                liveStateIcon.show()
                gameQuarter.show()
                gameClock.show()

                // Bye Week Views
                byeweekContainer.hide()
                nonByeWeekContainer.show()

                // Live Data Container
                liveDataContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            }
            else -> {}
        }

    }

    /**
     * Gives the week/date header strip a solid background whose top corners follow the card's
     * corner radius, converted from dp to pixels.
     */
    fun updateWeekAndDateIndicatorBackground(borderRadius: Int, color: Int) {

        val weekBackground = GradientDrawable()
        weekBackground.shape = GradientDrawable.RECTANGLE

        //Give the top left and top right corners a rounded appearance
        val edgeRadius = UiUtils.dpToPixels(borderRadius).toFloat()
        // GradientDrawable reads cornerRadii as x/y pairs for top-left, top-right, bottom-right
        // and bottom-left. Only the first four values are set, so only the top corners are rounded
        // and the bottom edge meets the card body square.
        weekBackground.cornerRadii = floatArrayOf(edgeRadius, edgeRadius, edgeRadius, edgeRadius, 0.0f, 0.0f, 0.0f, 0.0f)
        weekBackground.setColor(color)

        weekDateContainer.background = weekBackground
    }

    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        // The separator between the data area and the buttons takes the border color after the
        // base class has applied the card background.
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        dataButtonSeparator.setBackgroundColor(cardBorderColor)
    }

    override fun updateCardBackgroundImage(cardBackgroundImageUrl: String, cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        // This mirrors updateBackgroundAndBorderColor, so the separator matches the border when a
        // background image is used as well.
        super.updateCardBackgroundImage(cardBackgroundImageUrl, cardBGColor, cardBorderColor, borderRadius)
        dataButtonSeparator.setBackgroundColor(cardBorderColor)
    }

    override fun updateCardPrimaryTintTextColor(color: Int) {
        // Only the header text takes the tint color. Its background is tinted separately in
        // updateWeekAndDateIndicatorBackground.
        gameHeader.setTextColor(color)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        // Both scores reset to the primary color here. A FINAL bind later dims the losing score,
        // or both scores on a tie.
        homeScore.setTextColor(color)
        awayScore.setTextColor(color)
        homeTeamName.setTextColor(color)
        awayTeamName.setTextColor(color)
        teamSeparator.setTextColor(color)
        gameQuarter.setTextColor(color)
        gameClock.setTextColor(color)
        inGameState.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        // The base class applies its own secondary-colored views first, then this layout's
        // records, venues, times, live indicator and bye-week text follow.
        super.updateCardSecondaryTextColor(color)
        homeTeamRecord.setTextColor(color)
        awayTeamRecord.setTextColor(color)
        liveIndicator.setTextColor(color)
        preGameVenue.setTextColor(color)
        finalGameStateVenue.setTextColor(color)
        byeWeekText.setTextColor(color)
        preGameTime.setTextColor(color)
    }

    /**
     * Builds navigation-event attributes for a card click, using the card view's major and minor
     * and the game's identifiers.
     */
    fun trackMParticleClick(game: BoxScoreData, card: ShadowCard) {
        val attributes = MParticleAttributes(cardView.major, cardView.minor)

        // Set the placement type for the match card
        attributes.placementType = card.cardTypeMParticleString

        // Use the adapter position when available, otherwise fall back to the carousel position
        if (adapterPosition >= 0) {
            // Positions are reported 1-based: adapterPosition 0 becomes "1". When the holder has
            // no adapter position, the value is negative, and carouselPosition + 1 is used
            // instead.
            attributes.position = (adapterPosition + 1).toString()
        } else {
            attributes.position = (card.carouselPosition + 1).toString()
        }

        attributes.matchID = game.gameId

        val homeTeam = game.homeTeam.name
        val awayTeam = game.awayTeam.name

        attributes.matchHostTeam = homeTeam
        attributes.matchOpponentTeam = awayTeam
        // With home "Lions" and away "Bears", matchName becomes "Lions - Bears".
        attributes.matchName = homeTeam + " - " + awayTeam
        attributes.competitionName = game.competitionName

        // The kickoff value is the game's preformatted mParticleDateString, passed through as is.
        attributes.matchKickOff = game.mParticleDateString
        // Track the match select
        MParticleManager.trackNavigationEvent(MParticleManager.EventName.matchSelect, attributes)
    }
}
