/*
 * Binds a media card through the base class, then replaces its date label with the item's date in
 * a short-month pattern.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View

import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.util.config.Config

import java.text.ParseException

class MediaB4ViewHolder(itemView: View) : BaseMediaViewHolder(itemView, null) {

    override fun bind(card: ShadowCard) {
        super.bind(card)

        Card.getMediaItem(card)?.let { mediaItem ->
            // Override Media Date label with international date handling
            try {
                // Config.internationalDateFormat picks the international short-month pattern, and
                // unlike formatDateToString no live flags are passed. On ParseException the raw
                // date_string is shown instead.
                mediaDate?.text = DateFormatter.formatDate(
                    mediaItem.dateObject,
                    if (Config.internationalDateFormat) DateFormatter.DATE_FORMATTER_MONTH_SHORT_INTERNATIONAL
                    else DateFormatter.DATE_FORMATTER_MONTH_SHORT
                )
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = mediaItem.date_string
            }
        }

    }
}
