/*
 * Shows a media item as a compact row with a short-month date, where tapping the image can play
 * video or audio inline. bind swaps in the inline player callbacks, runs the base bind, then sets
 * the date and the image's click listener from the card's media item; it sets no media labels and
 * has no tint overrides of its own.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config
import java.text.ParseException

/**
 * A compact media row with a short date; plays inline where the style allows.
 */
class MediaC3ViewHolder(itemView: View, provider: MiscDataProvider?) :
    BaseMediaViewHolder(itemView, provider) {

    /**
     * The callbacks are set before super.bind(card) and read nothing from the card, so every bind
     * installs the same pair.
     */
    override fun bind(card: ShadowCard) {
        // The image gives way to the inline player while media plays, and comes back on pause.
        inlineMediaPlaybackPreAction = {
            inlineMediaViewContainer?.show()
            mediaImage?.hide()
            mediaOverlayIcon?.hide()
            mediaReadOverlay?.hide()
            if (liveIndicatorEnabled) mediaLiveIndicator?.hide()
        }
        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            mediaImage?.show()
            mediaOverlayIcon?.show()
            if (!Config.readMediaOverlayDisable) mediaReadOverlay?.show()
            if (liveIndicatorEnabled) mediaLiveIndicator?.show()
        }

        super.bind(card)
        // With no media item the date and the click listener keep what an earlier bind left.
        val item = Card.getMediaItem(card) ?: return
        try {
            // Config.internationalDateFormat chooses between the two short-month formatters; a
            // ParseException shows date_string unchanged.
            mediaDate?.text = DateFormatter.formatDate(
                item.dateObject,
                if (Config.internationalDateFormat) DateFormatter.DATE_FORMATTER_MONTH_SHORT_INTERNATIONAL
                else DateFormatter.DATE_FORMATTER_MONTH_SHORT
            )
        } catch (e: ParseException) {
            DLog.e("Invalid date format in Media Card. Using default format", e)
            mediaDate?.text = item.date_string
        }

        if (item.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled)
            mediaImage?.setOnClickListener(inlineVideoAction)
        if (item.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled)
            mediaImage?.setOnClickListener(inlineAudioAction)
    }
}
