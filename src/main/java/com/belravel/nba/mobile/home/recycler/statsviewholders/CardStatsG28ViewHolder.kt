/*
 * Binds a home-feed stats card from box-score data: team logos and names go into fixed left and
 * right slots, and a container is refilled with one view per stat. bind takes the game stats item
 * from the card and, when there is one, hands it to bindStatsCard. That method reports the
 * analytics type, picks logo keys, loads logos with Picasso, works out colors for each section and
 * inflates a view per stat by its type string. Config.useHomeTeamOnLeft decides which team takes
 * which side all through the binding, and the colors depend on
 * card.style.opposingTeamColorsEnabled and boxScore.isHome. updateCardPrimaryTextColor recolors
 * the names and title that bindStatsCard fills.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.graphics.Color
import android.text.TextUtils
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
import com.belravel.nba.mobile.gamestats.boxscore.LinearGraphStatView
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobileapp.R

/**
 * Views are looked up once in init and reused, so each bind has to overwrite everything it shows;
 * anything it skips keeps the values of the last card bound to this holder.
 */
class CardStatsG28ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader) {
    /**
     * The left and right slots are fixed by the layout, and which team lands in each is chosen on
     * every bind from Config.useHomeTeamOnLeft.
     */
    private val leftTeamLogo: ImageView
    private val rightTeamLogo: ImageView
    private val statsContainer: ViewGroup
    private val rightTeamName: TextView
    private val leftTeamName: TextView

    init {
        // The left slots use the layout's away ids, so with useHomeTeamOnLeft the home team is
        // drawn into the away-named views.
        leftTeamLogo = itemView.findViewById(R.id.card_stats_away_team_logo)
        rightTeamLogo = itemView.findViewById(R.id.card_stats_home_team_logo)
        statsContainer = itemView.findViewById(R.id.card_stats_container)

        rightTeamName = itemView.findViewById(R.id.card_stats_home_team_name)
        leftTeamName = itemView.findViewById(R.id.card_stats_away_team_name)
    }

    /**
     * super.bind runs first; when the card has no game stats item, nothing in this class is
     * updated and the previous stats stay on screen.
     */
    override fun bind(card: ShadowCard) {
        super.bind(card)
        val gameStatsItem = Card.getGameStatsItem(card)
        if (gameStatsItem != null) {
            bindStatsCard(gameStatsItem, card)
        }
    }

