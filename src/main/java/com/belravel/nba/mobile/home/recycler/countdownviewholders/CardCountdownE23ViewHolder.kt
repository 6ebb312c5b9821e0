/*
 * Counts down to the start time of the game item on the card, ticking once a second. The start
 * time is kept in gameStartMillis, and at most one CountDownTimer runs per holder. bind cancels
 * any running timer and stores the new start time. It then either shows zeros, when there is no
 * game time, or calls resumeCountdown, which computes the remaining time against the clock. An
 * attach listener cancels the timer when the view leaves the window and restarts it on return.
 * show splits milliseconds into day, hour, minute and second values, never going below zero.
 */
package com.belravel.nba.mobile.home.recycler.countdownviewholders

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobileapp.R

/**
 * The countdown to the next game (same layout as E23B, without its sponsor): days, hours, minutes
 * and seconds until the game's start, ticking every second; zeros once it has started.
 */
class CardCountdownE23ViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val dayLabel: TextView = itemView.findViewById(R.id.card_countdown_day_label)
    private val dayValue: TextView = itemView.findViewById(R.id.card_countdown_day_value)
    private val hourLabel: TextView = itemView.findViewById(R.id.card_countdown_hour_label)
    private val hourValue: TextView = itemView.findViewById(R.id.card_countdown_hour_value)
    private val minuteLabel: TextView = itemView.findViewById(R.id.card_countdown_minute_label)
    private val minuteValue: TextView = itemView.findViewById(R.id.card_countdown_minute_value)
    private val secondLabel: TextView = itemView.findViewById(R.id.card_countdown_second_label)
    private val secondValue: TextView = itemView.findViewById(R.id.card_countdown_second_value)
    private val sponsorImage: View = itemView.findViewById(R.id.card_countdown_sponsor_image)

    /** One timer per holder: a rebind cancels the timer of the card shown before. */
    private var timer: CountDownTimer? = null

    /** Start of the bound card's game, kept to restart the countdown when the card is shown again. */
    private var gameStartMillis: Long? = null

    /**
     * The countdown is recomputed from the stored start time on every attach, so time spent off
     * screen is not lost.
     */
    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The null check keeps a second timer from starting when one is already running.
                if (timer == null) resumeCountdown()
            }

            override fun onViewDetachedFromWindow(v: View) {
                timer?.cancel()
                timer = null
            }
        })
    }

    private fun resumeCountdown() {
        // No stored start time means no countdown, so an attach after a bind without a game time
        // does nothing.
        val start = gameStartMillis ?: return
        val timeLeft = start - System.currentTimeMillis()
        // Shown once straight away, because CountDownTimer's first tick comes from start(). A
        // timer is only created while the game is still ahead; once started the values stay at
        // zero.
        show(timeLeft)
        if (timeLeft > 0) {
            // Ticks every 1000 ms. onFinish shows zeros, since the last tick may land just above
            // zero.
            timer = object : CountDownTimer(timeLeft, 1000) {
                override fun onTick(timeRemaining: Long) = show(timeRemaining)
                override fun onFinish() = show(0)
            }.start()
        }
    }

    override fun bind(card: ShadowCard) {
        // The sponsor image is always hidden in this layout.
        sponsorImage.visibility = View.GONE
        dayLabel.text = context.getString(uk.co.spurs.official.R.string.e23_day_label)
        hourLabel.text = context.getString(uk.co.spurs.official.R.string.e23_hour_label)
        minuteLabel.text = context.getString(uk.co.spurs.official.R.string.e23_minute_label)
        secondLabel.text = context.getString(uk.co.spurs.official.R.string.e23_second_label)

        // Stops the timer of whatever card this holder showed before, so it cannot keep writing
        // into the reused views.
        timer?.cancel()
        timer = null
        val gameStart = Card.getGameStatsItem(card)?.mGameDateTime
        gameStartMillis = gameStart?.time
        // No game time shows 0 in every field and leaves gameStartMillis null.
        if (gameStart == null) show(0) else resumeCountdown()
        updateStyling(card.style)
    }

    private fun show(timeLeft: Long) {
        // A negative remaining time, meaning the game already started, is shown as zero.
        val left = timeLeft.coerceAtLeast(0)
        // The values come from integer division: days are whole 86,400,000 ms blocks; hours,
        // minutes and seconds are what is left modulo 24, 60 and 60. For example, 90,061,000 ms
        // shows 1 day, 1 hour, 1 minute and 1 second.
        dayValue.text = (left / (24 * 60 * 60 * 1000)).toString()
        hourValue.text = (left / (60 * 60 * 1000) % 24).toString()
        minuteValue.text = (left / (60 * 1000) % 60).toString()
        secondValue.text = (left / 1000 % 60).toString()
    }

    /**
     * Labels take the primary text colour, while the number values take the primary tint.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        listOf(dayLabel, hourLabel, minuteLabel, secondLabel).forEach { it.setTextColor(color) }
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        listOf(dayValue, hourValue, minuteValue, secondValue).forEach { it.setTextColor(color) }
    }
}
