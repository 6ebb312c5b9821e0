/*
 * Fills a stats card with one row per leader entry from box-score data, each row showing whichever
 * of the home or away player has the higher stat value. bind pulls the BoxScoreData out of the
 * ShadowCard and hands it to bindStatsCard only when it is present. bindStatsCard sets the
 * analytics type and the title, then rebuilds every row from scratch. Tapping a row opens the
 * player's clickthrough URL when one is set, and otherwise opens the player screen.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.ui.ImageViewCircleTransformer
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobileapp.R

class CardLeadersE7ViewHolder(itemView: View, loader: RecyclerViewDataLoader?): BaseStatsViewHolder(itemView, loader) {

    /**
     * Holds the inflated leader rows and is emptied at the start of each bindStatsCard call.
     */
    private val leadersContainer: ViewGroup = itemView.findViewById(R.id.card_leaders_container)

    override fun bind(card: ShadowCard) {
        super.bind(card)

        val boxScoreData = Card.getGameStatsItem(card)
        // When no box-score data is found, the rows and title from the previous bind stay on
        // screen, because clearing only happens inside bindStatsCard.
        if (boxScoreData != null){
            bindStatsCard(boxScoreData, card)
        }
    }

    fun bindStatsCard(boxScoreData: BoxScoreData, card: ShadowCard) {
        // The game id is added to the analytics type, so each game's card is reported separately.
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, boxScoreData.gameId))

        if (boxScoreData.leadersTitle.isNotEmpty()){
            cardStatTitle.text = boxScoreData.redesignLeadersTitle
        } else {
            cardStatTitle.text = "Top Performers"
        }

        // The view holder is recycled, so without this step the rows from earlier binds would pile
        // up under the new ones.
        leadersContainer.removeAllViews()

        for (leader in boxScoreData.leaders){
            // The row is inflated with attachToRoot set to false, so it is attached exactly once,
            // by addView at the end of the loop.
            val cardRow = inflater.inflate(uk.co.spurs.official.R.layout.card_leaders_e7_player_layout, leadersContainer, false) as ConstraintLayout

            val name = cardRow.findViewById<TextView>(R.id.card_leader_name)
            val statLine = cardRow.findViewById<TextView>(R.id.card_leader_stat1)
            val image = cardRow.findViewById<ImageView>(R.id.card_leader_image)

            name.setTextColor(card.style.getCardPrimaryTextColor(context))
            statLine.setTextColor(card.style.getCardSecondaryTextColor(context))

            // In carousels, minLines is set to maxLines so every name keeps the same height and
            // the cards line up; -1 means no line limit is set.
            if (card.cardType == Card.CardType.Carousel && name != null) {
                val maxLines = name.maxLines
                if (maxLines != -1) {
                    name.minLines = maxLines
                }
            }

            // Show whichever team's leader has the higher stat value
            if (leader.homeLeader.statValue > leader.awayLeader.statValue){
                // Only a strictly greater home value picks home, so a tie such as 25 against 25
                // falls through to the away leader.
                name.text = leader.homeLeader.abbrevName
                statLine.text = leader.homeLeader.statLineText
                // With a blank URL nothing is loaded, and the freshly inflated image keeps its
                // layout default.
                if (!leader.homeLeader.imageUrl.isNullOrBlank()){
                    Picasso.get().load(leader.homeLeader.imageUrl.trim())
                            .transform(ImageViewCircleTransformer())
                            .into(image)
                }

                cardRow.setOnClickListener {
                    if (leader.homeLeader.cardData.clickthroughURL.isNotBlank()){
                        // If YCUrlResolver.get() returns null, the tap does nothing.
                        YCUrlResolver.get()?.resolveUrl(leader.homeLeader.cardData.clickthroughURL, context)
                    } else {
                        context.startActivity(PlayerActivity.getIntent(context, leader.homeLeader.id))
                    }
                }
            } else {
                name.text = leader.awayLeader.abbrevName
                statLine.text = leader.awayLeader.statLineText
                if (!leader.awayLeader.imageUrl.isNullOrBlank()){
                    Picasso.get().load(leader.awayLeader.imageUrl.trim())
                        .transform(ImageViewCircleTransformer())
                        .into(image)

                }

                cardRow.setOnClickListener {
                    if (leader.awayLeader.cardData.clickthroughURL.isNotBlank()){
                        YCUrlResolver.get()?.resolveUrl(leader.awayLeader.cardData.clickthroughURL, context)
                    } else {
                        context.startActivity(PlayerActivity.getIntent(context, leader.awayLeader.id))
                    }
                }
            }

            leadersContainer.addView(cardRow)
        }
    }

    /**
     * Only the title follows this colour, because row text colours come from card.style during
     * binding.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        cardStatTitle.setTextColor(color)
    }
}
