/*
 * Shows a media card whose item may not have arrived yet. Without a media item, bind asks the
 * loader for the card's data and skips the base bind entirely. With an item, the base bind runs
 * and the date is then set from the item's time and its live-now and live-event flags.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.util.config.Config
import java.text.ParseException

/**
 * A media card whose item is not in the cards feed: until the loader has fetched it, binding asks
 * the loader for the card's data (the loader rebinds the position once it arrives).
 */
class CardMediaB22ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) :
    BaseMediaViewHolder(itemView, null) {

    override fun bind(card: ShadowCard) {
        // No item means the base bind is skipped too, so none of the card's views are filled in.
        val item = Card.getMediaItem(card)
        if (item == null) {
            loader?.loadDataFor(card, adapterPosition)
            return
        }
        super.bind(card)
        try {
            // The live flags go in with the time; a ParseException falls back to the item's
            // date_string.
            mediaDate?.text = DateFormatter.formatDateToString(
                context, item.dateObject.time, item.live_now, item.live_event, Config.internationalDateFormat
            )
        } catch (e: ParseException) {
            DLog.e("Invalid date format in Media Card. Using default format", e)
            mediaDate?.text = item.date_string
        }
    }
}
