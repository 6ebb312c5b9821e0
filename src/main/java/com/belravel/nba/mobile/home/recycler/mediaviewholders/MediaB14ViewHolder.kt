/*
 * Binds a media card that hides the whole container, not just the image, while inline media plays:
 * the pre lambda hides the container and read overlay and shows the player, and the pause lambda
 * reverses this. After the base binding it writes the date and wires inline video or audio taps on
 * the image when the card style enables them.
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

class MediaB14ViewHolder(itemView: View, provider: MiscDataProvider?) :
    BaseMediaViewHolder(itemView, provider) {

    override fun bind(card: ShadowCard) {
        inlineMediaPlaybackPreAction = {
            // hide other irrelevant views
            container?.hide()
            inlineMediaViewContainer?.show()
            mediaReadOverlay?.hide()
            if (liveIndicatorEnabled) mediaLiveIndicator?.hide()
        }

        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            container?.show()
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
                // Falls back to the raw date_string when formatting throws ParseException.
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = item.date_string
            }
            // Only a matching type plus an enabled style flag sets a listener; otherwise the image
            // keeps its current one.
            if (item.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled)
                mediaImage?.setOnClickListener(inlineVideoAction)
            if (item.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled)
                mediaImage?.setOnClickListener(inlineAudioAction)
        }
    }
}
