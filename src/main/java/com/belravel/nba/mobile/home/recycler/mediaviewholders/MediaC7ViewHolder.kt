/*
 * Binds a media card that, for audio items, replaces the date with a waveform and a play button
 * and tints that button with the card's primary tint colour. The two image views are looked up
 * once when the holder is built. bind formats the date the same way the other media cards do,
 * falling back to the raw date_string, and then toggles visibility by item type.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.util.config.Config
import java.text.ParseException
import uk.co.spurs.official.R

class MediaC7ViewHolder(itemView: View) : BaseMediaViewHolder(itemView, null) {

    /**
     * Both fields have non-null types, so the layout must contain both ids or building the holder
     * throws.
     */
    private val audioIndicator: ImageView = itemView.findViewById<ImageView>(R.id.card_media_play_button)
    private val audioWaveform: ImageView = itemView.findViewById<ImageView>(R.id.card_media_waveform)

    override fun bind(card: ShadowCard) {
        super.bind(card)

        val mediaItem = Card.getMediaItem(card)
        mediaItem?.let {
            try {
                mediaDate?.text = DateFormatter.formatDateToString(
                    context,
                    it.dateObject.time,
                    it.live_now,
                    it.live_event,
                    Config.internationalDateFormat
                )
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = it.date_string
            }

            // Both branches set all three views, so a recycled holder never keeps the previous
            // item's visibility; a null media item leaves them as they were.
            if (it.type == MediaItem.Type.AUDIO) {
                mediaDate?.apply { hide() }
                audioWaveform.show()
                audioIndicator.show()
            } else {
                mediaDate?.apply { show() }
                audioIndicator.hide()
                audioWaveform.hide()
            }
        }
    }

    /**
     * Delegates unchanged, so secondary text colouring is whatever the base class does.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        super.updateCardSecondaryTextColor(color)
    }

    /**
     * Only the play button is tinted; the waveform keeps its own colours.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        ImageViewCompat.setImageTintList(
            audioIndicator,
            ColorStateList.valueOf(color)
        )
    }
}
