/*
 * Shows a leader category card with a heading and up to three players. The first player gets a
 * name, number with position, stat value and hero image, and the second and third get a name and
 * number with position. bind applies the style, then either asks the optional loader for data at
 * the current adapter position or passes the card's LeaderCategory to bindLeaderCategoryData. A
 * leader slot is shown only when its id is not blank; otherwise its views become INVISIBLE, which
 * keeps their space in the layout. The style overrides call the superclass first and then recolour
 * the views this layout adds.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.squareup.picasso.Picasso
import com.belravel.common.android.util.LeaderCategory
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobileapp.R

class CardTeamStatsF5BViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    private val cardHeading: TextView = itemView.findViewById(R.id.card_team_stats_heading)

    private val leader1Name: TextView = itemView.findViewById(R.id.card_team_stats_leader1_name)
    private val leader1Pos: TextView = itemView.findViewById(R.id.card_team_stats_leader1_position)
    private val leader1StatValue: TextView = itemView.findViewById(R.id.card_team_stats_leader1_stat_value)
    private val leader1Image: ImageView = itemView.findViewById(R.id.card_team_stats_leader1_image)

    private val leader2Number: TextView = itemView.findViewById(R.id.card_team_stats_leader2_number)
    private val leader2Name: TextView = itemView.findViewById(R.id.card_team_stats_leader2_name)
    private val leader2Pos: TextView = itemView.findViewById(R.id.card_team_stats_leader2_position)

    private val leader3Number: TextView = itemView.findViewById(R.id.card_team_stats_leader3_number)
    private val leader3Name: TextView = itemView.findViewById(R.id.card_team_stats_leader3_name)
    private val leader3Pos: TextView = itemView.findViewById(R.id.card_team_stats_leader3_position)

    /**
     * Painted with the card border colour in both the plain background path and the background
     * image path.
     */
    private val leaderSeparator: View = itemView.findViewById(R.id.card_team_stats_leader_separator)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)

        // When there is no leader category and no loader, no request is made and no data is bound.
        if(Card.getLeaderCategoryItem(card) == null) {
            loader?.loadDataFor(
                card,
                adapterPosition
            )
        } else {
            Card.getLeaderCategoryItem(card)?.let { bindLeaderCategoryData(it, card) }
        }
    }

    fun bindLeaderCategoryData(leaderCategory: LeaderCategory, card: ShadowCard) {

        // The minor type combines the card's content type, analytics id and carousel position with
        // the category's teamId.
        overrideAnalyticsTypeMinor(
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                card.contentType,
                card.analyticsId,
                card.carouselPosition,
                leaderCategory.teamId
            )
        )

        cardHeading.text = leaderCategory.title

        // isNotBlank treats an id that is empty or only whitespace as missing. Visibility is set
        // back to VISIBLE here because a recycled holder may have hidden these views on an earlier
        // bind.
        if(leaderCategory.leader1.id.isNotBlank()) {
            leader1Name.visibility = View.VISIBLE
            leader1Pos.visibility = View.VISIBLE
            leader1StatValue.visibility = View.VISIBLE
            leader1Name.text = leaderCategory.leader1.name
            // Number 23 with positionLong "Forward" gives "#23 Forward".
            leader1Pos.text =
                "#${leaderCategory.leader1.number} ${leaderCategory.leader1.positionLong}"
            // A statVal of 27.4 with statShortName "PPG" gives "27.4 PPG".
            leader1StatValue.text =
                "${leaderCategory.leader1.statVal} ${leaderCategory.leader1.statShortName}"

            // The image is loaded only for a non-empty URL; otherwise leader1Image is cleared.
            if (leaderCategory.leader1.heroImageUrl.isNotEmpty()) {
                Picasso.get().load(leaderCategory.leader1.heroImageUrl).into(leader1Image)
            } else {
                // Cancelling first stops a pending Picasso load from an earlier bind of this
                // recycled view from filling the image after it is cleared.
                Picasso.get().cancelRequest(leader1Image)
                leader1Image.setImageDrawable(null)
            }
        } else {
            // The image view keeps its visibility but is emptied, while the three text views are
            // hidden.
            Picasso.get().cancelRequest(leader1Image)
            leader1Image.setImageDrawable(null)
            leader1Name.visibility = View.INVISIBLE
            leader1Pos.visibility = View.INVISIBLE
            leader1StatValue.visibility = View.INVISIBLE
        }

        // The second and third slots follow the same rule as the first, but have no image and no
        // stat value.
        if(leaderCategory.leader2.id.isNotBlank()) {
            leader2Name.visibility = View.VISIBLE
            leader2Pos.visibility = View.VISIBLE
            leader2Number.visibility = View.VISIBLE
            leader2Name.text = leaderCategory.leader2.name
            leader2Pos.text =
                "#${leaderCategory.leader2.number} ${leaderCategory.leader2.positionLong}"
        } else {
            leader2Name.visibility = View.INVISIBLE
            leader2Pos.visibility = View.INVISIBLE
            leader2Number.visibility = View.INVISIBLE
        }

        if(leaderCategory.leader3.id.isNotBlank()) {
            leader3Name.visibility = View.VISIBLE
            leader3Pos.visibility = View.VISIBLE
            leader3Number.visibility = View.VISIBLE
            leader3Name.text = leaderCategory.leader3.name
            leader3Pos.text =
                "#${leaderCategory.leader3.number} ${leaderCategory.leader3.positionLong}"
        } else {
            leader3Name.visibility = View.INVISIBLE
            leader3Pos.visibility = View.INVISIBLE
            leader3Number.visibility = View.INVISIBLE
        }
    }

    /**
     * Leader 1's name and stat value are left out here because they take the tint colour, and
     * leader1Pos takes the secondary text colour instead.
     */
    override fun updateCardPrimaryTextColor(@ColorInt cardPrimaryTextColor: Int) {
        super.updateCardPrimaryTextColor(cardPrimaryTextColor)

        cardHeading.setTextColor(cardPrimaryTextColor)
        leader2Name.setTextColor(cardPrimaryTextColor)
        leader3Name.setTextColor(cardPrimaryTextColor)
        leader2Number.setTextColor(cardPrimaryTextColor)
        leader3Number.setTextColor(cardPrimaryTextColor)
        leader2Pos.setTextColor(cardPrimaryTextColor)
        leader3Pos.setTextColor(cardPrimaryTextColor)
    }

    /**
     * Of the views this holder adds, only leader 1's position line uses the secondary text colour.
     */
    override fun updateCardSecondaryTextColor(@ColorInt cardSecondaryTextColor: Int) {
        super.updateCardSecondaryTextColor(cardSecondaryTextColor)

        leader1Pos.setTextColor(cardSecondaryTextColor)
    }

    /**
     * The separator is recoloured here and in updateCardBackgroundImage, so it matches the border
     * whichever background path runs.
     */
    override fun updateBackgroundAndBorderColor(
        @ColorInt cardBGColor: Int,
        @ColorInt cardBorderColor: Int,
        borderRadius: Int
    ) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        leaderSeparator.setBackgroundColor(cardBorderColor)
    }

    override fun updateCardBackgroundImage(
        cardBackgroundImageUrl: String,
        @ColorInt cardBGColor: Int,
        @ColorInt cardBorderColor: Int,
        borderRadius: Int
    ) {
        super.updateCardBackgroundImage(cardBackgroundImageUrl, cardBGColor, cardBorderColor, borderRadius)
        leaderSeparator.setBackgroundColor(cardBorderColor)
    }

    /**
     * Leader 1's name and stat value take the tint colour, which sets them apart from leaders 2
     * and 3 in the primary text colour.
     */
    override fun updateCardPrimaryTintColor(@ColorInt cardPrimaryTintColor: Int) {
        super.updateCardPrimaryTintColor(cardPrimaryTintColor)
        leader1Name.setTextColor(cardPrimaryTintColor)
        leader1StatValue.setTextColor(cardPrimaryTintColor)
    }
}
