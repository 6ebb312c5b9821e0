/*
 * Binds an event card with a title, a fixed label, a formatted date, an optional image and an
 * optional row of inflated buttons, each with its own link. Tapping the card opens the item's
 * clickthrough URL when there is one, and the event detail screen otherwise. If the date can't be
 * parsed, the preformatted date string is shown instead. Styling is applied last, and the color
 * overrides send primary text, primary tint and secondary text colors to the title, label and
 * date.
 */
package com.belravel.nba.mobile.home.recycler.eventviewholders

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.calendar.events.EventDetailActivity
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nba.mobileapp.R
import java.text.ParseException

class EventH1ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val eventTitle: TextView = itemView.findViewById(R.id.card_event_title)
    private val eventImage: ImageView = itemView.findViewById(R.id.card_event_image)
    private val eventLabel: TextView = itemView.findViewById(R.id.card_event_label)
    private val eventDateView: TextView = itemView.findViewById(R.id.card_event_date)
    private val buttonsContainer: ViewGroup = itemView.findViewById(R.id.card_event_new_buttons_container)

    override fun bind(card: ShadowCard) {
        // Without an event item the method returns here, so neither the card click action nor
        // styling is set in this bind.
        val eventItem = Card.getEventItem(card) ?: return
        // Replaces the analytics minor type with one built from this card's content type,
        // analytics id, carousel position and event id.
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
            card.contentType,
            card.analyticsId,
            card.carouselPosition,
            eventItem.id))

        eventTitle.text = eventItem.title
        eventLabel.text = "EVENT"

        try {
            // The date pattern follows Config.internationalDateFormat. If eventItem.date cannot be
            // parsed, the preformatted date_formatted string is shown instead.
            eventDateView.text = DateFormatter.formatDate(
                eventItem.date,
                if (Config.internationalDateFormat)
                    DateFormatter.DATE_FORMATTER_MONTH_SHORT_INTERNATIONAL
                else
                    DateFormatter.DATE_FORMATTER_MONTH_SHORT
            )
        } catch (exc: ParseException) {
            DLog.e("Invalid date format in Media Card. Using default format", exc)
            eventDateView.text = eventItem.date_formatted
        }

        // A blank URL skips loading, so the ImageView is left as it was.
        if (eventItem.image_url.isNotBlank()) {
            Picasso.get().load(eventItem.image_url).into(eventImage)
        }

        // The target is chosen at tap time: a non-blank clickthroughURL goes through the URL
        // resolver, otherwise the event detail screen opens for this event id.
        val cardClickAction = View.OnClickListener {
            if (eventItem.cardData.clickthroughURL.isNotBlank()) {
                YCUrlResolver.get()?.resolveUrl(eventItem.cardData.clickthroughURL, context)
            } else {
                context.startActivity(EventDetailActivity.createIntent(context, eventItem.id))

            }
        }

        if ((eventItem.buttons != null) && (eventItem.buttons.count()> 0)) {
            // Clearing first keeps a recycled holder from stacking buttons from an earlier bind on
            // top of the new ones.
            buttonsContainer.removeAllViews()
            buttonsContainer.show()
            // Counts the buttons added so far so that only the last one drops its separator. With
            // three buttons, index reaches 3 on the third, and only that separator is hidden.
            var index = 0
            eventItem.buttons?.forEach { button ->
                val linearLayout = LayoutInflater.from(context).inflate(uk.co.spurs.official.R.layout.card_event_new_button, buttonsContainer, false) as LinearLayout
                val title = linearLayout.findViewById<TextView>(uk.co.spurs.official.R.id.card_event_new_button_title)
                val image = linearLayout.findViewById<ImageView>(uk.co.spurs.official.R.id.card_event_new_button_image)
                val separator = linearLayout.findViewById<View>(uk.co.spurs.official.R.id.card_event_new_button_separator)

                // Having both an image and a title is handled the same as having neither: both
                // views are shown. With neither, no image is loaded.
                when {
                    (!button.imageUrl.isNullOrBlank() && !button.Title.isNullOrBlank()) ||
                            (button.imageUrl.isNullOrBlank() && button.Title.isNullOrBlank()) -> {
                        image.show()
                        title.show()
                        title.text = button.Title
                        // Only this branch gives the title left padding, 5dp converted to pixels
                        // by UiUtils.dpToPixels.
                        title.setPadding(UiUtils.dpToPixels(5), 0, 0, 0)
                        title.setTextColor(card.style.getCardPrimaryTintColor(context))
                        linearLayout.setBackgroundColor(card.style.getBackgroundColor(context))
                        if (!button.imageUrl.isNullOrBlank())
                            Picasso.get().load(button.imageUrl.trim()).into(image)
                    }
                    // Reached only with an image URL and no title, because the first branch
                    // already took the cases with both or neither.
                    !button.imageUrl.isNullOrBlank() -> {
                        image.show()
                        title.hide()
                        Picasso.get().load(button.imageUrl.trim()).into(image)
                        linearLayout.setBackgroundColor(card.style.getBackgroundColor(context))
                    }
                    !button.Title.isNullOrBlank() -> {
                        image.hide()
                        title.show()
                        title.text = button.Title
                        title.setTextColor(card.style.getCardPrimaryTintColor(context))
                        linearLayout.setBackgroundColor(card.style.getBackgroundColor(context))
                    }
                }
                linearLayout.setOnClickListener {
                    // YC links are resolved in the app with PUSH_TOP. Any other URL opens in
                    // WebActivity, which receives it as a string under the extra key shown.
                    if (button.ycUrl.isYCLink()) {
                        YCUrlResolver.get()?.resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                    } else {
                        context.startActivity(Intent(context, WebActivity::class.java).apply {
                            putExtra("Web activity extra url", button.ycUrl.toStringUrl())
                        })
                    }
                }
                separator.setBackgroundColor(card.style.getCardBorderColor(context))
                index++
                if (index == eventItem.buttons.count())
                    separator.hide()
                buttonsContainer.addView(linearLayout)
            }
        } else {
            buttonsContainer.hide()
        }
        // Registers the card-level action built above with the base holder.
        setCardOnClickAction(cardClickAction)
        updateStyling(card.style)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        eventTitle.setTextColor(color)
    }

    /**
     * The EVENT label takes the primary tint color rather than a text color, the same tint the
     * button titles use.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        eventLabel.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        eventDateView.setTextColor(color)
    }
}
