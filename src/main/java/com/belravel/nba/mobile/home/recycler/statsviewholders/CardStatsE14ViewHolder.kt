/*
 * Binds a card carrying box-score game stats into a recycler row, with team logos and an optional
 * competition logo at the top and one row per stat below. bind applies the card style, then asks
 * the optional loader for stats when they are missing, and binds only once stats are present.
 * bindStatsCard picks the logo variants from the card background, chooses which stat sections to
 * show from the card's extra data, and rebuilds the stats container. Each stat's type picks a text
 * row, a pair of percent arcs or a linear graph, and the client team's side is colored with the
 * card tint.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.PercentArcView
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.gamestats.boxscore.LinearGraphStatView
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobileapp.R

/**
 * The loader is nullable, so a card without stats can only be fetched when a loader was supplied;
 * otherwise the row keeps just its styling.
 */
class CardStatsE14ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    private val leftLogo: ImageView = itemView.findViewById(R.id.left_icon)
    private val rightLogo: ImageView = itemView.findViewById(R.id.right_icon)
    private val statsContainer: ViewGroup = itemView.findViewById<LinearLayout>(R.id.card_stats_container)
    /**
     * Assigned at the start of every bindStatsCard call before it is read, so the lateinit is
     * never read uninitialised through that method.
     */
    private lateinit var additionalData: HashMap<String, String>
    private val competitionLogo: ImageView = itemView.findViewById<ImageView>(R.id.competition_icon)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)

        // check if game stats exist, if not call to fix it
        if (Card.getGameStatsItem(card) == null) {
            // The card and the holder's current adapterPosition are handed to the loader; with a
            // null loader nothing is requested.
            loader?.loadDataFor(card, adapterPosition)
        }

        // Stats are read again after the load request, so if the loader filled the card during
        // that call binding goes on at once; otherwise bind returns with only the styling applied.
        val gameStatsData = Card.getGameStatsItem(card) ?: return
        bindStatsCard(gameStatsData, card)
    }

    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {
        // The minor analytics type is built from the card's content type, analytics id and
        // carousel position plus the game id of this box score.
        cardView.redesignAnalyticsReporter.apply {
            overrideAnalyticsTypeMinor(buildAnalyticsTypeMinor(
                    card.contentType,
                    card.analyticsId,
                    card.carouselPosition,
                    boxScore.gameId
            ))
        }

        // A null map and an empty map both end up as a fresh empty map, so the later containsKey
        // check works on a real map.
        if (card.additionalCardData?.isNotEmpty() == true) {
            additionalData = card.additionalCardData
        } else {
            additionalData = hashMapOf()
        }

        // The logo id is preferred and the tri code is used only when the logo id is null or
        // empty; the same rule applies to the away team.
        val homeTeam = if (!boxScore.homeTeam.logoId.isNullOrEmpty()) boxScore.homeTeam.logoId else boxScore.homeTeam.triCode
        val awayTeam = if (!boxScore.awayTeam.logoId.isNullOrEmpty()) boxScore.awayTeam.logoId else boxScore.awayTeam.triCode
        // This one flag picks both the light or dark team logo variant and which competition URL
        // is used.
        val isLightBackground = UiUtils.isLightBackground(card.style.getCardBGColor(context))

        val leftImgUrl = LogoFactory.logoUrl(
                homeTeam,
                if (isLightBackground) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK
        )
        val rightImgUrl = LogoFactory.logoUrl(
                awayTeam,
                if (isLightBackground) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK
        )
        // URLs are trimmed before loading, and the default team logo is shown as a placeholder
        // until each image arrives.
        Picasso.get().load(leftImgUrl.trim())
                .placeholder(uk.co.spurs.official.R.drawable.icon_teamlogo_default).into(leftLogo)
        Picasso.get().load(rightImgUrl.trim())
                .placeholder(uk.co.spurs.official.R.drawable.icon_teamlogo_default).into(rightLogo)

        //Load competition logo if there is one
        val compImageUrl = if (isLightBackground) boxScore.competitionUrl else boxScore.competitionDarkUrl
        // The competition logo is shown only when the URL for the current background variant is
        // non-empty; with noPlaceholder the view stays blank while it loads.
        if (!compImageUrl.isNullOrEmpty()) {
            show(competitionLogo)
            Picasso.get().load(compImageUrl).noPlaceholder().into(competitionLogo)
        } else {
            hide(competitionLogo)
        }

        // Recycled holders still carry the rows of the card they showed before, so every row is
        // removed before new ones are added.
        statsContainer.removeAllViews()

        // A "StatsNode" entry with a non-blank value selects sections through getStatsSections; a
        // missing key or a null or blank value falls back to the default statsSections.
        val statList = if (additionalData.containsKey("StatsNode")) {
            if (additionalData["StatsNode"].isNullOrBlank()) {
                boxScore.statsSections
            } else boxScore.getStatsSections(additionalData["StatsNode"])

        } else boxScore.statsSections

        for (statListItem in statList) {
            val homeColor: Int
            val awayColor: Int
            val homeTextColor: Int
            val awayTextColor: Int
            // The client team's side always gets the card tint. With opposing colors on, the other
            // side gets that team's primary color looked up by tri code, otherwise the secondary
            // text color. Example: clientIsHome true with opposing colors on gives home the tint
            // and away the away tri code's color. Text colors are the primary text color in both
            // branches.
            if (card.style.opposingTeamColorsEnabled) {
                homeColor = if (statListItem.clientIsHome) {
                    card.style.getCardPrimaryTintColor(context)
                } else {
                    LogoFactory.primaryColorIntForTriCode(boxScore.homeTeam.triCode)
                }
                awayColor = if (statListItem.clientIsHome) {
                    LogoFactory.primaryColorIntForTriCode(boxScore.awayTeam.triCode)
                } else {
                    card.style.getCardPrimaryTintColor(context)
                }
                homeTextColor = card.style.getCardPrimaryTextColor(context)
                awayTextColor = card.style.getCardPrimaryTextColor(context)
            } else {
                homeColor = if (statListItem.clientIsHome) card.style.getCardPrimaryTintColor(context) else card.style.getCardSecondaryTextColor(context)
                awayColor = if (statListItem.clientIsHome) card.style.getCardSecondaryTextColor(context) else card.style.getCardPrimaryTintColor(context)
                homeTextColor = card.style.getCardPrimaryTextColor(context)
                awayTextColor = card.style.getCardPrimaryTextColor(context)
            }

            for (index in 0 until statListItem.stats.size) {
                val currentStatsList = statListItem.stats[index]
                // A blank type is written back into the stat item itself, so the change stays on
                // the model for later binds.
                if (currentStatsList.type.isBlank()) {
                    currentStatsList.type = "FullBar"
                }

                // Only the exact strings "Text" and "PercentCircle" are matched; "FullBar" and any
                // other type fall through to the linear graph.
                when (currentStatsList.type) {
                    "Text" -> {
                        val statTypeText = inflater.inflate(uk.co.spurs.official.R.layout.stat_type_text, statsContainer, false) as LinearLayout
                        val homeTypeText: TextView = statTypeText.findViewById(R.id.box_stat_type_text_home)
                        val awayTypeText: TextView = statTypeText.findViewById(R.id.box_stat_type_text_away)
                        val statHeader: TextView = statTypeText.findViewById(R.id.box_stat_type_text_stat_header)

                        // When showStatTextLabel is set, the home and away label strings are shown
                        // instead of the raw homeValue and awayValue.
                        if (card.style.showStatTextLabel) {
                            homeTypeText.text = currentStatsList.home
                            awayTypeText.text = currentStatsList.away
                        } else {
                            homeTypeText.text = currentStatsList.homeValue
                            awayTypeText.text = currentStatsList.awayValue
                        }

                        homeTypeText.setTextColor(homeColor)
                        awayTypeText.setTextColor(awayColor)

                        statHeader.text = currentStatsList.name
                        statHeader.setTextColor(card.style.getCardPrimaryTextColor(context))
                        statsContainer.addView(statTypeText)
                    }
                    "PercentCircle" -> { //serves or percent type item
                        val percentCircleView = inflater.inflate(uk.co.spurs.official.R.layout.percent_circle_dual_stat_layout, statsContainer, false) as LinearLayout
                        val homePercentView: PercentArcView = percentCircleView.findViewById(R.id.percent_arc_team_one)
                        val awayPercentView: PercentArcView = percentCircleView.findViewById(R.id.percent_arc_team_two)

                        val percentCircleTitleText: TextView = percentCircleView.findViewById<FontTextView>(R.id.percent_circle_title)
                        val percentCircleHomeText: TextView = percentCircleView.findViewById(R.id.serve_value_team_one)
                        val percentCircleAwayText: TextView = percentCircleView.findViewById(R.id.serve_value_team_two)

                        percentCircleTitleText.text = currentStatsList.name
                        percentCircleTitleText.setTextColor(card.style.getCardPrimaryTextColor(context))

                        if (card.style.showStatTextLabel) {
                            percentCircleHomeText.text = currentStatsList.home
                            percentCircleAwayText.text = currentStatsList.away
                        } else {
                            percentCircleHomeText.text = currentStatsList.homeValue
                            percentCircleAwayText.text = currentStatsList.awayValue
                        }

                        percentCircleHomeText.setTextColor(homeColor)
                        percentCircleAwayText.setTextColor(awayColor)

                        // The unfilled arc color is a fixed RGB value that does not follow the
                        // card style.
                        val empty = Color.rgb(230, 231, 232)
                        // The 10 dp stroke width is converted to pixels for the device density and
                        // shared by both arcs.
                        val widthInPixels = UiUtils.pixelsFromDips(10, context)

                        homePercentView.strokeWidth = widthInPixels
                        homePercentView.fullColor = homeColor
                        homePercentView.emptyColor = empty

                        // Dividing by max runs before the zero check; with max 0f the result is
                        // Infinity or NaN, and it is only discarded by the guard below. Example:
                        // homeValue "45" with max 100f gives 0.45.
                        val homePercentage = try {
                            currentStatsList.homeValue.toFloat() / currentStatsList.max
                        } catch (ne: NumberFormatException) {
                            Log.v("E14:", "NumberFormatException 0.0, $ne")
                            0f
                        }

                        // The home arc is given the home ratio and the away arc the away ratio. A
                        // zero max skips setPercentage, so the arc keeps whatever state it had,
                        // while a non-numeric value falls back to 0f.
                        if (currentStatsList.max != 0f) {
                            homePercentView.setPercentage(homePercentage)
                        }

                        awayPercentView.strokeWidth = widthInPixels
                        awayPercentView.fullColor = awayColor
                        awayPercentView.emptyColor = empty

                        // The away ratio follows the same rule as the home one, awayValue divided
                        // by max, with non-numeric text giving 0f.
                        val percentage = try {
                            currentStatsList.awayValue.toFloat() / currentStatsList.max
                        } catch (ne: NumberFormatException) {
                            Log.v("E14:", "NumberFormatException 0.0, $ne")
                            0f
                        }

                        if (currentStatsList.max != 0f) {
                            awayPercentView.setPercentage(percentage)
                        }
                        statsContainer.addView(percentCircleView)
                    }
                    else -> {
                        // The linear graph is built in code rather than inflated, and rounded
                        // corners and colors are set before the value so that populate sees them.
                        val linearStatGraphView = LinearGraphStatView(context)
                        linearStatGraphView.enableRoundedCorners()
                        linearStatGraphView.setColors(homeColor, awayColor, homeTextColor, awayTextColor)
                        // The stat item is passed with the BOX_SCORE_E14 type, the primary text
                        // color for the header and the label flag, and populate then builds the
                        // graph from these.
                        linearStatGraphView.setValue(currentStatsList,
                                LinearGraphStatView.Type.BOX_SCORE_E14,
                                card.style.getCardPrimaryTextColor(context),
                                card.style.showStatTextLabel)
                        linearStatGraphView.populate()
                        // The will-not-draw flag is cleared so the view's own drawing runs after
                        // it is added to the container.
                        linearStatGraphView.setWillNotDraw(false)
                        statsContainer.addView(linearStatGraphView)
                    }
                }
            }
        }
    }
}
