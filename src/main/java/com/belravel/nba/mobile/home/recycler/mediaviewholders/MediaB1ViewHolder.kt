/*
 * Binds a media card that has a short-month date and a media label tinted with the card's primary
 * colors. The date is set after the base bind, and the label style follows the card's style flags.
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

class MediaB1ViewHolder(itemView: View) : BaseMediaViewHolder(itemView, null) {
    override fun bind(card: ShadowCard) {
        super.bind(card)

        Card.getMediaItem(card)?.let {
            try {
                // Unlike the sibling holders, this one passes no live flags: only the timestamp is
                // formatted. The short-month pattern is the international one when
                // Config.internationalDateFormat is set.
                mediaDate?.text = DateFormatter.formatDate(
                    it.dateObject,
                    if (Config.internationalDateFormat) DateFormatter.DATE_FORMATTER_MONTH_SHORT_INTERNATIONAL else DateFormatter.DATE_FORMATTER_MONTH_SHORT
                )
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = it.date_string
            }

            // Runs only when a media item exists, with largeMediaTypeIndicatorEnabled taken from
            // the card style.
            this.updateMediaLabels(card.style.largeMediaTypeIndicatorEnabled)
        }
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        // A new drawable is built on each call, and the same color is passed for both color
        // arguments.
        this.mediaLabel?.background = GradientDrawable().getStyledRectangleDrawable(color, color, 1, 5)
    }

    override fun updateCardPrimaryTintTextColor(color: Int) {
        this.mediaLabel?.setTextColor(color)
    }
}
