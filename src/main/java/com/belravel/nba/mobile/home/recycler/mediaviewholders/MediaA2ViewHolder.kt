/*
 * Binds a media card whose image is swapped for an inline player view while media plays. The date
 * uses a short-month format, and the media label is drawn as a rectangle in the card's tint color.
 * Inline playback hooks are registered before super.bind. Image taps go to the inline video or
 * audio action when the style enables it for the item's type.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config
import java.text.ParseException

class MediaA2ViewHolder : BaseMediaViewHolder {
    constructor(itemView: View, provider: MiscDataProvider?) : super(itemView, provider)

    @SuppressLint("SetTextI18n")
    override fun bind(card: ShadowCard) {
        // On start the inline view replaces the image, and the read overlay is hidden; the live
        // indicator is hidden too when liveIndicatorEnabled. Pause restores these views, but the
        // overlay comes back only while Config.readMediaOverlayDisable is false.
        setInlineMediaPlaybackPreAction {
            inlineMediaViewContainer?.show()
            mediaImage?.hide()
            mediaReadOverlay?.hide()
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.hide()
            }
        }

        setInlineMediaPlaybackPauseAction {
            inlineMediaViewContainer?.hide()
            mediaImage?.show()
            if (!Config.readMediaOverlayDisable) {
                mediaReadOverlay?.show()
            }
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.show()
            }
        }

        super.bind(card)
        // Without a media item the rest of the binding is skipped.
        val item = Card.getMediaItem(card) ?: return
        try {
            // Config.internationalDateFormat picks the international short-month pattern over the
            // default one; on ParseException the raw date_string is shown instead.
            mediaDate?.text = DateFormatter.formatDate(
                item.dateObject,
                if (Config.internationalDateFormat) DateFormatter.DATE_FORMATTER_MONTH_SHORT_INTERNATIONAL
                else DateFormatter.DATE_FORMATTER_MONTH_SHORT
            )
        } catch (e: ParseException) {
            DLog.e("Invalid date format in Media Card. Using default format", e)
            mediaDate?.text = item.date_string
        }

        if (item.type === MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
            mediaImage?.setOnClickListener(inlineVideoAction)
        }

        // Checked after the video case; the two conditions need different item types, so at most
        // one listener is set per bind.
        if (item.type === MediaItem.Type.AUDIO && card.style.inlineAudioEnabled) {
            mediaImage?.setOnClickListener(inlineAudioAction)
        }
    }

    /**
     * The same tint color is passed for both colors of the styled rectangle, with 1 and 5 passed
     * through to getStyledRectangleDrawable unchanged.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        mediaLabel?.background =
            getStyledRectangleDrawable(
                GradientDrawable(),
                color,
                color,
                1,
                5
            )
    }

    override fun updateCardPrimaryTintTextColor(color: Int) {
        mediaLabel?.setTextColor(color)
    }
}
