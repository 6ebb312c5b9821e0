/*
 * Binds a media card that can play video or audio inline over its artwork, always drawing its text
 * in white on a rounded background. bind first installs two visibility callbacks: one swaps the
 * card content for the inline player container when playback starts, and the other swaps it back
 * on pause. It then runs the base binding, forces white text, formats the date and, when the card
 * style allows, sends artwork taps to the inline video or audio action.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.cardview.widget.CardView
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
import java.text.ParseException

class MediaC4ViewHolder(itemView: View, provider: MiscDataProvider?) :
    BaseMediaViewHolder(itemView, provider) {

    // media inline
    override fun bind(card: ShadowCard) {
        // Runs when inline playback starts. It hides the static content and read overlay and shows
        // the player container, and it touches the live badge only when live indicators are
        // enabled.
        inlineMediaPlaybackPreAction = {
            container?.let { it.hide() }
            inlineMediaViewContainer?.let { it.show() }
            mediaReadOverlay?.let { it.hide() }
            if (liveIndicatorEnabled) mediaLiveIndicator?.let { it.hide() }
        }
        // Reverses the start action, but the read overlay comes back only if Config does not
        // disable it.
        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.let { it.hide() }
            container?.let { it.show() }
            if (!Config.readMediaOverlayDisable) {
                mediaReadOverlay?.let { it.show() }
            }
            if (liveIndicatorEnabled) mediaLiveIndicator?.let { it.show() }
        }

        super.bind(card)
        // This runs after super.bind, so the white text stays no matter what colours the base
        // binding applied.
        setHardCodedTextColors()
        updateMediaLabels(card.style.largeMediaTypeIndicatorEnabled)
        val mediaItem = Card.getMediaItem(card)
        mediaItem?.let {
            // If formatting throws ParseException, the raw date_string is shown instead.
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
                mediaDate?.text = it.date_string
            }
            // A listener is set only when the item type matches and the style enables that inline
            // mode; otherwise this code leaves the artwork's listener unchanged.
            if (it.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled)
                mediaImage?.setOnClickListener(inlineVideoAction)
            if (it.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled)
                mediaImage?.setOnClickListener(inlineAudioAction)
        }
    }

    override fun updateBackgroundAndBorderColor(
        cardBGColor: Int, cardBorderColor: Int, borderRadius: Int,
    ) {
        val backgroundDrawable = GradientDrawable()
        backgroundDrawable.shape = GradientDrawable.RECTANGLE
        val radius = UiUtils.dpToPixels(borderRadius)
        // Eight entries give an x and a y radius for each of the four corners, all using the same
        // converted value.
        backgroundDrawable.cornerRadii = floatArrayOf(
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
        )

        // The item view must be a CardView or the cast throws. Its radius gets the same converted
        // value so the card's corners match the drawable's.
        container?.background = backgroundDrawable
        (itemView as CardView).radius = UiUtils.dpToPixels(borderRadius).toFloat()
    }

    /**
     * The label background uses the tint colour for both of its first two colour arguments.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        mediaLabel?.background =
            GradientDrawable().getStyledRectangleDrawable(color, color, 1, 5)
    }

    /**
     * Left empty so primary text keeps the white set in bind.
     */
    override fun updateCardPrimaryTextColor(color: Int) {}

    fun setHardCodedTextColors() {
        mediaTitle?.setTextColor(Color.WHITE)
        mediaDate?.setTextColor(Color.WHITE)
        mediaLabel?.setTextColor(Color.WHITE)
    }
}
