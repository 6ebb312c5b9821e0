/*
 * Binds a media card built without a data provider, showing a date that reflects live status. It
 * also paints a separate highlight view with the card's primary tint color, alongside the base
 * tint handling.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobileapp.R
import java.text.ParseException

class MediaB10ViewHolder(itemView: View) : BaseMediaViewHolder(itemView, null) {
    private var mediaHighlightView: View

    /**
     * Resolved once when the holder is constructed, so each bind reuses the same highlight view.
     */
    init {
        mediaHighlightView = itemView.findViewById(R.id.card_media_view)
    }

    override fun bind(card: ShadowCard) {
        super.bind(card)
        // Without a media item the date is left as the base binding set it.
        val item = Card.getMediaItem(card) ?: return
        try {
            mediaDate?.text = DateFormatter.formatDateToString(
                context, item.dateObject.time, item.live_now, item.live_event,
                Config.internationalDateFormat
            )
        } catch (e: ParseException) {
            DLog.e("Invalid date format in Media Card. Using default format", e)
            mediaDate?.text = item.date_string
        }
    }

    /**
     * The base tint handling runs first, then the highlight view's background is filled with the
     * same color.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)
        mediaHighlightView.setBackgroundColor(color)
    }
}
