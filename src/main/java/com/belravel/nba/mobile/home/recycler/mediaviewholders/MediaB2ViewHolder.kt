/*
 * Binds a media card that hides its image and overlay icon and shows an inline player while media
 * plays, then restores them on pause. After the base binding it rewrites the date label from the
 * item's date and Config, falling back to the raw date string. It routes image taps to inline
 * video or audio when the card style allows.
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

class MediaB2ViewHolder(
    itemView: View,
    provider: MiscDataProvider?
) : BaseMediaViewHolder(itemView, provider) {

    override fun bind(card: ShadowCard) {
        setInlineMediaPlaybackPreAction {
            inlineMediaViewContainer?.show()
            mediaImage?.hide()
            mediaOverlayIcon?.hide()
            mediaReadOverlay?.hide()
            if (liveIndicatorEnabled)
                mediaLiveIndicator?.hide()
        }

        // Mirrors the pre-action; the read overlay is restored only when
        // Config.readMediaOverlayDisable is false, otherwise it stays hidden after play.
        setInlineMediaPlaybackPauseAction {
            inlineMediaViewContainer?.hide()
            mediaImage?.show()
            mediaOverlayIcon?.show()
            if (!Config.readMediaOverlayDisable)
                mediaReadOverlay?.show()
            if (liveIndicatorEnabled)
                mediaLiveIndicator?.show()
        }

        super.bind(card)

        Card.getMediaItem(card)?.let { mediaItem ->
            // Override Media Date label with international date handling
            try {
                mediaDate?.text = DateFormatter.formatDateToString(
                    context, mediaItem.dateObject.time, mediaItem.live_now, mediaItem.live_event, Config.internationalDateFormat
                )
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = mediaItem.date_string
            }

            // Only one of these two branches can match a given type; other types leave the image's
            // click listener untouched.
            if (mediaItem.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                mediaImage?.setOnClickListener(inlineVideoAction)
            }

            if (mediaItem.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled) {
                mediaImage?.setOnClickListener(inlineAudioAction)
            }

        }
    }
}
