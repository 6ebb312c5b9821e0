/*
 * Builds one home-versus-away stat comparison view for a card, choosing among six layouts by the
 * string in stat.type. Every builder follows the same path: inflate a layout without attaching it,
 * load both team logos through Picasso from a URL that LogoFactory picks for a light or dark card
 * background, and write the two display strings. Most builders then turn the numeric values into
 * fractions of stat.max and use them to size arcs or weighted bars. Colors come from Style, and
 * stat.isHome decides which side gets the primary tint. With a null inflater, every builder
 * returns null.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.CustomPercent180ArcView
import com.belravel.common.android.ui.PercentArcView
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.util.LogoFactory

import uk.co.spurs.official.R

/**
 * Keeps an optional LayoutInflater and a Context. The context is passed to every Style color
 * lookup and to UiUtils.pixelsFromDips. No state is kept between calls, so one instance can build
 * any number of views in any order; a null inflater makes every call return null, so callers must
 * handle a null view.
 */
class CardE13StatsViewInflater(
        val inflater: LayoutInflater?,
        val context: Context
) {

    /**
     * Matches stat.type exactly and is case-sensitive. "FullBar" and any unrecognised string both
     * go to the full bar builder, so a new type with no branch here renders as bars. The returned
     * view is not attached; container only supplies layout params, and the caller must add the
     * view itself.
     */
    @Suppress("ResourceType")
    fun inflateStatsView(stat: BoxScoreStat, container: ViewGroup, style: Style): View? {
        return when (stat.type) {
            "PercentCircle" -> {
                inflatePercentCircleStatsView(stat, container, style)
            }
            "Text" -> {
                inflateTextStatsView(stat, container, style)
            }
            "Field" -> {
                inflateFieldStatsView(stat, container, style)
            }
            "SemiCircle" -> {
                inflateSemiCircleStatsView(stat, container, style)
            }
            "FullBar" -> {
                inflateFullBarStatsView(stat, container, style)
            }
            "FullVSCircle" -> {
                inflateFullvsCircleStatsView(stat, container, style)
            }
            else -> {
                // Fallback for unknown or missing type strings; it gives the same result as the
                // "FullBar" branch.
                inflateFullBarStatsView(stat, container, style)
            }
        }
    }

    /**
     * Draws two PercentArcViews, one per team, each filled to its own value divided by stat.max.
     * Unlike the other arc builders, both teams are drawn, so both homeValue and awayValue must be
     * non-null when max is non-zero.
     */
    @Suppress("ResourceType")
    private fun inflateFullvsCircleStatsView(stat: BoxScoreStat, container: ViewGroup?, style: Style): View? {
        return if (inflater != null) {
            // attachToRoot is false, so the returned root is not added to container; container
            // only decides which LayoutParams the root receives.
            var statView = inflater.inflate(R.layout.stats_type_full_vs_circle_layout, container, false)

            var homeTeamLogoView = statView.findViewById<ImageView>(R.id.card_stats_home_team_logo)
            var awayTeamLogoView = statView.findViewById<ImageView>(R.id.card_stats_away_team_logo)
            var homeTeamArcView = statView.findViewById<PercentArcView>(R.id.card_stats_home_team_arc)
            var awayTeamArcView = statView.findViewById<PercentArcView>(R.id.card_stats_away_team_arc)
            var homeTeamStatView = statView.findViewById<TextView>(R.id.card_stats_home_team_stat_value)
            var awayTeamStatView = statView.findViewById<TextView>(R.id.card_stats_away_team_stat_value)
            var versusView = statView.findViewById<TextView>(R.id.card_stats_vs_label)

            versusView.text = "vs"
            versusView.setTextColor(style.getCardPrimaryTextColor(context))

            // TextUtils.isEmpty is true for both null and "", so either case falls back to the
            // team tri code as the logo key. The away line below does the same.
            var homeTeamLogoID = if (!TextUtils.isEmpty(stat.homeTeam.logoId)) stat.homeTeam.logoId else stat.homeTeam.triCode
            var awayTeamLogoID = if (!TextUtils.isEmpty(stat.awayTeam.logoId)) stat.awayTeam.logoId else stat.awayTeam.triCode

            // Computed once from the card background and shared by both logo URLs, so both logos
            // always use the same light or dark variant.
            val isLightBg = UiUtils.isLightBackground(style.getCardBGColor(context))

            val homeLogoUrl = LogoFactory.logoUrl(homeTeamLogoID,
                    if (isLightBg)
                        LogoFactory.BackgroundType.LIGHT
                    else
                        LogoFactory.BackgroundType.DARK)
            val awayLogoUrl = LogoFactory.logoUrl(awayTeamLogoID,
                    if (isLightBg)
                        LogoFactory.BackgroundType.LIGHT
                    else
                        LogoFactory.BackgroundType.DARK)

            // Picasso loads the image asynchronously and shows the default team logo drawable
            // while the load is in progress. trim() strips any surrounding whitespace from the URL
            // before loading.
            Picasso.get()
                    .load(homeLogoUrl.trim())
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(homeTeamLogoView)


            Picasso.get()
                    .load(awayLogoUrl.trim())
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(awayTeamLogoView)

            // The text shows stat.home and stat.away as given. The arcs are driven separately by
            // homeValue and awayValue, so the label and the arc only agree if the data does.
            homeTeamStatView.text = stat.home
            homeTeamStatView.setTextColor(style.getCardPrimaryTextColor(context))
            awayTeamStatView.text = stat.away
            awayTeamStatView.setTextColor(style.getCardPrimaryTextColor(context))

            // Set Colors
            var homeTeamColor = 0
            var awayTeamColor = 0
            // There are four cases. With opposing team colors enabled, the side picked by isHome
            // gets the style tint and the other side gets its team color from its tri code; for
            // example, if isHome is false, away gets the tint and home gets the home tri code's
            // primary color. With the option disabled, the other side gets the secondary text
            // color instead.
            if (style.opposingTeamColorsEnabled) {
                if (stat.isHome) {
                    homeTeamColor = style.getCardPrimaryTintColor(context)
                    awayTeamColor = LogoFactory.primaryColorIntForTriCode(stat.awayTeam.triCode)
                } else {
                    awayTeamColor = style.getCardPrimaryTintColor(context)
                    homeTeamColor = LogoFactory.primaryColorIntForTriCode(stat.homeTeam.triCode)
                }
            } else if (stat.isHome) {
                homeTeamColor = style.getCardPrimaryTintColor(context)
                awayTeamColor = style.getCardSecondaryTextColor(context)
            } else {
                awayTeamColor = style.getCardPrimaryTintColor(context)
                homeTeamColor = style.getCardSecondaryTextColor(context)
            }

            // The unfilled part of both arcs uses this fixed RGB grey whatever the Style, unlike
            // the single-arc builders, which use the secondary text color. Both arcs get the same
            // 7dp stroke.
            val stroke_color = Color.rgb(230, 231, 232)
            awayTeamArcView.strokeWidth = UiUtils.pixelsFromDips(7, context)
            awayTeamArcView.setFullColor(awayTeamColor)
            awayTeamArcView.setEmptyColor(stroke_color)
            homeTeamArcView.strokeWidth = UiUtils.pixelsFromDips(7, context)
            homeTeamArcView.setFullColor(homeTeamColor)
            homeTeamArcView.setEmptyColor(stroke_color)

            // Set Percentages
            if (stat.max != 0f) {
                // Only runs when max is non-zero, which avoids dividing by zero; with max 0 the
                // arcs keep the percentage the layout gives them. The !! throws if a value is
                // null. The result is not clamped: away 45 with max 100 gives 0.45, and a value
                // above max gives more than 1.
                val awayPercent = stat?.awayValue!!.toFloat() / stat.max
                awayTeamArcView.percentage = awayPercent
                val homePercent = stat.homeValue!!.toFloat() / stat.max
                homeTeamArcView.percentage = homePercent
            }
            // The configured view is the value of the if-expression and is returned to the
            // dispatcher.
            statView
        } else {
            null
        }
    }

    /**
     * Draws a single PercentArcView for only the side picked by isHome; the other team appears
     * only as a logo and text. The fill uses the tint color on a 13dp stroke, and the empty part
     * uses the secondary text color.
     */
    @Suppress("ResourceType")
    private fun inflatePercentCircleStatsView(stat: BoxScoreStat, container: ViewGroup?, style: Style): View? {
        return if (inflater != null) {
            var statView = inflater.inflate(R.layout.stats_type_percent_circle_layout, container, false)

            var homeTeamLogoView = statView.findViewById<ImageView>(R.id.card_stats_home_team_logo)
            var awayTeamLogoView = statView.findViewById<ImageView>(R.id.card_stats_away_team_logo)
            var arcLayout = statView.findViewById<PercentArcView>(R.id.card_stats_arc)
            var homeTeamStatView = statView.findViewById<TextView>(R.id.card_stats_home_team_stat_value)
            var awayTeamStatView = statView.findViewById<TextView>(R.id.card_stats_away_team_stat_value)

            var homeTeamLogoID = if (!TextUtils.isEmpty(stat.homeTeam.logoId)) stat.homeTeam.logoId else stat.homeTeam.triCode
            var awayTeamLogoID = if (!TextUtils.isEmpty(stat.awayTeam.logoId)) stat.awayTeam.logoId else stat.awayTeam.triCode

            val isLightBg = UiUtils.isLightBackground(style.getCardBGColor(context))

            val homeLogoUrl = LogoFactory.logoUrl(homeTeamLogoID,
                    if (isLightBg)
                        LogoFactory.BackgroundType.LIGHT
                    else
                        LogoFactory.BackgroundType.DARK)
            val awayLogoUrl = LogoFactory.logoUrl(awayTeamLogoID,
                    if (isLightBg)
                        LogoFactory.BackgroundType.LIGHT
                    else
                        LogoFactory.BackgroundType.DARK)

            Picasso.get()
                    .load(homeLogoUrl.trim())
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(homeTeamLogoView)


            Picasso.get()
                    .load(awayLogoUrl.trim())
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(awayTeamLogoView)

            homeTeamStatView.text = stat.home
            homeTeamStatView.setTextColor(style.getCardPrimaryTextColor(context))
            awayTeamStatView.text = stat.away
            awayTeamStatView.setTextColor(style.getCardPrimaryTextColor(context))

            // Set Colors
            arcLayout.strokeWidth = UiUtils.pixelsFromDips(13, context)
            arcLayout.setFullColor(style.getCardPrimaryTintColor(context))
            arcLayout.setEmptyColor(style.getCardSecondaryTextColor(context))

            // Set Percentages and status
            if(stat.isHome) {
                // The home case sets reverse angle and passes a positive fraction. The away case
                // does not set reverse angle and negates the fraction instead, so away 30 with max
                // 100 gives -0.3. Both cases skip the percentage when max is 0.
                arcLayout.setReverseAngle(true)
                if (stat.max != 0f) {
                    val homePercent = stat.homeValue!!.toFloat() / stat.max
                    arcLayout.percentage = homePercent
                }
            } else {
                if (stat.max != 0f) {
                    val awayPercent = stat.awayValue!!.toFloat() / stat.max * -1
                    arcLayout.percentage = awayPercent
                }
            }

            statView
        } else {
            null
        }
    }

    /**
     * Draws one CustomPercent180ArcView for the side picked by isHome, with a 15dp stroke, tint
     * fill and secondary text empty color. Unlike the percent circle, the fraction stays positive
     * in both cases.
     */
    @Suppress("ResourceType")
    private fun inflateSemiCircleStatsView(stat: BoxScoreStat, container: ViewGroup?, style: Style): View? {
        return if (inflater != null) {
            var statView = inflater.inflate(R.layout.stats_type_semi_arc_layout, container, false)

            var homeTeamLogoView = statView.findViewById<ImageView>(R.id.card_stats_home_team_logo)
            var awayTeamLogoView = statView.findViewById<ImageView>(R.id.card_stats_away_team_logo)
            var arcLayout = statView.findViewById<CustomPercent180ArcView>(R.id.card_stats_type_semi_arc)
            var homeTeamStatView = statView.findViewById<TextView>(R.id.card_stats_home_team_stat_value)
            var awayTeamStatView = statView.findViewById<TextView>(R.id.card_stats_away_team_stat_value)

            var homeTeamLogoID = if (!TextUtils.isEmpty(stat.homeTeam.logoId)) stat.homeTeam.logoId else stat.homeTeam.triCode
            var awayTeamLogoID = if (!TextUtils.isEmpty(stat.awayTeam.logoId)) stat.awayTeam.logoId else stat.awayTeam.triCode

            val isLightBg = UiUtils.isLightBackground(style.getCardBGColor(context))

            val homeLogoUrl = LogoFactory.logoUrl(homeTeamLogoID,
                    if (isLightBg)
                        LogoFactory.BackgroundType.LIGHT
                    else
                        LogoFactory.BackgroundType.DARK)
            val awayLogoUrl = LogoFactory.logoUrl(awayTeamLogoID,
                    if (isLightBg)
                        LogoFactory.BackgroundType.LIGHT
                    else
                        LogoFactory.BackgroundType.DARK)

            Picasso.get()
                    .load(homeLogoUrl.trim())
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(homeTeamLogoView)


            Picasso.get()
                    .load(awayLogoUrl.trim())
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(awayTeamLogoView)

            homeTeamStatView.text = stat.home
            homeTeamStatView.setTextColor(style.getCardPrimaryTextColor(context))
            awayTeamStatView.text = stat.away
            awayTeamStatView.setTextColor(style.getCardPrimaryTextColor(context))

            // Set Colors
            arcLayout.strokeWidth = UiUtils.pixelsFromDips(15, context)
            // Each call reads the color from Style with the current context, so the arc follows
            // the style passed in for this call.
            arcLayout.setFullColor(style.getCardPrimaryTintColor(context))
            arcLayout.setEmptyColor(style.getCardSecondaryTextColor(context))

            // Set Percentages and status
            if(stat.isHome) {
                // The home case leaves the angle direction at the view's default and sets
                // homeValue divided by max; for example, 60 with max 120 gives 0.5.
                if (stat.max != 0f) {
                    val homePercent = stat.homeValue!!.toFloat() / stat.max
                    arcLayout.percentage = homePercent
                }
            } else {
                // Only the away case reverses the angle. This is the opposite of the percent
                // circle, which reverses for home. The fraction stays positive, for example away
                // 30 with max 100 gives 0.3.
                arcLayout.setReverseAngle(true)
                if (stat.max != 0f) {
                    val awayPercent = stat.awayValue!!.toFloat() / stat.max
                    arcLayout.setPercentage(awayPercent)
                }
            }

            statView
        } else {
            null
        }
    }

    /**
     * Draws two horizontal bars, one per team. Each bar is a fill view and an empty view whose
     * LinearLayout weights split the row by that team's fraction of stat.max. The fill gets a
     * rectangle whose right end is rounded.
     */
    @Suppress("ResourceType")
    private fun inflateFullBarStatsView(stat: BoxScoreStat, container: ViewGroup?, style: Style): View? {
        return if (inflater != null) {
            var statView = inflater.inflate(R.layout.stats_type_full_bar_layout, container, false)

            var homeTeamLogoView = statView.findViewById<ImageView>(R.id.card_stats_home_team_logo)
            var awayTeamLogoView = statView.findViewById<ImageView>(R.id.card_stats_away_team_logo)
            var homeTeamStatView = statView.findViewById<TextView>(R.id.card_stats_home_team_stat_value)
            var awayTeamStatView = statView.findViewById<TextView>(R.id.card_stats_away_team_stat_value)
            var awayTeamFillStatView = statView.findViewById<View>(R.id.card_stats_away_team_stat_bar_fill)
            var awayTeamEmptyStatView = statView.findViewById<View>(R.id.card_stats_away_team_stat_bar_empty)
            var homeTeamFillStatView = statView.findViewById<View>(R.id.card_stats_home_team_stat_bar_fill)
            var homeTeamEmptyStatView = statView.findViewById<View>(R.id.card_stats_home_team_stat_bar_empty)

            var homeTeamLogoID = if (!TextUtils.isEmpty(stat.homeTeam.logoId)) stat.homeTeam.logoId else stat.homeTeam.triCode
            var awayTeamLogoID = if (!TextUtils.isEmpty(stat.awayTeam.logoId)) stat.awayTeam.logoId else stat.awayTeam.triCode

            val isLightBg = UiUtils.isLightBackground(style.getCardBGColor(context))

            val homeLogoUrl = LogoFactory.logoUrl(homeTeamLogoID,
                    if (isLightBg)
                        LogoFactory.BackgroundType.LIGHT
                    else
                        LogoFactory.BackgroundType.DARK)
            val awayLogoUrl = LogoFactory.logoUrl(awayTeamLogoID,
                    if (isLightBg)
                        LogoFactory.BackgroundType.LIGHT
                    else
                        LogoFactory.BackgroundType.DARK)

            Picasso.get()
                    .load(homeLogoUrl.trim())
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(homeTeamLogoView)


            Picasso.get()
                    .load(awayLogoUrl.trim())
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(awayTeamLogoView)

            homeTeamStatView.text = stat.home
            homeTeamStatView.setTextColor(style.getCardPrimaryTextColor(context))
            awayTeamStatView.text = stat.away
            awayTeamStatView.setTextColor(style.getCardPrimaryTextColor(context))

            // Set evenly sized bars
            if (stat.max != 0f) {
                // These fractions become layout weights below; both values must be non-null here,
                // because !! throws on null.
                val awayPercent = stat?.awayValue!!.toFloat() / stat.max
                val homePercent = stat.homeValue!!.toFloat() / stat.max

                // Divide content evenly between each content
                var awayBarParams: LinearLayout.LayoutParams? = null
                // Each team's fill and empty weights add up to 1, so the bars are compared on the
                // same scale: home 60 and away 90 with max 120 give fill and empty weights of
                // 0.5/0.5 for home and 0.75/0.25 for away. Width is 0 so that LinearLayout shares
                // the space by weight alone. Nothing clamps the values, so the weights are used
                // exactly as computed.
                var awayEmptyBarParams: LinearLayout.LayoutParams? = null
                var homeBarParams: LinearLayout.LayoutParams? = null
                var homeEmptyBarParams: LinearLayout.LayoutParams? = null

                awayBarParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, awayPercent.toFloat())
                awayEmptyBarParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1 - awayPercent.toFloat())
                homeBarParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, homePercent.toFloat())
                homeEmptyBarParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1 - homePercent.toFloat())

                // Replacing layoutParams with new LinearLayout.LayoutParams assumes each bar's
                // parent is a LinearLayout, and it drops any margins or gravity the layout XML set
                // on these views.
                awayTeamFillStatView.layoutParams = awayBarParams
                awayTeamEmptyStatView.layoutParams = awayEmptyBarParams
                homeTeamFillStatView.layoutParams = homeBarParams
                homeTeamEmptyStatView.layoutParams = homeEmptyBarParams
            }

            // UiUtils.dpToPixels takes no context, unlike pixelsFromDips above. The same 20dp
            // value is used for all rounded corners.
            val halfCornerRadiusPx: Int = UiUtils.dpToPixels(20)

            val awayBarShape = GradientDrawable()
            awayBarShape.shape = GradientDrawable.RECTANGLE
            // GradientDrawable reads the eight values as x/y radius pairs for top-left, top-right,
            // bottom-right and bottom-left. With zeros at both ends of the array, only the
            // right-hand corners are rounded. The home shape below uses the same array.
            awayBarShape.cornerRadii = floatArrayOf(0f, 0f, halfCornerRadiusPx.toFloat(), halfCornerRadiusPx.toFloat(), halfCornerRadiusPx.toFloat(), halfCornerRadiusPx.toFloat(), 0f, 0f)
            val homeBarShape = GradientDrawable()
            homeBarShape.setShape(GradientDrawable.RECTANGLE)
            homeBarShape.cornerRadii = floatArrayOf(0f, 0f, halfCornerRadiusPx.toFloat(), halfCornerRadiusPx.toFloat(), halfCornerRadiusPx.toFloat(), halfCornerRadiusPx.toFloat(), 0f, 0f)

            // Decide what color to use for which layout
            if (stat.isHome) {
                // The side picked by isHome gets the tint color for both fill and its 2dp stroke;
                // the other side gets the secondary text color. Because the stroke matches the
                // fill, it adds 2dp of solid edge and no visible outline.
                awayBarShape.setColor(style.getCardSecondaryTextColor(context))
                awayBarShape.setStroke(UiUtils.dpToPixels(2), style.getCardSecondaryTextColor(context))
                homeBarShape.setColor(style.getCardPrimaryTintColor(context))
                homeBarShape.setStroke(UiUtils.dpToPixels(2), style.getCardPrimaryTintColor(context))
            } else {
                awayBarShape.setColor(style.getCardPrimaryTintColor(context))
                awayBarShape.setStroke(UiUtils.dpToPixels(2), style.getCardPrimaryTintColor(context))
                homeBarShape.setColor(style.getCardSecondaryTextColor(context))
                homeBarShape.setStroke(UiUtils.dpToPixels(2), style.getCardSecondaryTextColor(context))
            }

            // Only the fill views get the new drawables; the empty views keep whatever background
            // the layout gives them.
            awayTeamFillStatView.background = awayBarShape
            homeTeamFillStatView.background = homeBarShape
            statView
        } else {
            null
        }
    }

    /**
     * Shows only the logos and the two display strings from stats_type_text_layout_e14. It never
     * reads homeValue, awayValue or max, so null values or a zero max are harmless here.
     */
    @Suppress("ResourceType")
    private fun inflateTextStatsView(stat: BoxScoreStat, container: ViewGroup?, style: Style): View? {
        return if (inflater != null) {
            var statView = inflater.inflate(R.layout.stats_type_text_layout_e14, container, false)

            var homeTeamLogoView = statView.findViewById<ImageView>(R.id.card_stats_home_team_logo)
            var awayTeamLogoView = statView.findViewById<ImageView>(R.id.card_stats_away_team_logo)
            var homeTeamStatView = statView.findViewById<TextView>(R.id.card_stats_home_team_stat_value)
            var awayTeamStatView = statView.findViewById<TextView>(R.id.card_stats_away_team_stat_value)

            var homeTeamLogoID = if (!TextUtils.isEmpty(stat.homeTeam.logoId)) stat.homeTeam.logoId else stat.homeTeam.triCode
            var awayTeamLogoID = if (!TextUtils.isEmpty(stat.awayTeam.logoId)) stat.awayTeam.logoId else stat.awayTeam.triCode

            val isLightBg = UiUtils.isLightBackground(style.getCardBGColor(context))

            val homeLogoUrl = LogoFactory.logoUrl(homeTeamLogoID,
                    if (isLightBg)
                        LogoFactory.BackgroundType.LIGHT
                    else
                        LogoFactory.BackgroundType.DARK)
            val awayLogoUrl = LogoFactory.logoUrl(awayTeamLogoID,
                    if (isLightBg)
                        LogoFactory.BackgroundType.LIGHT
                    else
                        LogoFactory.BackgroundType.DARK)

            Picasso.get()
                    .load(homeLogoUrl.trim())
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(homeTeamLogoView)


            Picasso.get()
                    .load(awayLogoUrl.trim())
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(awayTeamLogoView)

            homeTeamStatView.text = stat.home
            homeTeamStatView.setTextColor(style.getCardPrimaryTextColor(context))
            awayTeamStatView.text = stat.away
            awayTeamStatView.setTextColor(style.getCardPrimaryTextColor(context))

            statView
        } else {
            null
        }
    }

    /**
     * Splits one row between an away background and a home background in proportion to awayValue
     * over max. Each background gets a plain colored rectangle.
     */
    @Suppress("ResourceType")
    private fun inflateFieldStatsView(stat: BoxScoreStat, container: ViewGroup?, style: Style): View? {
        return if (inflater != null) {
            var statView = inflater.inflate(R.layout.stats_type_field_layout, container, false)

            var homeTeamLogoView = statView.findViewById<ImageView>(R.id.card_stats_home_team_logo)
            var awayTeamLogoView = statView.findViewById<ImageView>(R.id.card_stats_away_team_logo)
            var homeTeamStatView = statView.findViewById<TextView>(R.id.card_stats_home_team_stat_value)
            var awayTeamStatView = statView.findViewById<TextView>(R.id.card_stats_away_team_stat_value)
            var homeTeamFillStatView = statView.findViewById<View>(R.id.card_stats_soccer_view_home_BG)
            var awayTeamFillStatView = statView.findViewById<View>(R.id.card_stats_soccer_view_away_BG)

            var homeTeamLogoID = if (!TextUtils.isEmpty(stat.homeTeam.logoId)) stat.homeTeam.logoId else stat.homeTeam.triCode
            var awayTeamLogoID = if (!TextUtils.isEmpty(stat.awayTeam.logoId)) stat.awayTeam.logoId else stat.awayTeam.triCode

            val isLightBg = UiUtils.isLightBackground(style.getCardBGColor(context))

            val homeLogoUrl = LogoFactory.logoUrl(homeTeamLogoID,
                    if (isLightBg)
                        LogoFactory.BackgroundType.LIGHT
                    else
                        LogoFactory.BackgroundType.DARK)
            val awayLogoUrl = LogoFactory.logoUrl(awayTeamLogoID,
                    if (isLightBg)
                        LogoFactory.BackgroundType.LIGHT
                    else
                        LogoFactory.BackgroundType.DARK)

            Picasso.get()
                    .load(homeLogoUrl.trim())
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(homeTeamLogoView)


            Picasso.get()
                    .load(awayLogoUrl.trim())
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(awayTeamLogoView)

            homeTeamStatView.text = stat.home
            homeTeamStatView.setTextColor(style.getCardPrimaryTextColor(context))
            awayTeamStatView.text = stat.away
            awayTeamStatView.setTextColor(style.getCardPrimaryTextColor(context))

            if (stat.max != 0f) {
                // Only awayValue is read. The home weight is 1 minus the away fraction, so the two
                // backgrounds together fill the row: away 30 with max 100 gives weights 0.3 and
                // 0.7. homeValue is not used, so its value has no effect on the split.
                val awayPercent = stat?.awayValue!!.toFloat() / stat.max
                var awayBarParams: LinearLayout.LayoutParams? = null
                var homeBarParams: LinearLayout.LayoutParams? = null

                awayBarParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, awayPercent)
                homeBarParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1 - awayPercent)
                awayTeamFillStatView.layoutParams = awayBarParams
                homeTeamFillStatView.layoutParams = homeBarParams
            }

            // These are plain rectangles without corner radii, unlike the full bar shapes. With
            // max 0 the weights are left at the layout's values, but the colors below are still
            // applied.
            val awayBarShape = GradientDrawable()
            awayBarShape.shape = GradientDrawable.RECTANGLE
            val homeBarShape = GradientDrawable()
            homeBarShape.shape = GradientDrawable.RECTANGLE
            //Decide what color to use for which layout
            if (stat.isHome) {
                // Uses the same rule as the full bar: the isHome side gets the tint color for fill
                // and its 2dp stroke, and the other side gets the secondary text color.
                awayBarShape.setColor(style.getCardSecondaryTextColor(context))
                awayBarShape.setStroke(UiUtils.dpToPixels(2), style.getCardSecondaryTextColor(context))
                homeBarShape.setColor(style.getCardPrimaryTintColor(context))
                homeBarShape.setStroke(UiUtils.dpToPixels(2), style.getCardPrimaryTintColor(context))
            } else {
                awayBarShape.setColor(style.getCardPrimaryTintColor(context))
                awayBarShape.setStroke(UiUtils.dpToPixels(2), style.getCardPrimaryTintColor(context))
                homeBarShape.setColor(style.getCardSecondaryTextColor(context))
                homeBarShape.setStroke(UiUtils.dpToPixels(2), style.getCardSecondaryTextColor(context))
            }

            // Unlike the full bar builder, there are no empty views here; the two colored
            // backgrounds are the whole row.
            awayTeamFillStatView.background = awayBarShape
            homeTeamFillStatView.background = homeBarShape
            statView
        } else {
            null
        }
    }

}
