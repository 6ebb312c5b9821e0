/*
 * Binds a media card whose image gives way to an inline player. The pre-playback lambda shows the
 * player container and hides the image, overlay icon, read overlay and, when enabled, the live
 * indicator, and the pause lambda restores them. After the base binding it fills in the date and
 * attaches the inline video or audio tap action when the item type and card style allow.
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

class MediaB13ViewHolder(itemView: View, provider: MiscDataProvider?) :
    BaseMediaViewHolder(itemView, provider) {

    override fun bind(card: ShadowCard) {
        // Set ahead of super.bind(card) so the base binding finds this card's lambdas in place.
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
                // A ParseException from formatting is logged, and the unformatted date_string is
                // displayed.
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = item.date_string
            }
            // VIDEO and AUDIO are exclusive for one item, so at most one listener is set here.
            if (item.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled)
                mediaImage?.setOnClickListener(inlineVideoAction)
            if (item.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled)
                mediaImage?.setOnClickListener(inlineAudioAction)
        }
    }
}
