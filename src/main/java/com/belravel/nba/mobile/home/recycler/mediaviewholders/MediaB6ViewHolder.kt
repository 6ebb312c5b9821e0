/*
 * Binds a media card through the base class, then rewrites its date label from the item's epoch
 * millis, its live flags and the international-date setting.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View

import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.util.config.Config

import java.text.ParseException

class MediaB6ViewHolder(itemView: View) : BaseMediaViewHolder(itemView, null) {

    override fun bind(card: ShadowCard) {
        super.bind(card)

        Card.getMediaItem(card)?.let { mediaItem ->
            // Override Media Date label with international date handling
            try {
                // On ParseException the label falls back to date_string, and other exceptions are
                // not caught here; if Card.getMediaItem returns null, mediaDate stays as
                // super.bind left it.
                mediaDate?.text = DateFormatter.formatDateToString(
                    context, mediaItem.dateObject.time, mediaItem.live_now, mediaItem.live_event, Config.internationalDateFormat
                )
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = mediaItem.date_string
            }
        }

    }
}
