/*
 * Binds a media card with no inline playback and no data provider: after the base binding it only
 * sets the date label from the card's media item.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.util.config.Config
import java.text.ParseException

class MediaB15ViewHolder(itemView: View) : BaseMediaViewHolder(itemView, null) {

    override fun bind(card: ShadowCard) {
        super.bind(card)
        val item = Card.getMediaItem(card)
        if (item != null) {
            try {
                // Formats from the item's date, live flags and the international-format config; a
                // ParseException falls back to the raw date_string.
                mediaDate?.text = DateFormatter.formatDateToString(context,
                    item.dateObject.time,
                    item.live_now,
                    item.live_event,
                    Config.internationalDateFormat)
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = item.date_string
            }
        }
    }
}
