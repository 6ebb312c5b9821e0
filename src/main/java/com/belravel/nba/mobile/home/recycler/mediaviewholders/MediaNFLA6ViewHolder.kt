/*
 * Binds a media card where an inline player takes the place of the card's static content while
 * playing, and tapping the image can start video or audio inline. bind registers the start and
 * pause callbacks, delegates to the base binding, and then sets the date, the tap listeners and
 * the gradient.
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

class MediaNFLA6ViewHolder(itemView: View, provider: MiscDataProvider?): BaseMediaViewHolder(itemView, provider) {
    override fun bind(card: ShadowCard) {

        // On playback start, the inline container replaces the card content and the read overlay.
        // The live indicator is changed only when liveIndicatorEnabled is set, so a disabled
        // indicator is never made visible.
        setInlineMediaPlaybackPreAction {
            inlineMediaViewContainer?.show()
            container?.hide()
            mediaReadOverlay?.hide()
                if (liveIndicatorEnabled){
                    mediaLiveIndicator?.hide()
                }


        }

        setInlineMediaPlaybackPauseAction {
            inlineMediaViewContainer?.hide()
            container?.show()

                // When playback pauses, the read overlay comes back only if
                // Config.readMediaOverlayDisable is off, matching the global switch.
                if (!Config.readMediaOverlayDisable) {
                    mediaReadOverlay?.show()
                }
                if (liveIndicatorEnabled){
                    mediaLiveIndicator?.show()
                }

        }

        super.bind(card)
        val item = Card.getMediaItem(card)
        if(item != null){
            // The date is rebuilt from dateObject in the short-month form, using the international
            // or the default variant per Config. If that throws ParseException, the preset
            // date_string is shown unchanged.
            try {
                //Re-format presets date format.
                mediaDate?.text = DateFormatter.formatDate(item.dateObject, if (Config.internationalDateFormat) DateFormatter.DATE_FORMATTER_MONTH_SHORT_INTERNATIONAL else DateFormatter.DATE_FORMATTER_MONTH_SHORT)
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                //Use the default preset date format.
                mediaDate?.text = item.date_string
            }

            // Play video clips inline when the image is tapped.
            if (item.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                // These listeners are set after super.bind, so they replace any click listener the
                // base binding put on mediaImage, because a View keeps only one.
                mediaImage?.setOnClickListener(inlineVideoAction)
            }
            // Play audio clips inline when the image is tapped.
            if (item.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled) {
                mediaImage?.setOnClickListener(inlineAudioAction)
            }
        }
        applyGradient()
    }


    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor:Int, borderRadius: Int) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        // The card background colour is applied as the colour of the title, the author and the
        // share icon.
        mediaTitle?.setTextColor(cardBGColor)
        mediaAuthor?.setTextColor(cardBGColor)
        shareButton?.setColorFilter(cardBGColor)
    }

    /**
     * The empty body stops the base class from applying a primary text colour through this call.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
       // Don't update
    }
}
