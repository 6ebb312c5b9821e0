/*
 * Binds a media card whose date and label are split by a small dot. The date is written after the
 * base bind, and the dot's color follows every secondary text color update.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobileapp.R
import java.text.ParseException

class MediaB24ViewHolder(itemView: View) : BaseMediaViewHolder(itemView, null) {
    /**
     * The layout must contain this id. The property is non-null, so a missing view makes
     * construction fail.
     */
    private val dateLabelSeparator: ImageView = itemView.findViewById(R.id.card_media_date_label_separator)

    override fun bind(card: ShadowCard) {
        super.bind(card)

        Card.getMediaItem(card)?.let {
            try {
                // If this throws ParseException, the fallback below puts the raw date_string in
                // the field instead.
                mediaDate?.text = DateFormatter.formatDateToString(context, it.dateObject.time, it.live_now, it.live_event, Config.internationalDateFormat)
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = it.date_string
            }
        }
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        // Runs the base update first, then rebuilds the separator with the same color.
        super.updateCardSecondaryTextColor(color)

        // Small dot between the date and the label, tinted like the secondary text
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // Five is converted from dp to pixels for each side, so the oval is a circle.
            setSize(UiUtils.dpToPixels(5), UiUtils.dpToPixels(5))
            setColor(color)
        }
        this.dateLabelSeparator.setImageDrawable(drawable)
    }
}
