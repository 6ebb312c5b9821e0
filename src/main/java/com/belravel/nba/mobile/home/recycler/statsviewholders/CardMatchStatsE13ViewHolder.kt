/*
 * Shows a box score stat card. bind applies the card style first. Then, only when the card holds a
 * box score stat item, it shows that item's name as the title and replaces the container's content
 * with the one view built by CardE13StatsViewInflater. Both background overrides tint the title
 * separator with the border color, whether the card uses a plain color or an image.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.utils.CardE13StatsViewInflater
import com.belravel.nba.mobileapp.R

class CardMatchStatsE13ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Built once per holder and reused on every bind.
     */
    private val statsViewInflater = CardE13StatsViewInflater(inflater, context)

    private val cardTitle: TextView = itemView.findViewById(R.id.card_stats_title)
    private val titleSeparator: View = itemView.findViewById(R.id.card_stats_title_separator)
    private val statsContainer: ViewGroup = itemView.findViewById(R.id.card_stats_container)

    override fun bind(card: ShadowCard) {
        val style = card.style
        // Styling runs before the stat item check, so a card without an item still gets its
        // colors.
        updateStyling(style)

        Card.getBoxScoreStatItem(card)?.let { statBoxScoreItem ->
            cardTitle.text = statBoxScoreItem.name

            statsContainer.removeAllViews()

            // The inflater may return null, and then the container stays empty after the removal
            // above.
            statsViewInflater.inflateStatsView(statBoxScoreItem, statsContainer, card.style)?.let {
                statsContainer.addView(it)
            }
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        cardTitle.setTextColor(color)
    }

    override fun updateBackgroundAndBorderColor(
        cardBGColor: Int,
        cardBorderColor: Int,
        borderRadius: Int
    ) {
        // After the base styling, the separator gets the border color so it matches the card
        // border.
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        titleSeparator.setBackgroundColor(cardBorderColor)
    }

    override fun updateCardBackgroundImage(
        cardBackgroundImageUrl: String,
        cardBGColor: Int,
        cardBorderColor: Int,
        borderRadius: Int
    ) {
        // Repeats the separator tint for image backgrounds, which go through this path instead of
        // the plain-color one.
        super.updateCardBackgroundImage(cardBackgroundImageUrl, cardBGColor, cardBorderColor, borderRadius)
        titleSeparator.setBackgroundColor(cardBorderColor)
    }
}
