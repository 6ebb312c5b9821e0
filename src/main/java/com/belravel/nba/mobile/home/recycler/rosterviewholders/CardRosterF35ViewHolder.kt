/*
 * Renders one roster card as a single player row and opens that player when tapped. bind styles
 * the holder, pulls the player from the card and records the player id in the analytics minor
 * type. It then replaces the container's content with a freshly inflated row filled with name,
 * number, position, size and photo. A tap either resolves the player's clickthrough link or starts
 * the player screen. Either way it then reports a playerSelect navigation event through
 * trackMParticleClick, which reads the holder's adapter position at click time.
 */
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

class CardRosterF35ViewHolder(itemView: View): BaseViewHolder(itemView) {

    override fun bind(card: ShadowCard) {

        val style = card.style
        updateStyling(style)

        // Styling is already applied above, so a card with no roster item keeps its new style but
        // returns before the container is touched.
        val rosterItem = Card.getRosterItem(card) ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, rosterItem.id))

        // A recycled holder still holds the previous card's row, and clearing first leaves only
        // the new row in the container.
        container?.removeAllViews()
        // The row is inflated unattached and added at the end of bind; if container is null the
        // row is built but never shown.
        val playerLayout = inflater.inflate(R.layout.card_roster_f35_player_layout, container, false) as ConstraintLayout

        val playerNameView = playerLayout.findViewById<TextView>(com.belravel.nba.mobileapp.R.id.card_roster_player_name)
        val playerInfoView = playerLayout.findViewById<TextView>(com.belravel.nba.mobileapp.R.id.card_roster_player_info)
        val playerNumberView = playerLayout.findViewById<TextView>(com.belravel.nba.mobileapp.R.id.card_roster_player_number)
        val playerImage = playerLayout.findViewById<ImageView>(com.belravel.nba.mobileapp.R.id.card_roster_player_image)
        val playerPositionView = playerLayout.findViewById<TextView>(com.belravel.nba.mobileapp.R.id.card_roster_player_position)
        val separator = playerLayout.findViewById<View>(com.belravel.nba.mobileapp.R.id.card_roster_horizontal_separator)

        playerNameView.text = rosterItem.name
        playerNumberView.text = rosterItem.number
        playerPositionView.text = rosterItem.position

        playerNameView.setTextColor(card.style.getCardPrimaryTextColor(context))
        playerNumberView.setTextColor(card.style.getCardPrimaryTextColor(context))
        playerPositionView.setTextColor(card.style.getCardPrimaryTextColor(context))
        playerPositionView.alpha = 0.15f
        playerInfoView.text = "${rosterItem.height}, ${rosterItem.weight}"
        playerInfoView.setTextColor(card.style.getCardPrimaryTextColor(context))
        
        // A blank or whitespace-only URL skips loading, leaving the freshly inflated image view at
        // its layout default.
        if (rosterItem.imageUrl.trim().isNotEmpty()) {
            Picasso.get()
                .load(rosterItem.imageUrl.trim())
                .into(playerImage)
        }
        separator.setBackgroundColor(card.style.getCardBorderColor(context))

        playerLayout.setOnClickListener {
            // A non-blank clickthrough URL takes priority over the player screen, and the tracking
            // call below runs after either branch.
            if (rosterItem.cardData.clickthroughURL.isNotBlank()) {
                YCUrlResolver.get()?.resolveUrl(rosterItem.cardData.clickthroughURL, context)
            } else {
                context.startActivity(PlayerActivity.getIntent(context, rosterItem.id))
            }
            trackMParticleClick(rosterItem, card)
        }
        container?.addView(playerLayout)
    }

    fun trackMParticleClick(player: StatisticsPlayer, card: ShadowCard) {

        val attributes = MParticleAttributes(cardView.major, cardView.minor)

        attributes.apply {
            placementType = card.cardTypeMParticleString
            // The reported position is 1-based: adapterPosition 2 gives "3", and when
            // adapterPosition is negative, carouselPosition 0 gives "1".
            position = if (adapterPosition >= 0) (adapterPosition + 1).toString() else (card.carouselPosition + 1).toString()
            playerID = player.id
            playerName = player.name
        }

        MParticleManager.trackNavigationEvent(MParticleManager.EventName.playerSelect, attributes)
    }
}
