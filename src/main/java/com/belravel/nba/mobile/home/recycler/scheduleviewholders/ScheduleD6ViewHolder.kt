/*
 * Binds one schedule card: it picks the opponent logo variant from how light the card's background
 * is, fills the time, home/away, score and clock text, then shows or hides views by game type
 * (current, scheduled, final, bye). Every non-bye game then gets a date line, which is "TBD", a
 * formatted month/day, or the preformatted string if formatting throws. Last,
 * updateStylingByGameState builds a rounded, bordered background and recolors text per state, so
 * it depends on the visibility that bind has just set.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.makeInvisible
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobileapp.R

/**
 * Holds one schedule card; each view is looked up once at construction, so the layout must contain
 * every id or assigning null to these non-null properties throws.
 */
class ScheduleD6ViewHolder(itemView: View) : BaseScheduleViewHolder(itemView) {

    private val opponentLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_opponent_logo)

    private val gameDate: TextView = itemView.findViewById(R.id.card_schedule_new_date)

    private val pregameTime: TextView = itemView.findViewById(R.id.card_schedule_new_pregame_time)
    private val finalGameVs: TextView = itemView.findViewById(R.id.card_schedule_new_final_game_vs)

    private val resultScore: TextView = itemView.findViewById(R.id.card_schedule_new_result_score)
    private val liveGameIndicator: ViewGroup =
        itemView.findViewById(R.id.card_schedule_new_live_icon_container)

    private val liveIndicatorText: TextView =
        itemView.findViewById(R.id.card_schedule_new_live_indicator)
    private val byeWeekIndicatorText: TextView =
        itemView.findViewById(R.id.card_schedule_new_bye_week_text)

    private val byeWeekIndicator: ViewGroup =
        itemView.findViewById(R.id.card_schedule_new_bye_week_indicator)
    private val liveIndicator: ImageView =
        itemView.findViewById(R.id.card_schedule_live_indicator_dot)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        // Returns before touching any view when there is no data or no schedule item, so a
        // recycled holder keeps the previous card's text and visibility.
        if (card.data == null)
            return
        val item = Card.getScheduleItem(card) ?: return
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the tricode.
        val logoId = if (TextUtils.isEmpty(item.opponent.logoId)) {
            item.opponent.tricode
        } else {
            item.opponent.logoId
        }

        // Final games use the tint color as card background, so the logo variant must match it
        val cardColor = if (item.type == ScheduleGame.Type.FINAL) {
            card.style.getCardPrimaryTintColor(context)
        } else {
            card.style.getCardBGColor(context)
        }

        // Despite its name, this holds a drawable id, used only as the Picasso placeholder while
        // the logo loads.
        val textColor = uk.co.spurs.official.R.drawable.icon_teamlogo_default
        val logoUrl: String =
            if (UiUtils.isLightBackground(cardColor)) {
                LogoFactory.logoUrl(logoId, LogoFactory.BackgroundType.LIGHT)
            } else {
                LogoFactory.logoUrl(logoId, LogoFactory.BackgroundType.DARK)
            }
        Picasso.get().load(logoUrl.trim()).placeholder(textColor).into(opponentLogo)
        finalGameVs.text = getHomeAwayText(item.home)
        pregameTime.text = item.time_formatted
        // The clock text is formatted for every type, though the live indicator is shown only for
        // CURRENT.
        val string =
            context.getString(uk.co.spurs.official.R.string.card_schedule_live_game_clock)
        val clockText = java.lang.String.format(string, item.clock)
        liveIndicatorText.text = clockText



        // Each branch sets the visibility of the views it uses because holders are recycled; an
        // unknown type only logs, leaving the previous card's visibility in place.
        when (item.type) {
            ScheduleGame.Type.CURRENT -> {
                liveGameIndicator.show()
                pregameTime.hide()

                finalGameVs.hide()
                resultScore.text = item.result
                resultScore.show()
                opponentLogo.show()
                byeWeekIndicator.hide()
                gameDate.hide()
            }
            ScheduleGame.Type.SCHEDULED -> {
                pregameTime.show()
                finalGameVs.show()
                resultScore.hide()
                liveGameIndicator.hide()
                opponentLogo.show()
                byeWeekIndicator.hide()
                gameDate.show()

            }
            ScheduleGame.Type.FINAL -> {
                pregameTime.hide()
                finalGameVs.show()
                // Final and current games both set the score text before showing it.
                resultScore.text = item.result
                resultScore.show()
                liveGameIndicator.hide()
                opponentLogo.show()
                byeWeekIndicator.hide()
                gameDate.show()

            }
            // Bye weeks show the week label in the date slot instead of a date.
            ScheduleGame.Type.BYE -> {
                opponentLogo.hide()
                pregameTime.hide()
                byeWeekIndicator.show()
                resultScore.makeInvisible()
                liveGameIndicator.hide()
                finalGameVs.hide()
                gameDate.show()
                gameDate.text = item.weekLabel
            }
            else -> Log.w("Schedule", "Unknown game type:" + item.type)
        }

        // Every non-bye type overwrites the date text here, including CURRENT, where gameDate is
        // hidden.
        if (item.type != ScheduleGame.Type.BYE) {
            try {
                // A TBA game hides the home/away text whatever its type, overriding the branch
                // above.
                if (item.isTBA) {
                    gameDate.text = "TBD"
                    finalGameVs.hide()
                } else {
                    val dateToFormat = item.dateObject
                    // The international setting picks the SOCCER month/day pattern, otherwise the
                    // plain month/day one.
                    val formatter = if (Config.internationalDateFormat) {
                        DateFormatter.DATE_FORMATTER_MONTH_DAY_ONLY_SOCCER
                    } else {
                        DateFormatter.DATE_FORMATTER_MONTH_DAY_ONLY
                    }
                    val formattedDate = DateFormatter.formatDate(dateToFormat, formatter)
                    gameDate.text = formattedDate
                }
            } catch (e: Exception) {
                DLog.e("Invalid date format in Schedule Card. Using default format", e)
                gameDate.text = item.date_formatted
            }
        }
        updateStylingByGameState(item.type, card.style)
    }

    /**
     * Builds a new background each call, so nothing drawn for a previous card carries over.
     */
    fun updateStylingByGameState(state: ScheduleGame.Type, style: Style) {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        val corners = UiUtils.dpToPixels(style.cardCornerRadius.radiusInDp)
        val radius = corners.toFloat()
        // cornerRadii takes an x and a y radius for each of the four corners, so eight equal
        // values give uniform rounding.
        drawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        val borderWidth = UiUtils.dpToPixels(1)
        drawable.setStroke(borderWidth, style.getCardBorderColor(context))
        // Only the views visible in each state are recolored; FINAL uses the tint text color to
        // contrast with its tint background, and an unknown type leaves the drawable without a
        // fill color.
        when(state) {
            ScheduleGame.Type.CURRENT -> {
                liveIndicatorText.setTextColor(style.getCardSecondaryTextColor(context))
                gameDate.setTextColor(style.getCardSecondaryTextColor(context))
                finalGameVs.setTextColor(style.getCardSecondaryTextColor(context))
                drawable.setColor(style.getCardBGColor(context))
            }

            ScheduleGame.Type.SCHEDULED -> {
                drawable.setColor(style.getCardBGColor(context))
                pregameTime.setTextColor(style.getCardSecondaryTextColor(context))
                finalGameVs.setTextColor(style.getCardSecondaryTextColor(context))
                gameDate.setTextColor(style.getCardSecondaryTextColor(context))
            }
            ScheduleGame.Type.FINAL -> {
                drawable.setColor(style.getCardPrimaryTintColor(context))
                gameDate.setTextColor(style.getCardPrimaryTintTextColor(context))
                finalGameVs.setTextColor(style.getCardPrimaryTintTextColor(context))
                resultScore.setTextColor(style.getCardPrimaryTintTextColor(context))

            }
            ScheduleGame.Type.BYE -> {
                drawable.setColor(style.getCardBGColor(context))
                gameDate.setTextColor(style.getCardSecondaryTextColor(context))
                byeWeekIndicatorText.setTextColor(style.getCardSecondaryTextColor(context))
            }

            else -> {

            }
        }
        // itemView must be a CardView or this cast throws.
        container?.background = drawable
        (itemView as CardView).radius = style.cardCornerRadius.radiusInDp.toFloat()
    }

    /**
     * Besides the base tinting, colors the live indicator dot with the same primary tint.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)
        liveIndicator.setColorFilter(color)
    }

    /**
     * Returned text becomes the whole of finalGameVs, for example " - H" for a home game.
     */
    fun getHomeAwayText(isHome: Boolean) = if (isHome) {
        " - H"
    } else {
        " - A"
    }
    /**
     * Left empty with no super call, so only updateStylingByGameState sets this card's background
     * and border.
     */
    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {

    }
}
