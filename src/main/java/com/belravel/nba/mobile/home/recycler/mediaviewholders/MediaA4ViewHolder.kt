/*
 * Binds a media card whose image sits in a rounded image view that is swapped for an inline player
 * view during playback. The card shows a short-month date, falling back to the raw date string.
 * Playback hooks are registered before super.bind. Taps start inline video or audio only when the
 * item's type and the card style allow it.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.annotation.SuppressLint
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

class MediaA4ViewHolder(itemView: View, provider: MiscDataProvider?) :
    BaseMediaViewHolder(itemView, provider) {
    @SuppressLint("SetTextI18n")
    override fun bind(card: ShadowCard) {
        setInlineMediaPlaybackPreAction {
            inlineMediaViewContainer?.show()
            // roundedCardImageView is required here: the !! throws NullPointerException from the
            // start or pause hook if it is null.
            roundedCardImageView!!.hide()
            mediaReadOverlay?.hide()
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.hide()
            }
        }
        setInlineMediaPlaybackPauseAction {
            inlineMediaViewContainer?.hide()
            roundedCardImageView!!.show()
            // Like the other media holders, the read overlay reappears on pause only while
            // Config.readMediaOverlayDisable is false.
            if (!Config.readMediaOverlayDisable) {
                mediaReadOverlay?.show()
            }
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.show()
            }
        }
        super.bind(card)
        val item = Card.getMediaItem(card) ?: return
        try {
            // Config.internationalDateFormat selects between the two short-month patterns; a
            // ParseException falls back to the item's date_string.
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
            // Video taps are registered on the inner imageView, which must also be non-null; audio
            // taps below go on the rounded view itself.
            roundedCardImageView!!.imageView!!.setOnClickListener(inlineVideoAction)
        }
        if (item.type === MediaItem.Type.AUDIO && card.style.inlineAudioEnabled) {
            roundedCardImageView?.setOnClickListener(inlineAudioAction)
        }
    }
}
