/*
 * Binds a media card whose thumbnail can give way to an inline player. Each bind first registers
 * callbacks that swap the player and thumbnail views, then runs the base bind. If the card yields
 * a media item, it then overwrites the date text and may send thumbnail taps to inline playback.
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

class MediaB16ViewHolder(itemView: View, provider: MiscDataProvider?) :
    BaseMediaViewHolder(itemView, provider) {
    override fun bind(card: ShadowCard) {
        // While inline media plays, the player replaces the thumbnail and its overlays; pausing restores them
        this.setInlineMediaPlaybackPreAction { this.inlineMediaViewContainer?.show(); this.mediaImage?.hide(); this.mediaOverlayIcon?.hide(); this.mediaReadOverlay?.hide(); if (this.liveIndicatorEnabled) this.mediaLiveIndicator?.hide() }
        // Pausing shows the read overlay again only when Config.readMediaOverlayDisable is false,
        // even though starting playback always hides it. The live indicator changes in either
        // direction only while liveIndicatorEnabled is true.
        this.setInlineMediaPlaybackPauseAction { this.inlineMediaViewContainer?.hide(); this.mediaImage?.show(); this.mediaOverlayIcon?.show(); if (!Config.readMediaOverlayDisable) this.mediaReadOverlay?.show(); if (this.liveIndicatorEnabled) this.mediaLiveIndicator?.show() }

        super.bind(card)

        // With no media item, this method changes neither the date text nor the click listener.
        Card.getMediaItem(card)?.let {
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
                // If formatting throws ParseException, the item's raw date_string is shown as it
                // stands.
                mediaDate?.text = it.date_string
            }

            // An item has one type, so at most one listener is set here. If the matching inline
            // flag is off, the image keeps its current listener.
            if (it.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled)
                this.mediaImage?.setOnClickListener(this.inlineVideoAction)
            if (it.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled)
                this.mediaImage?.setOnClickListener(this.inlineAudioAction)
        }
    }
}
