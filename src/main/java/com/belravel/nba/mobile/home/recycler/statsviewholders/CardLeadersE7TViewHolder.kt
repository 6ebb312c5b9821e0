/*
 * Team leaders card. With the team stats item present, it sets a fixed title, tags analytics with
 * the team id and inflates one row per category that has a leader1. Each row shows the leader's
 * photo cropped to a circle, the name and the stat, and opens that player's PlayerActivity on tap.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.ui.ImageViewCircleTransformer
import uk.co.spurs.official.R

/**
 * The team leaders variant of E7 (same layout), a team stats card: one row per leader category of
 * the team's stats, with its leading player's photo, name and stat; a row opens the player.
 */
class CardLeadersE7TViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader) {

    private val leadersContainer: ViewGroup = itemView.findViewById(R.id.card_leaders_container)

    override fun hasData(card: ShadowCard): Boolean = Card.getTeamStatsItem(card) != null

    override fun bind(card: ShadowCard) {
        super.bind(card)
        val teamData = Card.getTeamStatsItem(card) ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, teamData.id))
        // The title is fixed here rather than taken from the card header.
        cardStatTitle.text = "Team Leaders"
        leadersContainer.removeAllViews()
        for (category in teamData.categories) {
            // Categories without leader1 are skipped, so there can be fewer rows than categories.
            val leader = category.leader1 ?: continue
            val row = inflater.inflate(R.layout.card_leaders_e7_player_layout, leadersContainer, false)
            // These rows are inflated after super.bind applied the style, so their colours are set
            // here directly from the card style.
            row.findViewById<TextView>(R.id.card_leader_name).apply {
                text = leader.name
                setTextColor(card.style.getCardPrimaryTextColor(context))
            }
            row.findViewById<TextView>(R.id.card_leader_stat1).apply {
                // The value and the category title are joined by a space, so "27.5" and "PTS" give
                // "27.5 PTS".
                text = "${leader.statVal} ${category.title}"
                setTextColor(card.style.getCardSecondaryTextColor(context))
            }
            val image = row.findViewById<ImageView>(R.id.card_leader_image)
            if (leader.heroImageUrl.isNotBlank()) {
                Picasso.get().load(leader.heroImageUrl.trim()).transform(ImageViewCircleTransformer()).into(image)
            }
            // Each row's listener captures its own leader's id.
            row.setOnClickListener { context.startActivity(PlayerActivity.getIntent(context, leader.id)) }
            leadersContainer.addView(row)
        }
    }
}
