/*
 * Binds a recycler card that shows a heading and up to three team stat leaders for one category.
 * bind styles the card, then either asks the optional loader to fetch the category for this
 * adapter position or fills the views through bindLeaderCategoryData. The views are looked up once
 * in init, and the holder is reused for other cards, so every bind sets each slot's visibility,
 * text and image again. The color and background overrides extend the base styling hooks to this
 * card's own text views and separator.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.util.LeaderCategory
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobileapp.R

/**
 * loader may be null; then bind does nothing for a card whose leader data has not arrived.
 */
class CardTeamStatsF5ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {
    /**
     * Only the first slot has an image. Only the second and third slots have a separate number
     * view; the first leader's number is shown inside leader1Pos instead.
     */
    private val cardHeading: TextView
    private val leader1Name: TextView
    private val leader1Pos: TextView
    private val leader1StatName: TextView
    private val leader1StatValue: TextView
    private val leader1Image: ImageView
    private val leader2Number: TextView
    private val leader2Name: TextView
    private val leader2Pos: TextView
    private val leader2StatName: TextView
    private val leader2StatValue: TextView
    private val leader3Number: TextView
    private val leader3Name: TextView
    private val leader3Pos: TextView
    private val leader3StatName: TextView
    private val leader3StatValue: TextView
    private val leaderSeparator: View

    init {
        cardHeading = itemView.findViewById(R.id.card_team_stats_heading)
        leader1Name = itemView.findViewById(R.id.card_team_stats_leader1_name)
        leader1Pos = itemView.findViewById(R.id.card_team_stats_leader1_position)
        leader1StatName = itemView.findViewById(R.id.card_team_stats_leader1_stat_name)
        leader1StatValue = itemView.findViewById(R.id.card_team_stats_leader1_stat_value)
        leader1Image = itemView.findViewById(R.id.card_team_stats_leader1_image)
        leader2Number = itemView.findViewById(R.id.card_team_stats_leader2_number)
        leader2Name = itemView.findViewById(R.id.card_team_stats_leader2_name)
        leader2Pos = itemView.findViewById(R.id.card_team_stats_leader2_position)
        leader2StatName = itemView.findViewById(R.id.card_team_stats_leader2_stat_name)
        leader2StatValue = itemView.findViewById(R.id.card_team_stats_leader2_stat_value)
        leader3Number = itemView.findViewById(R.id.card_team_stats_leader3_number)
        leader3Name = itemView.findViewById(R.id.card_team_stats_leader3_name)
        leader3Pos = itemView.findViewById(R.id.card_team_stats_leader3_position)
        leader3StatName = itemView.findViewById(R.id.card_team_stats_leader3_stat_name)
        leader3StatValue = itemView.findViewById(R.id.card_team_stats_leader3_stat_value)
        leaderSeparator = itemView.findViewById(R.id.card_team_stats_leader_separator)
    }

    override fun bind(card: ShadowCard) {
        val style = card.getStyle()
        // Styling runs on every bind, before the data check, so a card still waiting for its
        // leader data is already styled.
        updateStyling(style)
        if (Card.getLeaderCategoryItem(card) == null) {
            // Without data, the loader is asked to fetch it for this card and position. Nothing is
            // bound here, so the leader views keep whatever the previous bind left.
            if (loader != null) loader.loadDataFor(card, adapterPosition)
        } else {
            // The category is read again here; if it comes back null the method returns without
            // binding.
            val item: LeaderCategory = Card.getLeaderCategoryItem(card) ?: return
            bindLeaderCategoryData(item, card)
        }
    }

