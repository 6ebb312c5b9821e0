/*
 * Binds an event row from the event item on the card. When the card has no event item, bind only
 * applies the styling and leaves the row's views as they are. The analytics minor type is built
 * from the card's content type, analytics id and carousel position plus the event id. The date is
 * formatted with the short-month pattern, with a fallback text if parsing fails. The row's click
 * action and the ticket button both hand URLs to YCUrlResolver when one is available.
 */
package com.belravel.nba.mobile.home.recycler.eventviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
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
import uk.co.spurs.official.R
import java.text.ParseException

/**
 * A compact event row in the card's own colours: thumbnail, title, date and venue, with a tickets
 * link when the event has one.
 */
class EventH7ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val eventTitle = itemView.findViewById<TextView>(R.id.card_event_title)
    private val eventImage = itemView.findViewById<ImageView>(R.id.card_event_image)
    private val eventDateView = itemView.findViewById<TextView>(R.id.card_event_date)
    private val eventVenue = itemView.findViewById<TextView>(R.id.card_event_venue)
    private val ticketButton = itemView.findViewById<TextView>(R.id.card_event_ticket_button)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        // Everything below runs only when the card carries an event item.
        Card.getEventItem(card)?.let { eventItem ->
            overrideAnalyticsTypeMinor(
                cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                    card.contentType, card.analyticsId, card.carouselPosition, eventItem.id))

            eventTitle.text = eventItem.title
            eventVenue.text = eventItem.subVenue
            // Uses the international short-month pattern when Config asks for it. A ParseException
            // falls back to the item's own date_formatted text.
            try {
                eventDateView.text = DateFormatter.formatDate(eventItem.date,
                    if (Config.internationalDateFormat) DateFormatter.DATE_FORMATTER_MONTH_SHORT_INTERNATIONAL
                    else DateFormatter.DATE_FORMATTER_MONTH_SHORT)
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                eventDateView.text = eventItem.date_formatted
            }

            // A blank url loads nothing, and the image view keeps what it already shows.
            if (!eventItem.image_url.isBlank()) {
                Picasso.get().load(eventItem.image_url).into(eventImage)
            }

            // The button shows only when the flag is set and the URL is not blank; otherwise it is
            // hidden, so a recycled row does not keep an old button.
            if (eventItem.has_tickets_link && eventItem.tickets_url.isNotBlank()) {
                ticketButton.text = eventItem.tickets_label
                // When YCUrlResolver.get() returns null the tap does nothing.
                ticketButton.setOnClickListener { YCUrlResolver.get()?.resolveUrl(eventItem.tickets_url, context) }
                ticketButton.show()
            } else {
                ticketButton.hide()
            }

            // The clickthrough URL wins; without one the event's detail screen opens.
            setCardOnClickAction(View.OnClickListener {
                if (eventItem.cardData.clickthroughURL.isNotBlank()) {
                    YCUrlResolver.get()?.resolveUrl(eventItem.cardData.clickthroughURL, context)
                } else {
                    context.startActivity(EventDetailActivity.createIntent(context, eventItem.id))
                }
            })
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        eventTitle.setTextColor(color)
    }

    /**
     * The date and the venue share the secondary colour.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        eventDateView.setTextColor(color)
        eventVenue.setTextColor(color)
    }

    /**
     * The ticket button's text takes the tint colour.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        ticketButton.setTextColor(color)
    }
}
