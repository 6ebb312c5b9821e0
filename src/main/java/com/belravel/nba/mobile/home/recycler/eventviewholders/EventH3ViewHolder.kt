/*
 * Binds an event card whose title, fixed "EVENT" label and short-month date sit on a
 * transparent-to-black strip over the event image. bind reads the event item from the ShadowCard
 * and skips everything when it is missing. Otherwise it records analytics, fills the views and
 * wires the card tap, then applies the strip and white text. bind has no ticket button and doesn't
 * call updateStyling. The class instead overrides updateBackgroundAndBorderColor, which only
 * rounds the corners.
 */
package com.belravel.nba.mobile.home.recycler.eventviewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.calendar.events.EventDetailActivity
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobileapp.R
import java.text.ParseException

class EventH3ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * This container holds the title and label and receives the darkening gradient from
     * applyGradient.
     */
    private val eventTitleContainer: ViewGroup = itemView.findViewById<LinearLayout>(R.id.card_event_title_container)
    private val eventTitle = itemView.findViewById<TextView>(R.id.card_event_title)
    private val eventImage = itemView.findViewById<ImageView>(R.id.card_event_image)

    private val eventLabel = itemView.findViewById<TextView>(R.id.card_event_label)
    private val eventDateView = itemView.findViewById<TextView>(R.id.card_event_date)


    override fun bind(card: ShadowCard) {
        // With no event item, nothing is bound and no click action is set.
        Card.getEventItem(card)?.let { eventItem ->
            overrideAnalyticsTypeMinor(
                    cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                            card.contentType,
                            card.analyticsId,
                            card.carouselPosition,
                            eventItem.id))

            eventTitle.text = eventItem.title
            eventLabel.text = "EVENT"
            try {
                // The international config flag selects the international short-month pattern; a
                // ParseException falls back to the item's preformatted date string.
                eventDateView.text = DateFormatter.formatDate(eventItem.date,
                        if (Config.internationalDateFormat) DateFormatter.DATE_FORMATTER_MONTH_SHORT_INTERNATIONAL
                        else DateFormatter.DATE_FORMATTER_MONTH_SHORT)
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                eventDateView.text = eventItem.date_formatted
            }


            // A blank image URL skips the Picasso load.
            if (!eventItem.image_url.isBlank()) {
                Picasso.get().load(eventItem.image_url).into(eventImage)
            }

            // The tap goes to the clickthrough URL when it is non-blank, and opens the event
            // detail screen by id otherwise. If the resolver instance is null, a URL tap does
            // nothing.
            setCardOnClickAction(View.OnClickListener {
                if (eventItem.cardData.clickthroughURL.isNotBlank()) {
                    YCUrlResolver.get()?.resolveUrl(eventItem.cardData.clickthroughURL, context)
                } else {
                    context.startActivity(EventDetailActivity.createIntent(context, eventItem.id))
                }
            })

            applyGradient()
            setHardCodedTextColors()
        }
    }

    /**
     * Both color arguments are left unused. The background becomes an uncolored rectangle with the
     * given radius on every corner, and the CardView gets the same radius.
     */
    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        val gradient = GradientDrawable()
        gradient.shape = GradientDrawable.RECTANGLE
        // The dp radius is converted to pixels once and used for all eight values, since
        // cornerRadii takes an x and a y radius for each corner, from top-left clockwise.
        val cornerRadius = UiUtils.dpToPixels(borderRadius).toFloat()
        gradient.cornerRadii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        // If container is null, only the CardView radius changes. The cast needs the item's root
        // view to be a CardView, or it throws ClassCastException.
        container?.background = gradient
        (itemView as CardView).radius = UiUtils.dpToPixels(borderRadius).toFloat()
    }

    fun setHardCodedTextColors(){
        eventTitle.setTextColor(Color.WHITE)
        eventDateView.setTextColor(Color.WHITE)
        eventLabel.setTextColor(Color.WHITE)
    }

    fun applyGradient() {
        val gradient = GradientDrawable()
        gradient.shape = GradientDrawable.RECTANGLE
        // Under the default top-to-bottom orientation, the title container is clear at its top and
        // black at its bottom.
        gradient.colors = intArrayOf(Color.TRANSPARENT, Color.BLACK)
        eventTitleContainer.background = gradient
    }
}
