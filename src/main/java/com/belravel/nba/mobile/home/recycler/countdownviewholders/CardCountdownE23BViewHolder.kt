/*
 * Shows a days/hours/minutes/seconds countdown to a game's start time on a home card, with an
 * optional sponsor logo. bind sets the sponsor image, the optional custom font and the unit
 * labels, then cancels any running timer. It parses the game stats item's ISO-8601 timestamp into
 * startCountdown and applies the card styling. startCountdown writes the remaining time at once,
 * then starts a one-second CountDownTimer that rewrites the four values. The timer is kept in
 * countDownTimer so the next bind or start can cancel it. The two color overrides split the
 * styling: labels take the primary text color and digits take the tint color.
 */
package com.belravel.nba.mobile.home.recycler.countdownviewholders

import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobileapp.R

import java.util.Calendar
import java.util.Date

class CardCountdownE23BViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val cardCountdownContainer: ViewGroup = itemView.findViewById(R.id.card_countdown_container)
    private val countdownDayLabel: TextView = itemView.findViewById(R.id.card_countdown_day_label)
    internal val countdownDayValue: TextView = itemView.findViewById(R.id.card_countdown_day_value)
    private val countdownDayContainer: ViewGroup = itemView.findViewById(R.id.card_countdown_day_container)
    private val countdownHourLabel: TextView = itemView.findViewById(R.id.card_countdown_hour_label)
    internal val countdownHourValue: TextView = itemView.findViewById(R.id.card_countdown_hour_value)
    private val countdownHourContainer: ViewGroup = itemView.findViewById(R.id.card_countdown_hour_container)
    private val countdownMinuteLabel: TextView = itemView.findViewById(R.id.card_countdown_minute_label)
    internal val countdownMinuteValue: TextView = itemView.findViewById(R.id.card_countdown_minute_value)
    private val countdownMinuteContainer: ViewGroup = itemView.findViewById(R.id.card_countdown_minute_container)
    private val countdownSecondLabel: TextView = itemView.findViewById(R.id.card_countdown_second_label)
    internal val countdownSecondValue: TextView = itemView.findViewById(R.id.card_countdown_second_value)
    private val countdownSecondContainer: ViewGroup = itemView.findViewById(R.id.card_countdown_second_container)
    private val sponsorImage: ImageView = itemView.findViewById(R.id.card_countdown_sponsor_image)
    private val sponsorLabel: TextView = itemView.findViewById(R.id.card_countdown_sponsor_label)
    /**
     * This is null until a countdown with positive time left starts; it is cancelled on every bind
     * and every startCountdown call.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun bind(card: ShadowCard) {
        // A null or blank URL hides the logo; otherwise the trimmed URL is loaded, and the run
        // block shows the view as soon as the load is queued, before the image arrives.
        if(card.style.sponsorLogoUrl.isNullOrBlank()) { sponsorImage.hide() }
        else Picasso.get().load(card.style.sponsorLogoUrl?.trim()).into(sponsorImage).run { sponsorImage.show() }

        // When useCustomFont is false the typefaces are not reset, so a recycled holder keeps any
        // font set by an earlier bind.
        if(card.style.useCustomFont) {
            countdownDayLabel.typeface = ResourcesCompat.getFont(context, uk.co.spurs.official.R.font.omega)
            countdownDayValue.typeface = ResourcesCompat.getFont(context, uk.co.spurs.official.R.font.omega)

            countdownHourLabel.typeface = ResourcesCompat.getFont(context, uk.co.spurs.official.R.font.omega)
            countdownHourValue.typeface = ResourcesCompat.getFont(context, uk.co.spurs.official.R.font.omega)

            countdownMinuteLabel.typeface = ResourcesCompat.getFont(context, uk.co.spurs.official.R.font.omega)
            countdownMinuteValue.typeface = ResourcesCompat.getFont(context, uk.co.spurs.official.R.font.omega)

            countdownSecondLabel.typeface = ResourcesCompat.getFont(context, uk.co.spurs.official.R.font.omega)
            countdownSecondValue.typeface = ResourcesCompat.getFont(context, uk.co.spurs.official.R.font.omega)
        }

        countdownDayLabel.text = context.resources.getString(uk.co.spurs.official.R.string.e23_day_label)
        countdownHourLabel.text = context.resources.getString(uk.co.spurs.official.R.string.e23_hour_label)
        countdownMinuteLabel.text = context.resources.getString(uk.co.spurs.official.R.string.e23_minute_label)
        countdownSecondLabel.text = context.resources.getString(uk.co.spurs.official.R.string.e23_second_label)

        // The timer is cancelled before parsing, so a failed parse leaves no timer from a previous
        // card running; the value texts then keep their earlier contents.
        countDownTimer?.cancel()
        val item = Card.getGameStatsItem(card)
        try {
            startCountdown(DateFormatter.parseIso8601(item.timestamp), card)
        } catch (e: Exception) {
            DLog.e("Date parsing failed for CountDownClock card", e)
        }

        updateStyling(card.style)
    }

    /**
     * Applies the primary text color to the sponsor label and the countdown unit labels.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        sponsorLabel.setTextColor(color)

        countdownDayLabel.setTextColor(color)
        countdownHourLabel.setTextColor(color)
        countdownMinuteLabel.setTextColor(color)
        countdownSecondLabel.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        countdownDayValue.setTextColor(color)
        countdownHourValue.setTextColor(color)
        countdownMinuteValue.setTextColor(color)
        countdownSecondValue.setTextColor(color)
    }

    /**
     * Both times are epoch milliseconds, so the device time zone does not affect the difference;
     * the result depends only on the device clock.
     */
    fun startCountdown(gameStart: Date, card: ShadowCard) {
        countDownTimer?.cancel()
        val startTime = gameStart.time
        val localStartTime = Calendar.getInstance().timeInMillis

        val timeLeft = startTime - localStartTime
        // A start time now or in the past shows zeros and starts no timer.
        if (timeLeft > 0) {
            var daysLeft: Long
            var hoursLeft: Long
            var minutesLeft: Long
            var secondsLeft: Long
            // Example: timeLeft 90,061,000 ms gives 1 day (/86,400,000), 25 h % 24 = 1 hour, 1501
            // min % 60 = 1 minute, 90,061 s % 60 = 1 second. Days are not wrapped.
            daysLeft = timeLeft / (24 * 60 * 60 * 1000)
            countdownDayValue.setText(daysLeft.toString())

            hoursLeft = timeLeft / (60 * 60 * 1000) % 24
            countdownHourValue.setText(hoursLeft.toString())

            minutesLeft = (timeLeft / (60 * 1000)) % 60
            countdownMinuteValue.setText(minutesLeft.toString())

            secondsLeft = (timeLeft / 1000) % 60
            countdownSecondValue.setText(secondsLeft.toString())

            // Each bind starts a new timer and keeps a reference to it, so a rebound holder
            // cancels the previous timer before starting another.
            countDownTimer = object : CountDownTimer(timeLeft, 1000) {
                // Each tick receives the remaining milliseconds and applies the same formulas as
                // the initial display; values are not zero-padded, so five seconds shows "5".
                override fun onTick(timeRemaining: Long) {
                    daysLeft = timeRemaining / (24 * 60 * 60 * 1000)
                    countdownDayValue.setText(daysLeft.toString())

                    hoursLeft = timeRemaining / (60 * 60 * 1000) % 24
                    countdownHourValue.setText(hoursLeft.toString())

                    minutesLeft = (timeRemaining / (60 * 1000)) % 60
                    countdownMinuteValue.setText(minutesLeft.toString())

                    secondsLeft = (timeRemaining / 1000) % 60
                    countdownSecondValue.setText(secondsLeft.toString())
                }

                // Nothing switches the display to zeros when the timer ends; the values from the
                // last tick remain.
                override fun onFinish() {
                }
            }.start()
        } else {
            // Each unit is shown as the string "0" instead of being hidden.
            countdownDayValue.setText("0")
            countdownHourValue.setText("0")
            countdownMinuteValue.setText("0")
            countdownSecondValue.setText("0")
        }
    }
}
