/*
 * Binds a media card: sets two lambdas that swap the image and its overlays for the inline player
 * container when playback starts and swap them back on pause, runs the base binding, then writes a
 * formatted date. For video or audio items whose card style allows inline playback, it also routes
 * image taps to the matching inline action.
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

class MediaB12ViewHolder(itemView: View, provider: MiscDataProvider?) :
    BaseMediaViewHolder(itemView, provider) {

    override fun bind(card: ShadowCard) {
        // Both lambdas are assigned before super.bind(card), so they already belong to this card
        // when the base binding runs.
        inlineMediaPlaybackPreAction = {
            // hide other irrelevant views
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
        val item = Card.getMediaItem(card)
        if (item != null) {
            try {
                mediaDate?.text = DateFormatter.formatDateToString(context,
                    item.dateObject.time,
                    item.live_now,
                    item.live_event,
                    Config.internationalDateFormat)
            } catch (e: ParseException) {
                // On ParseException the raw date_string is shown instead.
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = item.date_string
            }
            // No listener is set when the type or style flag doesn't match, and the image's
            // existing listener is left untouched.
            if (item.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled)
                mediaImage?.setOnClickListener(inlineVideoAction)
            if (item.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled)
                mediaImage?.setOnClickListener(inlineAudioAction)
        }
    }
}
