/*
 * Binds one schedule entry from a shadow card into a recycled card view, and the game type decides
 * what the two text lines say and whether the opponent logo or the bye-week indicator shows. bind
 * lets the base holder bind first, then reads the schedule item and loads the opponent logo. For
 * scheduled, final and live games it repaints the card with a rounded drawable filled with the
 * opponent's primary color. Date text comes from getDateString, which falls back to a preformatted
 * string if formatting throws. The overridden color hooks recolor the text lines and the bye-week
 * label.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobileapp.R

import java.util.Date

class ScheduleD21ViewHolder(itemView: View) : BaseScheduleViewHolder(itemView) {

    private val opponentLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_opponent_logo)
    private val topLineText: TextView = itemView.findViewById(R.id.card_schedule_top_text)
    private val bottomLineText: TextView = itemView.findViewById(R.id.card_schedule_bottom_text)
    private val byeWeekIndicatorText: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_text)
    private val byeWeekIndicator: ViewGroup = itemView.findViewById(R.id.card_schedule_new_bye_week_indicator)

    override fun bind(card: ShadowCard) {
        super.bind(card)
        // Nothing is bound past the base class when the card has no data or Card.getScheduleItem
        // returns null.
        card.data ?: return
        Card.getScheduleItem(card)?.run {
            // The logo id is used when it is non-empty, otherwise the tricode, so a game with a
            // null logoId looks up the logo by its tricode on the light background.
            val logoUrl = LogoFactory.logoUrl(if (!opponent.logoId.isNullOrEmpty()) opponent.logoId else opponent.tricode, LogoFactory.BackgroundType.LIGHT)
            // A blank URL skips loading, so the logo view keeps any image set by an earlier bind.
            if (!logoUrl.isNullOrBlank()) {
                Picasso.get().load(logoUrl.trim()).noPlaceholder().into(opponentLogo)
            }

            when (type) {
                ScheduleGame.Type.SCHEDULED -> {
                    // An away game gets "@" before the tricode, and a home game gets no prefix.
                    topLineText.text = "${getVsTextFromGameState(home)}${opponent.tricode}"
                    bottomLineText.text = getDateString(dateObject, isTBA, date_formatted);
                    bottomLineText.show()
                    opponentLogo.show()
                    byeWeekIndicator.hide()
                    // Only the non-bye branches repaint the background, so a bye card keeps the
                    // background left by whatever item this holder showed before.
                    updateCardBG(card.style, opponent.tricode)
                }
                ScheduleGame.Type.FINAL -> {
                    topLineText.text = getDateString(dateObject, isTBA, date_formatted)
                    bottomLineText.text = result
                    bottomLineText.show()
                    opponentLogo.show()
                    byeWeekIndicator.hide()
                    updateCardBG(card.style, opponent.tricode)
                }
                ScheduleGame.Type.BYE -> {
                    // The holder is recycled, so each branch resets the logo and bye indicator it
                    // may have changed for an earlier item. Only this branch hides the bottom
                    // text, and the other branches show it again.
                    opponentLogo.hide()
                    byeWeekIndicator.show()
                    bottomLineText.hide()
                    topLineText.text = getDateString(dateObject, isTBA, date_formatted)
                }
                ScheduleGame.Type.CURRENT -> {
                    topLineText.text = "LIVE"
                    bottomLineText.text = "${away_score}-${home_score}"
                    bottomLineText.show()
                    opponentLogo.show()
                    byeWeekIndicator.hide()
                    updateCardBG(card.style, opponent.tricode)
                }
                else -> {
                    // Unknown types only log, leaving every view as the previous bind set it.
                    Log.w("Schedule", "Unknown game type:$type")
                }
            }
        }
    }

    /**
     * The border color and radius are ignored. The value passed as the background color is used as
     * the color of both text lines.
     */
    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        topLineText.setTextColor(cardBGColor)
        bottomLineText.setTextColor(cardBGColor)
    }

    fun updateCardBG(style: Style, tricode: String) {
        val backgroundDrawable = GradientDrawable()
        backgroundDrawable.shape = GradientDrawable.RECTANGLE
        val cornerRadius: Float = UiUtils.dpToPixels(style.cardCornerRadius.radiusInDp).toFloat()
        // The eight entries are x and y radii for the four corners, all set to the same pixel
        // value.
        backgroundDrawable.cornerRadii = FloatArray(8) { cornerRadius }
        backgroundDrawable.setStroke(UiUtils.dpToPixels(1), style.getCardBorderColor(context))
        backgroundDrawable.setColor(LogoFactory.primaryColorIntForTriCode(tricode))
        // If container is null, the new drawable is never applied.
        this.container?.background = backgroundDrawable
        (itemView as CardView).radius = style.cardCornerRadius.radiusInDp.toFloat()
    }

    /**
     * A TBA game returns "TBD" whatever the date. Otherwise the date is formatted as month and
     * day, and any exception from the formatter returns defaultDateString.
     */
    fun getDateString(date: Date?, isTBA: Boolean, defaultDateString: String): String {
        val str:String
        try {
            str = if (isTBA) {
                "TBD"
            } else {
                DateFormatter.formatDate(date, DateFormatter.DATE_FORMATTER_MONTH_DAY_ONLY_SEPARATOR)
            }
        } catch (e: Exception) {
            DLog.e("Invalid date format in Media Card. Using default format", e)
            return defaultDateString
        }
        return str
    }

    /**
     * The secondary color reaches only the bye-week label, not the top or bottom lines.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        byeWeekIndicatorText.setTextColor(color)
    }

    fun getVsTextFromGameState(isHome: Boolean): String = if (isHome) "" else "@"
}
