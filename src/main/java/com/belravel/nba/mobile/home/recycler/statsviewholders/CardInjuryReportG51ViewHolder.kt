/*
 * Injury report row for one InjuryPlayer. It extends BaseViewHolder directly, so it has no loader
 * and never requests data. bind styles the card and stops there when the card has no player;
 * otherwise it tags analytics with the player's id and fills the photo, name, position, injury and
 * status. The colour hooks split the text roles: name primary, position and injury secondary,
 * status in the tint colour.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.injury.InjuryPlayer
import uk.co.spurs.official.R

/**
 * One player of the injury report: photo, name, position, injury and status.
 */
class CardInjuryReportG51ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val playerImage: ImageView = itemView.findViewById(R.id.card_injury_player_image)
    private val playerName: TextView = itemView.findViewById(R.id.card_injury_player_name)
    private val playerPosition: TextView = itemView.findViewById(R.id.card_injury_player_position)
    private val injury: TextView = itemView.findViewById(R.id.card_injury_description)
    private val status: TextView = itemView.findViewById(R.id.card_injury_status)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val player = card.getItem(InjuryPlayer::class.java) ?: return
        // The analytics minor type is rebuilt on every bind, so each row reports its own player
        // id.
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, player.id))
        playerName.text = player.name
        playerPosition.text = player.position
        injury.text = player.injury
        status.text = player.injuryStatus
        // A null or blank image URL makes no request. Otherwise the trimmed URL loads over the
        // default card thumbnail.
        if (!player.imgUrl.isNullOrBlank()) {
            Picasso.get().load(player.imgUrl.trim()).placeholder(R.drawable.cardthumb_default).into(playerImage)
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        playerName.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        playerPosition.setTextColor(color)
        injury.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        status.setTextColor(color)
    }
}
