/*
 * Shows a media card with no data provider. After the base bind, when the card has a media item,
 * the date is formatted from the item's date object with the short-month pattern, using the
 * international variant when Config asks for it. The media labels are then updated from the
 * style's large type-indicator flag. Without an item only the base bind applies.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.util.config.Config
import java.text.ParseException

/**
 * A media card with no data provider: image, title, the tinted type label and short date.
 */
class MediaA14ViewHolder(itemView: View) : BaseMediaViewHolder(itemView, null) {

    override fun bind(card: ShadowCard) {
        super.bind(card)
        Card.getMediaItem(card)?.let {
            try {
                // A ParseException falls back to the item's date_string.
                mediaDate?.text = DateFormatter.formatDate(
                    it.dateObject,
                    if (Config.internationalDateFormat) DateFormatter.DATE_FORMATTER_MONTH_SHORT_INTERNATIONAL
                    else DateFormatter.DATE_FORMATTER_MONTH_SHORT
                )
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = it.date_string
            }
            // Runs only when the card has a media item, after the date is set.
            updateMediaLabels(card.style.largeMediaTypeIndicatorEnabled)
        }
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        // The media label is a solid box in the tint colour.
        mediaLabel?.background = GradientDrawable().getStyledRectangleDrawable(color, color, 1, 5)
    }

    /**
     * The label text takes the tint text colour, drawn over the box set in the tint colour.
     */
    override fun updateCardPrimaryTintTextColor(color: Int) {
        mediaLabel?.setTextColor(color)
    }
}
