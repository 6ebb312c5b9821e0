/*
 * Binds a media card whose title, author and share button sit over the media and take the card
 * background colour. Its playback actions hide and restore the whole container instead of
 * individual overlays. After the base bind it formats the date with a short-month formatter chosen
 * by config and attaches inline play listeners by media type. It applies the gradient as the final
 * step.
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

class MediaNFLA5ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {

    override fun bind(card: ShadowCard) {

        setInlineMediaPlaybackPreAction {
            inlineMediaViewContainer?.show()
            // The whole container is swapped out here, so the duration text needs no separate
            // handling, unlike the single-overlay holders.
            container?.hide()
            mediaReadOverlay?.hide()
            if (liveIndicatorEnabled)
                mediaLiveIndicator?.hide()
        }

        setInlineMediaPlaybackPauseAction {
            inlineMediaViewContainer?.hide()
            container?.show()
            if (!Config.readMediaOverlayDisable)
                mediaReadOverlay?.show()
            if (liveIndicatorEnabled)
                mediaLiveIndicator?.show()
        }

        super.bind(card)

        Card.getMediaItem(card)?.let { data ->
            try {
                // With Config.internationalDateFormat true the international short-month formatter
                // is used, and otherwise the default one; a ParseException still falls back to
                // date_string.
                val df = if (Config.internationalDateFormat) DateFormatter.DATE_FORMATTER_MONTH_SHORT_INTERNATIONAL else DateFormatter.DATE_FORMATTER_MONTH_SHORT
                mediaDate?.text = DateFormatter.formatDate(data.dateObject, df)
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = data.date_string
            }

            // setting inline media click action for video media
            if (data.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                mediaImage?.setOnClickListener(inlineVideoAction)
            }

            // setting inline media click action for audio:
            if (data.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled) {
                mediaImage?.setOnClickListener(inlineAudioAction)
            }
        }

        // Runs after the base bind and the listener setup, whether or not the card has a media
        // item.
        applyGradient()
    }

    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        // in NFLA5, title, author & shareButton sit over the media and take the cardBGColor
        mediaTitle?.setTextColor(cardBGColor)
        mediaAuthor?.setTextColor(cardBGColor)
        shareButton?.setColorFilter(cardBGColor)
    }

    /**
     * Left empty, so this holder never applies a primary text colour.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        // NFL does not use this here
    }
}