    fun bindLeaderCategoryData(leaderCategory: LeaderCategory, card: ShadowCard) {
        // The minor analytics type is rebuilt for each card from its content type, analytics id,
        // carousel position and the category's teamId.
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.getContentType(), card.getAnalyticsId(), card.getCarouselPosition(), leaderCategory.teamId))
        cardHeading.setText(leaderCategory.title)
        // A blank id means the slot has no leader, so its views are hidden
        if (!leaderCategory.leader1.id.isBlank()) {
            leader1Name.setVisibility(View.VISIBLE)
            leader1Pos.setVisibility(View.VISIBLE)
            leader1StatName.setVisibility(View.VISIBLE)
            leader1StatValue.setVisibility(View.VISIBLE)
            leader1Name.setText(leaderCategory.leader1.name)
            // The position line joins number and long position; for example, number 23 and
            // positionLong "Forward" give "#23 Forward".
            leader1Pos.setText("#" + leaderCategory.leader1.number + " " + leaderCategory.leader1.positionLong)
            leader1StatValue.setText(leaderCategory.leader1.statVal)
            leader1StatName.setText(leaderCategory.leader1.statName)
            // An empty URL cancels any pending Picasso request for this ImageView and clears the
            // drawable. This way a recycled view neither keeps the previous leader's photo nor
            // receives a late load for it.
            if (leaderCategory.leader1.heroImageUrl.length > 0) {
                Picasso.get().load(leaderCategory.leader1.heroImageUrl).into(leader1Image)
            } else {
                Picasso.get().cancelRequest(leader1Image)
                leader1Image.setImageDrawable(null)
            }
        } else {
            // The same image reset applies when the slot has no leader.
            Picasso.get().cancelRequest(leader1Image)
            leader1Image.setImageDrawable(null)
            // INVISIBLE rather than GONE keeps the slot's space in the layout, so the other slots
            // do not shift. Hidden views keep their old text until the slot is shown again.
            leader1Name.setVisibility(View.INVISIBLE)
            leader1Pos.setVisibility(View.INVISIBLE)
            leader1StatName.setVisibility(View.INVISIBLE)
            leader1StatValue.setVisibility(View.INVISIBLE)
        }
        // Slots two and three follow the same rule as slot one, but they also toggle their number
        // view and have no image.
        if (!leaderCategory.leader2.id.isBlank()) {
            leader2Name.setVisibility(View.VISIBLE)
            leader2Pos.setVisibility(View.VISIBLE)
            leader2StatName.setVisibility(View.VISIBLE)
            leader2StatValue.setVisibility(View.VISIBLE)
            leader2Number.setVisibility(View.VISIBLE)
            leader2Name.setText(leaderCategory.leader2.name)
            leader2Pos.setText("#" + leaderCategory.leader2.number + " " + leaderCategory.leader2.positionLong)
            leader2StatValue.setText(leaderCategory.leader2.statVal)
            leader2StatName.setText(leaderCategory.leader2.statName)
        } else {
            leader2Name.setVisibility(View.INVISIBLE)
            leader2Pos.setVisibility(View.INVISIBLE)
            leader2StatName.setVisibility(View.INVISIBLE)
            leader2StatValue.setVisibility(View.INVISIBLE)
            leader2Number.setVisibility(View.INVISIBLE)
        }
        if (!leaderCategory.leader3.id.isBlank()) {
            leader3Name.setVisibility(View.VISIBLE)
            leader3Pos.setVisibility(View.VISIBLE)
            leader3StatName.setVisibility(View.VISIBLE)
            leader3StatValue.setVisibility(View.VISIBLE)
            leader3Number.setVisibility(View.VISIBLE)
            leader3Name.setText(leaderCategory.leader3.name)
            leader3Pos.setText("#" + leaderCategory.leader3.number + " " + leaderCategory.leader3.positionLong)
            leader3StatValue.setText(leaderCategory.leader3.statVal)
            leader3StatName.setText(leaderCategory.leader3.statName)
        } else {
            leader3Name.setVisibility(View.INVISIBLE)
            leader3Pos.setVisibility(View.INVISIBLE)
            leader3StatName.setVisibility(View.INVISIBLE)
            leader3StatValue.setVisibility(View.INVISIBLE)
            leader3Number.setVisibility(View.INVISIBLE)
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        // Each styling override calls super first so the base card styling still applies, then
        // colors this card's views. The primary color goes to the heading, names, stat values and
        // number views.
        super.updateCardPrimaryTextColor(color)
        cardHeading.setTextColor(color)
        leader1Name.setTextColor(color)
        leader1StatValue.setTextColor(color)
        leader2Name.setTextColor(color)
        leader2StatValue.setTextColor(color)
        leader3Name.setTextColor(color)
        leader3StatValue.setTextColor(color)
        leader2Number.setTextColor(color)
        leader3Number.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        super.updateCardSecondaryTextColor(color)
        // The secondary color goes to the position lines and stat names.
        leader1Pos.setTextColor(color)
        leader2Pos.setTextColor(color)
        leader3Pos.setTextColor(color)
        leader1StatName.setTextColor(color)
        leader2StatName.setTextColor(color)
        leader3StatName.setTextColor(color)
    }

    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        // The separator takes the border color so it matches the card edge.
        leaderSeparator.setBackgroundColor(cardBorderColor)
    }

    override fun updateCardBackgroundImage(cardBackgroundImageUrl: String, cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        super.updateCardBackgroundImage(cardBackgroundImageUrl, cardBGColor, cardBorderColor, borderRadius)
        // The background-image path also sets the separator, so it matches the border whichever
        // path styles the card.
        leaderSeparator.setBackgroundColor(cardBorderColor)
    }
}