    /**
     * Works through logos, names and then each section's stats in order; statsContainer is emptied
     * before any rows are added.
     */
    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {
        // gameId goes into the minor analytics type, so the same card slot reports each game
        // separately.
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType,
                card.analyticsId, card.carouselPosition, boxScore.gameId))

        // A non-empty logoId is preferred; TextUtils.isEmpty is true for both null and "", and in
        // either case the tri-code is used as the logo key.
        val homeTriCodeOrLogoKey = if (!TextUtils.isEmpty(boxScore.homeTeam.logoId))
            boxScore.homeTeam.logoId
        else
            boxScore.homeTeam.triCode

        val awayTriCodeOrLogoKey = if (!TextUtils.isEmpty(boxScore.awayTeam.logoId))
            boxScore.awayTeam.logoId
        else
            boxScore.awayTeam.triCode

        //background color / style tweaking
        val lightBackground = UiUtils.isLightBackground(card.style.getCardBGColor(context))
        // Brightness of the card background picks the light or dark logo variant, so both logos
        // always use the same variant.
        val backgroundType = if (lightBackground) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK
        val homeTeamLogoUrl = LogoFactory.logoUrl(homeTriCodeOrLogoKey, backgroundType)
        val awayTeamLogoUrl = LogoFactory.logoUrl(awayTriCodeOrLogoKey, backgroundType)

        // A null or blank URL skips loading, and the recycled ImageView then keeps its previous
        // logo; trim strips surrounding whitespace before the request.
        if (!homeTeamLogoUrl.isNullOrBlank()) {
            // noPlaceholder leaves the current drawable in place until the new image arrives.
            Picasso.get().load(homeTeamLogoUrl.trim()).noPlaceholder().into(if (Config.useHomeTeamOnLeft) leftTeamLogo else rightTeamLogo)
        }
        if (!awayTeamLogoUrl.isNullOrBlank()) {
            Picasso.get().load(awayTeamLogoUrl.trim()).noPlaceholder().into(if (Config.useHomeTeamOnLeft) rightTeamLogo else leftTeamLogo)
        }

        // Names follow the same side rule as the logos: with useHomeTeamOnLeft the home name goes
        // left and the away name goes right.
        if (Config.useHomeTeamOnLeft) {
            rightTeamName.text = boxScore.awayTeam.name
            leftTeamName.text = boxScore.homeTeam.name
        } else {
            rightTeamName.text = boxScore.homeTeam.name
            leftTeamName.text = boxScore.awayTeam.name
        }

        // Without this, rows from earlier binds would pile up in the recycled container.
        statsContainer.removeAllViews()

        for (section in boxScore.statsSections) {
            val heading = section.heading
            // cardStatTitle is shared by all sections, so the last section with a non-empty
            // heading decides the title.
            if (heading.isNotEmpty()) {
                cardStatTitle.text = section.heading
            }

            // The four colors are recomputed for every section, but nothing they are built from
            // changes between sections.
            var homeTeamColor: Int
            var awayTeamColor: Int
            var primaryBoxTextColor: Int
            var secondaryBoxTextColor: Int
            // The team opposite the side named by isHome gets its tri-code primary color and the
            // other variable gets the card tint; for example, with isHome true and
            // useHomeTeamOnLeft true, awayTeamColor is the away team's color and homeTeamColor is
            // the tint.
            if (card.style.opposingTeamColorsEnabled)
            {
                if (boxScore.isHome) {
                    if (Config.useHomeTeamOnLeft) {
                        awayTeamColor = LogoFactory.primaryColorIntForTriCode(boxScore.awayTeam.triCode)
                        homeTeamColor = card.style.getCardPrimaryTintColor(context)
                    } else {
                        homeTeamColor = LogoFactory.primaryColorIntForTriCode(boxScore.awayTeam.triCode)
                        awayTeamColor = card.style.getCardPrimaryTintColor(context)
                    }
                    primaryBoxTextColor = card.style.getCardPrimaryTintTextColor(context)
                    secondaryBoxTextColor = card.style.getCardPrimaryTintTextColor(context)
                } else {
                    if (Config.useHomeTeamOnLeft) {
                        awayTeamColor = card.style.getCardPrimaryTintColor(context)
                        homeTeamColor = LogoFactory.primaryColorIntForTriCode(boxScore.homeTeam.triCode)
                    } else {
                        homeTeamColor = card.style.getCardPrimaryTintColor(context)
                        awayTeamColor = LogoFactory.primaryColorIntForTriCode(boxScore.homeTeam.triCode)
                    }

                    primaryBoxTextColor = card.style.getCardPrimaryTintTextColor(context)
                    secondaryBoxTextColor = card.style.getCardPrimaryTintTextColor(context)
                }
            }
            else
            {
                // Without opposing colors, the card's secondary text color takes the place of the
                // tri-code color, again placed by isHome and useHomeTeamOnLeft.
                if (boxScore.isHome) {
                    if (Config.useHomeTeamOnLeft) {
                        awayTeamColor = card.style.getCardSecondaryTextColor(context)
                        homeTeamColor = card.style.getCardPrimaryTintColor(context)
                    } else {
                        awayTeamColor = card.style.getCardPrimaryTintColor(context)
                        homeTeamColor = card.style.getCardSecondaryTextColor(context)
                    }

                    // Both box text colors come out the same in every branch, namely the card's
                    // primary tint text color.
                    secondaryBoxTextColor = card.style.getCardPrimaryTintTextColor(context)
                    primaryBoxTextColor = card.style.getCardPrimaryTintTextColor(context)
                } else {
                    if (Config.useHomeTeamOnLeft) {
                        awayTeamColor = card.style.getCardPrimaryTintColor(context)
                        homeTeamColor = card.style.getCardSecondaryTextColor(context)
                    } else {
                        homeTeamColor = card.style.getCardPrimaryTintColor(context)
                        awayTeamColor = card.style.getCardSecondaryTextColor(context)
                    }

                    primaryBoxTextColor = card.style.getCardPrimaryTintTextColor(context)
                    secondaryBoxTextColor = card.style.getCardPrimaryTintTextColor(context)
                }
            }


            for (i in 0 until section.stats.size) {
                val stat = section.stats[i]
                // A blank type is written back onto the stat as "FullBar", so the change persists
                // in boxScore beyond this bind.
                if (stat.type.isBlank()) {
                    stat.type = "FullBar"
                }
                // Types other than "Text" and "PercentCircle" render exactly as "FullBar".
                when (stat.type) {
                    "Text" -> {
                        // Inflated with attachToRoot false so the layout params come from
                        // statsContainer, and the row is attached only by the addView below.
                        val textTypeLayout = inflater.inflate(uk.co.spurs.official.R.layout.stat_type_text, statsContainer, false) as LinearLayout
                        val textHome = textTypeLayout.findViewById<TextView>(R.id.box_stat_type_text_home)
                        val textAway = textTypeLayout.findViewById<TextView>(R.id.box_stat_type_text_away)
                        val statHeaderText = textTypeLayout.findViewById<TextView>(R.id.box_stat_type_text_stat_header)

                        // showStatTextLabel chooses the label strings (home, away) over the raw
                        // values (homeValue, awayValue); each pair is then placed by the side
                        // rule.
                        if (card.style.showStatTextLabel) {
                            if (Config.useHomeTeamOnLeft) {
                                textAway.text = stat.home
                                textHome.text = stat.away
                            } else {
                                textAway.text = stat.away
                                textHome.text = stat.home
                            }
                        } else {
                            if (Config.useHomeTeamOnLeft) {
                                textAway.text = stat.homeValue
                                textHome.text = stat.awayValue
                            } else {
                                textAway.text = stat.awayValue
                                textHome.text = stat.homeValue
                            }
                        }

                        // Color is tied to the view, not to the team whose text it holds.
                        textHome.setTextColor(homeTeamColor)
                        textAway.setTextColor(awayTeamColor)

                        statHeaderText.text = stat.name
                        statHeaderText.setTextColor(card.style.getCardPrimaryTextColor(context))
                        statsContainer.addView(textTypeLayout)
                    }
                    "PercentCircle" -> {
                        // Builds two arcs with value texts under one shared title.
                        val percentCircleStatTypeLayout = inflater.inflate(uk.co.spurs.official.R.layout.percent_circle_dual_stat_layout, statsContainer, false) as LinearLayout
                        val circleTeamOne = percentCircleStatTypeLayout.findViewById<PercentArcView>(R.id.percent_arc_team_one)
                        val circleTeamTwo = percentCircleStatTypeLayout.findViewById<PercentArcView>(R.id.percent_arc_team_two)
                        val percentTitleText = percentCircleStatTypeLayout.findViewById<FontTextView>(R.id.percent_circle_title)
                        val teamOneValue = percentCircleStatTypeLayout.findViewById<TextView>(R.id.serve_value_team_one)
                        val teamTwoValue = percentCircleStatTypeLayout.findViewById<TextView>(R.id.serve_value_team_two)
                        percentTitleText.text = stat.name
                        percentTitleText.setTextColor(card.style.getCardPrimaryTextColor(context))

                        if (card.style.showStatTextLabel) {
                            if (Config.useHomeTeamOnLeft) {
                                teamOneValue.text = stat.home
                                teamTwoValue.text = stat.away
                            } else {
                                teamOneValue.text = stat.away
                                teamTwoValue.text = stat.home
                            }
                        } else {
                            if (Config.useHomeTeamOnLeft) {
                                teamOneValue.text = stat.homeValue
                                teamTwoValue.text = stat.awayValue
                            } else {
                                teamOneValue.text = stat.awayValue
                                teamTwoValue.text = stat.homeValue
                            }
                        }

                        teamOneValue.setTextColor(homeTeamColor)
                        teamTwoValue.setTextColor(awayTeamColor)

                        // One fixed color for the unfilled part of both arcs.
                        val emptyGraphColor = Color.rgb(230, 231, 232)
                        // 10 dp is converted to pixels for the arc stroke.
                        circleTeamOne.setStrokeWidth(UiUtils.pixelsFromDips(10, context))
                        circleTeamOne.setFullColor(homeTeamColor)
                        circleTeamOne.setEmptyColor(emptyGraphColor)
                        // Stays 0 when parsing fails; for example, value "12" with max 20 gives
                        // 0.6, while a value like "-" throws, is logged and leaves 0.
                        var percentageHome = 0f
                        try {
                            percentageHome = (if (Config.useHomeTeamOnLeft) stat.homeValue else stat.awayValue).toFloat() / stat.max
                        } catch (e: NumberFormatException) {
                            Log.v("G28:", "NumberFormatException $percentageHome, $e")
                        }
                        // When max is 0 the division gives Infinity or NaN, so setPercentage is
                        // skipped and the arc keeps whatever it already showed.
                        if (stat.max != 0f) {
                            circleTeamOne.setPercentage(percentageHome)
                        }

                        circleTeamTwo.setStrokeWidth(UiUtils.pixelsFromDips(10, context))
                        circleTeamTwo.setFullColor(awayTeamColor)
                        circleTeamTwo.setEmptyColor(emptyGraphColor)
                        // Mirrors the first arc with the other team's value, again defaulting to 0
                        // on a parse failure.
                        var percentageAway = 0f
                        try {
                            percentageAway = (if (Config.useHomeTeamOnLeft) stat.awayValue else stat.homeValue).toFloat() / stat.max
                        } catch (e: NumberFormatException) {
                            Log.v("G28:", "NumberFormatException $percentageAway, $e")
                        }
                        if (stat.max != 0f) {
                            circleTeamTwo.setPercentage(percentageAway)
                        }
                        statsContainer.addView(percentCircleStatTypeLayout)
                    }
                    "FullBar" -> {
                        // Built in code rather than inflated; colors are set before setValue and
                        // populate so the populated bar uses them.
                        val linearView = LinearGraphStatView(context)
                        linearView.enableRoundedCorners()
                        linearView.setColors(homeTeamColor, awayTeamColor, primaryBoxTextColor, secondaryBoxTextColor)
                        linearView.setValue(stat, LinearGraphStatView.Type.BOX_SCORE_FLEX, card.style.getCardPrimaryTextColor(context), card.style.showStatTextLabel)
                        linearView.populate()
                        // Clearing the will-not-draw flag makes the view's own drawing run.
                        linearView.setWillNotDraw(false)
                        statsContainer.addView(linearView)
                    }
                    else -> {
                        // Same construction as "FullBar", so unknown stat types still show as a
                        // bar.
                        val linearView = LinearGraphStatView(context)
                        linearView.enableRoundedCorners()
                        linearView.setColors(homeTeamColor, awayTeamColor, primaryBoxTextColor, secondaryBoxTextColor)
                        linearView.setValue(stat, LinearGraphStatView.Type.BOX_SCORE_FLEX, card.style.getCardPrimaryTextColor(context), card.style.showStatTextLabel)
                        linearView.populate()
                        linearView.setWillNotDraw(false)
                        statsContainer.addView(linearView)
                    }
                }

            }
        }
    }

    /**
     * Stat header and arc title colors were fixed at bind time and are not changed here; only the
     * names and the card title follow the new color.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        rightTeamName.setTextColor(color)
        leftTeamName.setTextColor(color)
        cardStatTitle.setTextColor(color)
    }
}
