/*
 * Shows a media card that can play video or audio inline in place of its thumbnail. Each bind
 * first registers the show and hide callbacks for playback and pause, then runs the base bind. For
 * a card with a media item, it then writes a formatted date and, when the card style allows it,
 * sends thumbnail taps to inline playback.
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

class MediaB17ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {
    override fun bind(card: ShadowCard) {
        // While inline media plays, the player replaces the thumbnail and its overlays; pausing restores them
        this.setInlineMediaPlaybackPreAction { this.inlineMediaViewContainer?.show(); this.mediaImage?.hide(); this.mediaOverlayIcon?.hide(); this.mediaReadOverlay?.hide(); if (this.liveIndicatorEnabled) this.mediaLiveIndicator?.hide() }
        // The pause callback does not simply reverse the playback callback. The read overlay comes
        // back only while Config.readMediaOverlayDisable is false, and the live indicator is
        // touched only when liveIndicatorEnabled is set.
        this.setInlineMediaPlaybackPauseAction { this.inlineMediaViewContainer?.hide(); this.mediaImage?.show(); this.mediaOverlayIcon?.show(); if (!Config.readMediaOverlayDisable) this.mediaReadOverlay?.show(); if (this.liveIndicatorEnabled) this.mediaLiveIndicator?.show() }

        super.bind(card)

        Card.getMediaItem(card)?.let {
            try {
                // The live_now and live_event flags go to the formatter along with the timestamp,
                // so live items can get different date text.
                mediaDate?.text = DateFormatter.formatDateToString(context, it.dateObject.time, it.live_now, it.live_event, Config.internationalDateFormat)
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                // On ParseException the unformatted date_string is used, so the date field is
                // still filled.
                mediaDate?.text = it.date_string
            }

            // A VIDEO item without inlineVideoEnabled gets no listener here, and the same holds
            // for AUDIO without inlineAudioEnabled.
            if (it.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled)
                this.mediaImage?.setOnClickListener(this.inlineVideoAction)
            if (it.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled)
                this.mediaImage?.setOnClickListener(this.inlineAudioAction)
        }
    }
}
