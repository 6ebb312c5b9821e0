package com.belravel.nba.mobile.home.recycler.rosterviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.analytics.MParticleAttributes
import com.belravel.nba.mobile.analytics.MParticleManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer
import com.belravel.nba.mobileapp.R
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

/**
 * View holder for a player card showing the hero image, name and a combined number, height and
 * weight line. Unlike the F71 card it has no separate number view.
 */
class CardPlayerF7ViewHolder(itemView: View): BaseViewHolder(itemView) {

    private val playerImage: ImageView = itemView.findViewById(R.id.card_player_image)
    private val playerName: TextView = itemView.findViewById(R.id.card_player_name)
    private val playerInfo: TextView = itemView.findViewById(R.id.card_player_info)
    private val playerDecorator: ImageView = itemView.findViewById(R.id.card_player_decorator)

    override fun bind(card: ShadowCard) {
        val style = card.style
        updateStyling(style)
        //The data for this card type is of type StatisticsPlayer
        val data = Card.getRosterItem(card)
        bindPlayerCardData(data, card)
    }

    /**
     * Fills out UI elements based on the data in the passed StatisticsPlayer object
     */
    fun bindPlayerCardData(playerData: StatisticsPlayer?, card: ShadowCard){
        // Nothing is bound or reset when the roster item is null: the previous contents stay in
        // place.
        playerData?.let{ roster ->
            //set the analytics type minor value to something appropriate
            overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, roster.id))

            // Only a non-blank trimmed URL is loaded. The trimmed form is what gets passed to
            // Picasso.
            if(!roster.heroImageUrl.trim().isBlank()){
                Picasso.get().load(roster.heroImageUrl.trim()).into(playerImage)
            }

            playerName.text = roster.name
            // Combines the fields into one line. For example, number 10, height 6-7 and weight 220
            // display as "#10 6-7, 220".
            playerInfo.text = "#" + roster.number + " " + roster.height + ", " + roster.weight

            //set an onclick event to run regardless of how the developer wants the styling to appear
            setCardOnClickAction(object: View.OnClickListener {
                override fun onClick(view: View) {
                    //Check if the user has set a clickthroughURL to act as the card click action
                    if (!roster.cardData.clickthroughURL.isBlank()){
                        // use the YCUrlResolver to implement a custom behavior
                        YCUrlResolver.get()?.resolveUrl(roster.cardData.clickthroughURL, context)
                    }else{
                        //load the default click action for a player card
                        context.startActivity(PlayerActivity.getIntent(context, roster.id))

                    }
                    // Tracking runs after both navigation branches, so every click is reported.
                    trackMParticleClick(roster, card)
                }
            })
        }
    }

    /**
     * Update the primary text color for the individual card
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        playerName.setTextColor(color)
        // The info line shares the primary color because this card does not override the secondary
        // text color.
        playerInfo.setTextColor(color)
    }

    /**
     * Tracks the standard MParticle card click event
     */
    fun trackMParticleClick(player: StatisticsPlayer, card: ShadowCard){
        val attribs = MParticleAttributes(
            cardView.major,
            cardView.minor
        )
        attribs.placementType = card.cardTypeMParticleString
        if(adapterPosition >= 0){
            // The reported position is one-based: adapter position 0 is sent as "1". A negative
            // adapter position falls back to the carousel position.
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
