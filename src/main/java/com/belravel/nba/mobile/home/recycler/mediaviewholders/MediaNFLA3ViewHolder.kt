/*
 * Binds a media card whose thumbnail corners are never rounded. It forces that style before the
 * base bind and then sets the date text, falling back to the raw date_string on ParseException.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.util.config.Config
import java.text.ParseException

class MediaNFLA3ViewHolder(itemView: View) : BaseMediaViewHolder(itemView, null) {

    override fun bind(card: ShadowCard) {
        // A3 does not have corners rounded
        card.style.cardMediaThumbRadius = Style.CardMediaThumbRadius.NONE
        super.bind(card)

        Card.getMediaItem(card)?.let { mediaModel ->

            try {
                mediaDate?.text = DateFormatter.formatDateToString(context, mediaModel.dateObject.time, mediaModel.live_now, mediaModel.live_event, Config.internationalDateFormat)
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = mediaModel.date_string
            }
        }
    }
}
