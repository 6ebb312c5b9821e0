/*
 * Binds a media card by running the base bind and then replacing the date text. The date includes
 * the item's live state, and the item's raw date_string is used when formatting throws
 * ParseException.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.util.config.Config
import java.text.ParseException

class MediaB23ViewHolder(itemView: View) : BaseMediaViewHolder(itemView, null) {
    override fun bind(card: ShadowCard) {
        super.bind(card)

        // A card without a media item keeps whatever date text the base bind produced.
        Card.getMediaItem(card)?.let {
            try {
                mediaDate?.text = DateFormatter.formatDateToString(context, it.dateObject.time, it.live_now, it.live_event, Config.internationalDateFormat)
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = it.date_string
            }
        }
    }
}
