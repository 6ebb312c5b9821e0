/*
 * Binds a media card whose title and date stay white, with its corner rounding taken from a border
 * radius. Before super.bind it sets inline playback hooks that swap the static container for the
 * inline player view on start and swap back on pause. After the base binding it applies the white
 * text, the labels and the date. For video or audio items whose style enables inline playback, it
 * also routes image taps to the matching inline action.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.cardview.widget.CardView
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config
import java.text.ParseException

class MediaA24ViewHolder(itemView: View, provider: MiscDataProvider?) :
    BaseMediaViewHolder(itemView, provider) {
    @SuppressLint("SetTextI18n")
    override fun bind(card: ShadowCard) {
        // Start hides the container and read overlay and reveals the inline player area; pause
        // reverses this, but the overlay returns only while Config.readMediaOverlayDisable is
        // false.
        setInlineMediaPlaybackPreAction {
            container?.hide()
            mediaReadOverlay?.hide()
            inlineMediaViewContainer?.show()
        }
        setInlineMediaPlaybackPauseAction {
            inlineMediaViewContainer?.hide()
            container?.show()
            if (!Config.readMediaOverlayDisable) {
                mediaReadOverlay?.show()
            }
        }
        super.bind(card)
        // Applied after the base binding has run, and updateCardPrimaryTextColor below does
        // nothing, so a styled primary text color does not replace the white.
        setHardCodedTextColors()
        updateMediaLabels(card.style.largeMediaTypeIndicatorEnabled)
        // A card without a media item stops here, so the date text and image click listeners stay
        // as they were before this point.
        val item = Card.getMediaItem(card) ?: return
        try {
            // The date text takes the live-now and live-event flags into account; if formatting
            // throws ParseException, the raw date_string is shown instead.
            mediaDate?.text = DateFormatter.formatDateToString(
                context,
                item.dateObject.time,
                item.live_now,
                item.live_event,
                Config.internationalDateFormat
            )
        } catch (e: ParseException) {
            DLog.e("Invalid date format in Media Card. Using default format", e)
            mediaDate?.text = item.date_string
        }
        // Enum identity check; when inline playback is disabled for the item's type, mediaImage
        // keeps whatever click listener it already had.
        if (item.type === MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
            mediaImage?.setOnClickListener(inlineVideoAction)
        }
        if (item.type === MediaItem.Type.AUDIO && card.style.inlineAudioEnabled) {
            mediaImage?.setOnClickListener(inlineAudioAction)
        }
    }

    override fun updateBackgroundAndBorderColor(
        cardBGColor: Int,
        cardBorderColor: Int,
        borderRadius: Int
    ) {
        // One dp value drives both the container's rounded rectangle and the CardView radius, and
        // all eight cornerRadii entries (an x and y pair per corner) get the same converted pixel
        // value.
        val radius = UiUtils.dpToPixels(borderRadius)
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadii = floatArrayOf(
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat()
        )
        container?.background = shape
        (itemView as CardView).setRadius(UiUtils.dpToPixels(borderRadius).toFloat())
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        //NOOP - Retain static styling
    }

    /**
     * Sets static white colors for the title and date
     */
    fun setHardCodedTextColors() {
        mediaTitle?.setTextColor(Color.WHITE)
        mediaDate?.setTextColor(Color.WHITE)
    }
}
