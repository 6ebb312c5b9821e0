/*
 * Binds an event card that shows a title, date and image, with an optional ticket button, over a
 * gradient tinted by the card style. bind reads the event item from the ShadowCard and does
 * nothing if there is none. Otherwise it records analytics, fills the text and image, and wires
 * the card and ticket taps. It finishes with styling, then the tint gradient, then fixed white
 * text, in that order. A card tap goes to the item's clickthrough URL through the resolver, or
 * else opens the event detail screen.
 */
package com.belravel.nba.mobile.home.recycler.eventviewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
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

class EventH2ViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * The views are looked up once per holder and reused each time a recycled item is bound.
     */
    private val eventTitle = itemView.findViewById<TextView>(R.id.card_event_title)
    private val eventImage = itemView.findViewById<ImageView>(R.id.card_event_image)

    private val eventDateView = itemView.findViewById<TextView>(R.id.card_event_date)

    private val ticketButton = itemView.findViewById<TextView>(R.id.card_event_ticket_button)

    private val eventImageGradient = itemView.findViewById<ImageView>(R.id.card_event_image_gradient)


    override fun bind(card: ShadowCard) {
        // A card without an event item leaves every view as it was and sets no click handlers.
        Card.getEventItem(card)?.let { eventItem ->
            overrideAnalyticsTypeMinor(
                    cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                            card.contentType,
                            card.analyticsId,
                            card.carouselPosition,
                            eventItem.id))

            eventTitle.text = eventItem.title
            try {
                // The international config flag picks the AUS day-of-week and time pattern;
                // otherwise the default pattern is used, and neither shows the year.
                eventDateView.text = DateFormatter.formatDate(eventItem.date, if (Config.internationalDateFormat) DateFormatter.DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR_AUS else DateFormatter.DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR)
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                // If the raw date can't be parsed, the item's preformatted date string is shown
                // instead.
                eventDateView.text = eventItem.date_formatted
            }


            // A blank image URL skips the Picasso load.
            if (!eventItem.image_url.isBlank()) {
                Picasso.get().load(eventItem.image_url).into(eventImage)
            }

            val listener = View.OnClickListener {
                // A non-blank clickthrough URL takes priority over the detail screen; if the
                // resolver instance is null, the tap does nothing.
                if (eventItem.cardData.clickthroughURL.isNotBlank()) {
                    YCUrlResolver.get()?.resolveUrl(eventItem.cardData.clickthroughURL, context)
                } else {
                    context.startActivity(EventDetailActivity.createIntent(context, eventItem.id))
                }
            }

            if (eventItem.has_tickets_link) {
                ticketButton.text = eventItem.tickets_label
                ticketButton.setOnClickListener {
                    // A blank tickets URL leaves the button visible and tappable, but a tap does
                    // nothing.
                    if (eventItem.tickets_url.isNotBlank()) {
                        YCUrlResolver.get()?.resolveUrl(eventItem.tickets_url, context)
                    }
                }
                // The button background is rebuilt on each bind from white and 1 dp converted to
                // pixels.
                ticketButton.background =
                        GradientDrawable().getStyledRectangleDrawable(0, Color.WHITE, UiUtils.dpToPixels(1), 0)
                ticketButton.show()
            } else {
                // The button is hidden in the else branch, so a recycled holder doesn't keep the
                // previous item's ticket button.
                ticketButton.hide()
            }

            setCardOnClickAction(listener)
            // The gradient and white text are applied after updateStyling, so they are what
            // remains if the style also sets those views.
            updateStyling(card.style)
            applyGradient(card.style.getCardPrimaryTintColor(context))
            setHardCodedTextColors()
        }
    }

    fun setHardCodedTextColors(){
        eventTitle.setTextColor(Color.WHITE)
        eventDateView.setTextColor(Color.WHITE)
        ticketButton.setTextColor(Color.WHITE)
    }

    fun applyGradient(cardPrimaryTintColor: Int) {
        val gradient = GradientDrawable()
        gradient.shape = GradientDrawable.RECTANGLE
        // GradientDrawable defaults to top-to-bottom orientation, so black sits at the top and the
        // card's tint at the bottom.
        gradient.colors = intArrayOf(Color.BLACK, cardPrimaryTintColor)
        eventImageGradient.background = gradient
    }
}
