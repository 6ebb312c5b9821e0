/*
 * Binds a media card that swaps its preview container for an inline player while media plays. bind
 * registers the play and pause view swaps, runs the base binding, and then sets the date text and
 * inline click actions. The style hooks round the container and the card to one radius and tint
 * the player decorator.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.cardview.widget.CardView

import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobileapp.R

import java.text.ParseException

class MediaB26ViewHolder(
    itemView: View,
    provider: MiscDataProvider?
) : BaseMediaViewHolder(itemView, provider) {

    /**
     * Looked up once at construction; the non-null type makes construction throw if the layout
     * lacks this view.
     */
    private val playerDecorator: View = itemView.findViewById(R.id.card_player_decorator)

    override fun bind(card: ShadowCard) {
        setInlineMediaPlaybackPreAction {
            container?.hide()
            inlineMediaViewContainer?.show()
            mediaReadOverlay?.hide()
            if (liveIndicatorEnabled)
                mediaLiveIndicator?.hide()
        }

        // Undoes the pre-action, except that the read overlay comes back only when
        // Config.readMediaOverlayDisable is false.
        setInlineMediaPlaybackPauseAction {
            inlineMediaViewContainer?.hide()
            container?.show()
            if (!Config.readMediaOverlayDisable)
                mediaReadOverlay?.show()
            if (liveIndicatorEnabled)
                mediaLiveIndicator?.show()
        }

        super.bind(card)

        applyGradient()

        updateMediaLabels(card.style.largeMediaTypeIndicatorEnabled)

        Card.getMediaItem(card)?.let { mediaItem ->
            // Override Media Date label with international date handling
            try {
                // Runs after super.bind, so this is the last write to mediaDate in bind; the
                // date's epoch millis, live_now and live_event all go to the formatter.
                mediaDate?.text = DateFormatter.formatDateToString(
                    context, mediaItem.dateObject.time, mediaItem.live_now, mediaItem.live_event, Config.internationalDateFormat
                )
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = mediaItem.date_string
            }

            // The two type checks exclude each other, so at most one inline listener is set; if
            // neither matches, the image keeps whatever listener it already had.
            if (mediaItem.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                mediaImage?.setOnClickListener(inlineVideoAction)
            }

            if (mediaItem.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled) {
                mediaImage?.setOnClickListener(inlineAudioAction)
            }
        }
    }

    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        val containerShape = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // GradientDrawable wants eight values, an x and y radius for each of the four corners,
            // so repeating one value gives uniform corners.
            cornerRadii = UiUtils.dpToPixels(borderRadius).toFloat().run {
                floatArrayOf(this, this, this, this, this, this, this, this)
            }
        }
        container?.background = containerShape

        // adjust card corner radius to match container corner radius
        (itemView as CardView).radius = UiUtils.dpToPixels(borderRadius).toFloat()

    }

    override fun updateCardPrimaryTextColor(color: Int) {
        mediaTitle?.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        playerDecorator.setBackgroundColor(color)
    }
}
