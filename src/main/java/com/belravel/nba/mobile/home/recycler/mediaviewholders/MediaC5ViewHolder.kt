/*
 * Binds a media card that shows its date in a short-month format, applies a gradient and draws the
 * title and date in white. The primary text, secondary text and tint colour hooks are emptied, so
 * card styling cannot recolour it.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.Color
import android.view.View
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.util.config.Config
import java.text.ParseException

class MediaC5ViewHolder(itemView: View) : BaseMediaViewHolder(itemView, null) {

    override fun bind(card: ShadowCard) {
        super.bind(card)
        val mediaItem = Card.getMediaItem(card)
        mediaItem?.let {
            try {
                // Uses the international short-month pattern when Config asks for international
                // dates; if a ParseException is thrown, the raw date_string is shown instead.
                mediaDate?.text = DateFormatter.formatDate(
                    it.dateObject,
                    if (Config.internationalDateFormat) DateFormatter.DATE_FORMATTER_MONTH_SHORT_INTERNATIONAL
                    else DateFormatter.DATE_FORMATTER_MONTH_SHORT
                )
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = it.date_string
            }
        }

        applyGradient()
        // Applied last, after super.bind and the gradient, so white is the final text colour.
        setHardCodedTextColors()
    }

    fun setHardCodedTextColors() {
        mediaTitle?.setTextColor(Color.WHITE)
        mediaDate?.setTextColor(Color.WHITE)
    }

    override fun updateCardPrimaryTextColor(color: Int) {}
    override fun updateCardSecondaryTextColor(color: Int) {}
    override fun updateCardPrimaryTintColor(color: Int) {}
}
