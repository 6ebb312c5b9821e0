/*
 * Shot chart card. bind reads the tint colour, runs the base bind and, with the ShotTrackerData
 * item present, tags analytics with the team id and calls bindShots. bindShots clears the court,
 * posts the dot drawing until the court has a size, and sets the made/attempted summary at once.
 * Subclasses extend bindShots to add more text.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import uk.co.spurs.official.R

/**
 * The shot chart card: each shot of the game drawn as a dot on the court at its spot (x and y in
 * percent of the court), filled in the tint colour when made and hollow when missed, with the
 * made/attempted count.
 */
open class CardShotTrackerF10ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader) {

    protected val court: ViewGroup = itemView.findViewById(R.id.card_shot_tracker_court)
    protected val shotsSummary: TextView = itemView.findViewById(R.id.card_shot_tracker_summary)
    private var tintColor = 0

    override fun hasData(card: ShadowCard): Boolean = card.getItem(ShotTrackerData::class.java) != null

    override fun bind(card: ShadowCard) {
        // The tint is read before super.bind, so the dots drawn for this card use this card's
        // style.
        tintColor = card.style.getCardPrimaryTintColor(context)
        super.bind(card)
        val shots = card.getItem(ShotTrackerData::class.java) ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, shots.teamId))
        cardStatTitle.text = card.header?.title ?: ""
        bindShots(shots)
    }

    protected open fun bindShots(shots: ShotTrackerData) {
        court.removeAllViews()
        // The court is laid out before the dots are placed, so the spots are taken from its size
        // once it has one.
        court.post {
            val size = UiUtils.dpToPixels(8)
            for (shot in shots) {
                val dot = View(context)
                val params = FrameLayout.LayoutParams(size, size)
                // Positions of 0 to 100 map onto the court minus one dot, which keeps every dot
                // inside it. With a court 408 px wide and an 8 px dot, x = 25 gives a left margin
                // of (408 - 8) * 25 / 100 = 100 px.
                params.leftMargin = ((court.width - size) * shot.x / 100f).toInt()
                params.topMargin = ((court.height - size) * shot.y / 100f).toInt()
                dot.background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    // Made shots get a fill. Every shot gets a 1 dp ring in the tint, so a miss
                    // shows as a hollow circle.
                    if (shot.made) setColor(tintColor)
                    setStroke(UiUtils.dpToPixels(1), tintColor)
                }
                court.addView(dot, params)
            }
        }
        // The summary is set at once rather than in the posted block, for example 3 made of 5
        // shots reads "3/5".
        shotsSummary.text = "${shots.count { it.made }}/${shots.size}"
    }
}
