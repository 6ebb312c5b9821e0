/*
 * Binds a media card that can play video or audio inline over its thumbnail and can show a
 * coloured alert label. Before the base bind runs, it registers two actions with the base class.
 * The first swaps the thumbnail and its overlays for the inline player container, and the second
 * reverses that swap when playback pauses. After the base bind it formats the date and attaches
 * inline play click listeners according to media type and style flags. It also records whether the
 * alert is visible, so the pause action restores the alert only when the current item has one.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config
import uk.co.spurs.official.R
import java.text.ParseException

class MediaNFLA1ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {
    private val mediaAlert: TextView = itemView.findViewById(R.id.card_media_alert)
    /**
     * Set on every bind that has a media item, and read by both playback actions, so pausing never
     * brings back an alert left over from an item that had one.
     */
    private var mediaAlertShown = false

    override fun bind(card: ShadowCard) {
        // Registered before super.bind(card), so both lambdas are already in place when the base
        // binding runs.
        setInlineMediaPlaybackPreAction {
            inlineMediaViewContainer?.show()
            mediaImage?.hide()
            mediaOverlayIcon?.hide()
            mediaReadOverlay?.hide()
            // Duration and live indicator are toggled only when their features are enabled, so the
            // pause action never reveals an element that is switched off.
            if (durationTextEnabled)
                mediaDuration?.hide()
            if (liveIndicatorEnabled)
                mediaLiveIndicator?.hide()
            if (mediaAlertShown)
                mediaAlert.hide()
        }

        setInlineMediaPlaybackPauseAction {
            inlineMediaViewContainer?.hide()
            mediaImage?.show()
            mediaOverlayIcon?.show()
            // The read overlay comes back only when the config flag does not disable it, even
            // though the play action always hides it.
            if (!Config.readMediaOverlayDisable)
                mediaReadOverlay?.show()
            if (liveIndicatorEnabled)
                mediaLiveIndicator?.show()
            if (durationTextEnabled)
                mediaDuration?.show()
            if (mediaAlertShown)
                mediaAlert.show()
        }

        super.bind(card)

        Card.getMediaItem(card)?.let { data ->
            try {
                // If this throws ParseException, the catch falls back to the unformatted
                // date_string, so the date text is set in both cases.
                mediaDate?.text = DateFormatter.formatDateToString(context, data.dateObject.time, data.live_now, data.live_event, Config.internationalDateFormat)
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = data.date_string
            }

            // setting inline media click action for video media
            if (data.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                // An item has a single type, so at most one of the video and audio listeners is
                // attached per bind.
                mediaImage?.setOnClickListener(inlineVideoAction)
            }

            // setting inline media click action for audio:
            if (data.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled) {
                mediaImage?.setOnClickListener(inlineAudioAction)
            }

            // Setting Alert Text
            if (data.alertData.isPresent) {
                val alertData = data.alertData
                val alertTxtBgColor = UiUtils.colorFromHex(context, alertData.bgColor, R.color.red)
                // The same parsed colour is passed to both colour arguments of
                // getStyledRectangleDrawable, giving a single-colour rectangle.
                mediaAlert.background =  (GradientDrawable().getStyledRectangleDrawable(alertTxtBgColor, alertTxtBgColor, 0, 5))
                mediaAlert.text = alertData.label
                mediaAlert.show()
                mediaAlertShown = true
            } else {
                // View holders are rebound to other items, so the label is hidden and the flag
                // cleared here; otherwise a previous item's alert would stay visible.
                mediaAlert.hide()
                mediaAlertShown = false
            }
        }
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        // Only the label takes the primary tint, and the base implementation is not called.
        mediaLabel?.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        super.updateCardSecondaryTextColor(color)
    }
}
