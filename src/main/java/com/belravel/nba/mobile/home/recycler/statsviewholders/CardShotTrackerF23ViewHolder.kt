/*
 * Extends the shot chart by writing the list's last shot under the court, after the base bindShots
 * has drawn the dots and the summary.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import uk.co.spurs.official.R

/**
 * The shot chart with the latest shot spelt out under it (who, when, made or missed).
 */
open class CardShotTrackerF23ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : CardShotTrackerF10ViewHolder(itemView, loader) {

    private val lastShot: TextView = itemView.findViewById(R.id.card_shot_tracker_last_shot)

    override fun bindShots(shots: ShotTrackerData) {
        super.bindShots(shots)
        // Player, period and time are joined by spaces and followed by MADE or MISSED. No shots
        // leaves the text empty.
        lastShot.text = shots.lastOrNull()?.let {
            "${it.player} ${it.period} ${it.time} ${if (it.made) "MADE" else "MISSED"}"
        } ?: ""
    }
}
