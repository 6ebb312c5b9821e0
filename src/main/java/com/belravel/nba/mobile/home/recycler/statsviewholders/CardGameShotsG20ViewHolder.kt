/*
 * Game shots card. From the ShotTrackerData item it shows the made count, the total number of
 * shots and the made share as a whole percentage. The percentage takes the card's tint colour.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import uk.co.spurs.official.R

/**
 * The game shots card: shots made, attempted and the shooting percentage of the game's shots.
 */
class CardGameShotsG20ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader) {

    private val made: TextView = itemView.findViewById(R.id.card_game_shots_made)
    private val attempted: TextView = itemView.findViewById(R.id.card_game_shots_attempted)
    private val percentage: TextView = itemView.findViewById(R.id.card_game_shots_percentage)

    override fun hasData(card: ShadowCard): Boolean = card.getItem(ShotTrackerData::class.java) != null

    override fun bind(card: ShadowCard) {
        super.bind(card)
        val shots = card.getItem(ShotTrackerData::class.java) ?: return
        cardStatTitle.text = card.header?.title ?: ""
        val madeCount = shots.count { it.made }
        made.text = madeCount.toString()
        // The percentage below uses integer division, so it truncates: 7 made of 15 gives 700 / 15
        // = 46, shown as 46%.
        attempted.text = shots.size.toString()
        // No shots yet reads 0%, not a division by zero.
        percentage.text = if (shots.isEmpty()) "0%" else "${madeCount * 100 / shots.size}%"
    }

    /**
     * Only the percentage takes the tint colour.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        percentage.setTextColor(color)
    }
}
