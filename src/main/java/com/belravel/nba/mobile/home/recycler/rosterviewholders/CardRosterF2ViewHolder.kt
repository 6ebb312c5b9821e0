package com.belravel.nba.mobile.home.recycler.rosterviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.analytics.MParticleAttributes
import com.belravel.nba.mobile.analytics.MParticleManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

import uk.co.spurs.official.R

/**
 * Implement the roster (f2) card type.
 * This card type shows a single player of the roster with the player's image and details.
 */
class CardRosterF2ViewHolder(itemView: View) : BaseViewHolder(itemView){

    /**
     * Binds the layout elements to their respective data
     */
    override fun bind(card: ShadowCard) {
        //Set the card style
        val style = card.style
        updateStyling(style)
        //The data for this card type is of type StatisticsPlayer
        val rosterItem: StatisticsPlayer? = Card.getRosterItem(card)
        // The label lets the click listener below refer to the roster item. Inside the anonymous
        // object, plain "this" is the listener.
        rosterItem?.run rosterDataLet@{
            overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, this.id))

            // Clears the layout from an earlier bind so a recycled holder does not stack several
            // player layouts.
            container?.removeAllViews()
            // The layout is inflated without attaching it, so it is fully configured before it is
            // added at the end of the block.
            val playerLayout: ConstraintLayout = inflater.inflate(R.layout.card_roster_f2_player_layout, container, false) as ConstraintLayout
            // Layout ids come from a different R class than the layout itself, so both must
            // contain these ids.
            val playerName = playerLayout.findViewById<TextView>(com.belravel.nba.mobileapp.R.id.card_roster_player_name)
            val playerInfo = playerLayout.findViewById<TextView>(com.belravel.nba.mobileapp.R.id.card_roster_player_info)
            val playerImage = playerLayout.findViewById<ImageView>(com.belravel.nba.mobileapp.R.id.card_roster_player_image)
            val playerPosition = playerLayout.findViewById<TextView>(com.belravel.nba.mobileapp.R.id.card_roster_player_position)
            val playerBottomBorder = playerLayout.findViewById<View>(com.belravel.nba.mobileapp.R.id.card_roster_horizontal_separator)
            val playerRightBorder = playerLayout.findViewById<View>(com.belravel.nba.mobileapp.R.id.card_roster_vertical_separator)

            playerName.text = this.name
            playerPosition.text = this.position
            playerName.setTextColor(card.style.getCardPrimaryTextColor(context))
            playerPosition.setTextColor(card.style.getCardPrimaryTextColor(context))
            // The position text uses the primary color at 15% opacity, which keeps it faint behind
            // the other text.
            playerPosition.alpha = 0.15f
            // For example, number 7, height 5-10 and weight 170 display as "#7 5-10, 170".
            playerInfo.text = "#${this.number} ${this.height}, ${this.weight}"
            playerInfo.setTextColor(card.style.getCardSecondaryTextColor(context))

            // This card loads imageUrl, not heroImageUrl. An empty URL after trimming skips the
            // load.
            if(this.imageUrl.trim().isNotEmpty()){
                Picasso.get().load(this.imageUrl.trim()).into(playerImage)
            }

            // Both separators use the card border color from the style.
            playerBottomBorder.setBackgroundColor(card.style.getCardBorderColor(context))
            playerRightBorder.setBackgroundColor(card.style.getCardBorderColor(context))

            /**
             * Attach the click action to the player layout
             */
            playerLayout.setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {
                    //Check if the user has set a clickthroughURL to act as the card click action
                    if (!this@rosterDataLet.cardData.clickthroughURL.isBlank()){
                        // use the YCUrlResolver to implement a custom behavior
                        YCUrlResolver.get()?.resolveUrl(this@rosterDataLet.cardData.clickthroughURL, context)
                    }else{
                        //load the default click action for a player card
                        context.startActivity(PlayerActivity.getIntent(context, this@rosterDataLet.id))
                    }
                    // Tracking runs after both the resolver branch and the default player screen.
                    trackMParticleClick(this@rosterDataLet, card)
                }
            })
            // When the container is null, the configured layout is never shown.
            container?.addView(playerLayout)
        }
    }

    /**
     * Track an MParticle event for when a user clicks on the card
     */

    fun trackMParticleClick(player: StatisticsPlayer, card: ShadowCard){
        val attribs = MParticleAttributes(cardView.major,
            cardView.minor)
        attribs.placementType = card.cardTypeMParticleString
        if(adapterPosition >= 0){
            // The reported position is one-based: adapter position 0 is sent as "1". When there is
            // no adapter position, the carousel position plus one is used instead.
            attribs.position = (adapterPosition + 1).toString()
        }else{
            // if the adapter position is less than 0 then the carousel position of the card is used instead
            attribs.position = (card.carouselPosition + 1).toString()
        }
        attribs.playerID = player.id
        attribs.playerName = player.name
        MParticleManager.trackNavigationEvent(MParticleManager.EventName.playerSelect, attribs)
    }
}
