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
 * View holder for a player card showing the hero image, name, long position and shirt number. The
 * views are looked up once here, so each bind only sets values.
 */
class CardPlayerF71ViewHolder(itemView: View): BaseViewHolder(itemView) {

    private val playerImage: ImageView = itemView.findViewById(R.id.card_player_image)
    private val playerName: TextView = itemView.findViewById(R.id.card_player_name)
    private val playerInfo: TextView = itemView.findViewById(R.id.card_player_info)
    private val playerNumber: TextView = itemView.findViewById(R.id.card_player_number)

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
        // Nothing is bound or reset when the roster item is null: the image, texts and click
        // action keep whatever they held before.
        playerData?.let{ roster ->
            //set the analytics type minor value to something appropriate
            overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, roster.id))

            //Display the roster picture into the applicable image view
            if(!roster.heroImageUrl.trim().isBlank()){
                // The URL is trimmed before loading. A blank or whitespace-only URL skips the
                // load, so no request is made with an empty path.
                Picasso.get().load(roster.heroImageUrl.trim()).into(playerImage)
            }

            //Place the metadata into the correct text views
            playerName.text = roster.name
            playerInfo.text = roster.positionLong
            // The number gets a "#" prefix, so a number of 23 displays as "#23".
            playerNumber.text = "#" + roster.number

            //set an onclick event to run regardless of how the developer wants the styling to appear
            setCardOnClickAction(object: View.OnClickListener {
                // A non-blank clickthrough URL takes priority over opening the player screen.
                override fun onClick(view: View) {
                    //Check if the user has set a clickthroughURL to act as the card click action
                    if (!roster.cardData.clickthroughURL.isBlank()){
                        // use the YCUrlResolver to implement a custom behavior
                        YCUrlResolver.get()?.resolveUrl(roster.cardData.clickthroughURL, context)
                    }else{
                        //load the default click action for a player card
                        context.startActivity(PlayerActivity.getIntent(context, roster.id))

                    }
                    // Tracking runs after either branch, so both custom and default clicks report
                    // the same playerSelect event.
                    trackMParticleClick(roster, card)
                }
            })
        }
    }

    /**
     * Updates the primary text color specific elements for the given card type
     * This is not the general text primary text color for the card!
     *
     * @param color the {@link android.graphics.Color} that should be used for the text color
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        playerName.setTextColor(color)
    }

    /**
     * Updates the secondary text color specific elements for the given card type
     *
     * @param color the {@link android.graphics.Color} that should be used for the text color
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        playerInfo.setTextColor(color)
    }

    /**
     * Updates the primary tint color specific elements for the given card type
     * @see updateCardPrimaryTextColor for text color customization
     *
     * @param color the {@link android.graphics.Color} that should be used for the tint color
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        // On this card the tint color is applied to the number text, not to an image.
        playerNumber.setTextColor(color)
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
        // A negative value means the holder has no adapter position, for example while detached.
        if(adapterPosition >= 0){
            // The reported position is one-based, so adapter position 0 is sent as "1".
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
