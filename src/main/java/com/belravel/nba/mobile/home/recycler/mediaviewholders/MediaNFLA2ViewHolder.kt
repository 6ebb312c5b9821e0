/*
 * Binds the plainest media card: the base class does all other binding, and this holder only
 * replaces the date text. It uses the formatted date, or the raw date_string when formatting
 * throws ParseException.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config
import java.text.ParseException

class MediaNFLA2ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {

    override fun bind(card: ShadowCard) {
        // The base bind runs first, so the date text written below is the last write to mediaDate
        // in this method.
        super.bind(card)
        Card.getMediaItem(card)?.let { data ->
            try {
                mediaDate?.text = DateFormatter.formatDateToString(context, data.dateObject.time, data.live_now, data.live_event, Config.internationalDateFormat)
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = data.date_string
            }
        }

    }
}
