/*
 * Shows one event as day, date, time, title and description text, with each field's text
 * appearance and color taken from the AXSEventView styled attributes. The constructor inflates the
 * layout and then styles its five text views. The five string properties read and write those
 * views directly. fromEvent fills them from an AXSEvent, and the companion's formatEventDate works
 * out the three date strings. That choice depends on isDateOnly, compact, and whether the start
 * date and doors-open time produced any text.
 */
package com.belrelia.sdk.ui.template

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.belrelia.sdk.core.models.AXSEvent
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.Services
import com.belrelia.sdk.ui.base.utils.ext.inflate
import com.belrelia.sdk.ui.base.utils.ext.marquee
import com.belrelia.sdk.ui.base.utils.widgets.ExtTextView
import com.belrelia.sdk.ui.data.DateFormatStyle
import com.belrelia.sdk.ui.data.dateFormatter
import com.belrelia.sdk.ui.data.dayOfWeekFormatter
import com.belrelia.sdk.ui.data.timeFormatter
import java.util.Locale
import java.util.TimeZone

/**
 * A layout passed as layoutRes must contain all five ids looked up below, because every lookup is
 * used as a non-null TextView.
 */
open class AXSEventView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0,
    layoutRes: Int = R.layout.axs_widget_event
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Inflation has to come before the attribute block, because applyTextAttrs looks up the
        // inflated children by id.
        inflate(context, layoutRes, this, true)

        // defStyleRes is used only for this attribute lookup; the superclass receives defStyleAttr
        // alone.
        context.obtainStyledAttributes(attrs, R.styleable.AXSEventView, defStyleAttr, defStyleRes).run {
            applyTextAttrs(findViewById(R.id.axsEventInfoDay), this, R.styleable.AXSEventView_axsUIDayStyle, R.styleable.AXSEventView_axsUIDayTextColor)
            applyTextAttrs(findViewById(R.id.axsEventInfoDate), this, R.styleable.AXSEventView_axsUIDateStyle, R.styleable.AXSEventView_axsUIDateTextColor)
            applyTextAttrs(findViewById(R.id.axsEventInfoTime), this, R.styleable.AXSEventView_axsUITimeStyle, R.styleable.AXSEventView_axsUITimeTextColor)
            applyTextAttrs(findViewById(R.id.axsEventInfoTitle), this, R.styleable.AXSEventView_axsUITitleStyle, R.styleable.AXSEventView_axsUITitleTextColor)
            applyTextAttrs(
                findViewById(R.id.axsEventInfoDescription),
                this,
                R.styleable.AXSEventView_axsUIDescriptionStyle,
                R.styleable.AXSEventView_axsUIDescriptionTextColor
            )
            // Recycled only after all five fields are styled; the TypedArray must not be read
            // after this.
            recycle()
        }
    }

    /**
     * Applies the text appearance first and the color second, so an explicit color attribute
     * overrides any color the appearance sets. A resource id of 0 means the style attribute was
     * not given.
     */
    protected fun applyTextAttrs(target: TextView, array: TypedArray, styleAttr: Int, colorAttr: Int) {
        val textStyleId = array.getResourceId(styleAttr, 0)
        if (textStyleId != 0) {
            TextViewCompat.setTextAppearance(target, textStyleId)
        }

        // A null ColorStateList means the attribute is absent, so the view keeps its current
        // color.
        array.getColorStateList(colorAttr)?.run {
            target.setTextColor(this)
        }
    }

    /**
     * These properties have no backing field: each get and set goes through findViewById, so the
     * values are whatever the views currently show.
     */
    var day: String
        get() = findViewById<TextView>(R.id.axsEventInfoDay).text.toString()
        set(value) {
            findViewById<TextView>(R.id.axsEventInfoDay).text = value
        }

    var date: String
        get() = findViewById<TextView>(R.id.axsEventInfoDate).text.toString()
        set(value) {
            findViewById<TextView>(R.id.axsEventInfoDate).text = value
        }

    /**
     * Typed as ExtTextView because fromEvent may start a marquee on this view.
     */
    var time: String
        get() = findViewById<ExtTextView>(R.id.axsEventInfoTime).text.toString()
        set(value) {
            findViewById<ExtTextView>(R.id.axsEventInfoTime).text = value
        }

    var title: String
        get() = findViewById<TextView>(R.id.axsEventInfoTitle).text.toString()
        set(value) {
            findViewById<TextView>(R.id.axsEventInfoTitle).text = value
        }

    var description: String
        get() = findViewById<TextView>(R.id.axsEventInfoDescription).text.toString()
        set(value) {
            findViewById<TextView>(R.id.axsEventInfoDescription).text = value
        }

    fun fromEvent(event: AXSEvent, marquee: Boolean = false, compact: Boolean = false) {
        val formattedDateTime = formatEventDate(context, event, compact)
        day = formattedDateTime.day
        date = formattedDateTime.date
        time = formattedDateTime.time
        title = event.title
        // Uses the axs_template_order_venue string with title, city and state only when both city
        // and state are non-null; otherwise the venue title stands alone.
        description = event.venue.run { if (city != null && state != null) context.getString(R.string.axs_template_order_venue, title, city, state) else title }

        // Only the time view scrolls, since it can hold the longest combined door-and-event text.
        if (marquee) {
            findViewById<ExtTextView>(R.id.axsEventInfoTime).marquee()
        }
    }

    data class FormattedDateTime(val day: String, val date: String, val time: String)

    companion object {
        private fun applyTimezoneFormat(text: String, context: Context, timeZone: String?): String {
            // A null zone leaves the text unchanged; otherwise the text and zone name are combined
            // through the timezone format string.
            return timeZone?.let { tz -> context.getString(R.string.axs_ticket_detail_timezone_format, text, tz) } ?: text
        }

        /**
         * Determines timezone based on event and returns its formatted String.
         * Returns null if no timezone is mapped to event
         */
        private fun getTimeZone(event: AXSEvent): String? {
            return if (event.startDate.date != null && event.startDate.timeZone != null) {
                // inDaylightTime is checked against the event's own start date, so a zone
                // observing daylight saving returns its daylight short name only for events in
                // that period.
                TimeZone.getTimeZone(event.startDate.timeZone!!).run {
                    getDisplayName(this.inDaylightTime(event.startDate.date), TimeZone.SHORT)
                }
            } else null
        }

        fun formatEventDate(context: Context, event: AXSEvent, compact: Boolean = false): FormattedDateTime {
            var day: String?
            var date: String?
            var time: String?
            var doorsOpenTime: String?

            val dowPattern = Services.dayOfWeekFormatter()
            // The day label falls back to the TBD string, so day is never null.
            day = event.startDate.format(dowPattern)?.toUpperCase(Locale.getDefault()) ?: context.getString(R.string.axs_template_order_tbd)

            val datePattern = Services.dateFormatter(DateFormatStyle.Medium)

            val timePattern = Services.timeFormatter(DateFormatStyle.Short)
            val tzString = getTimeZone(event)

            // Uppercased with the device's default locale, like the day label.
            date = event.startDate.format(datePattern)?.toUpperCase(Locale.getDefault())
            time = event.startDate.format(timePattern)?.let { s -> applyTimezoneFormat(s, context, tzString) }
            // The doors time is labelled with the start date's zone name, not with a zone of its
            // own.
            doorsOpenTime = event.doorsOpenedTime.format(timePattern)?.let { s -> applyTimezoneFormat(s, context, tzString) }

            // Compact branches never look at doorsOpenTime. Non-compact, date-only branches show
            // the doors time only as a label, never the event time.
            if (event.isDateOnly && compact && date != null) {
                time = ""
            } else if (event.isDateOnly && compact && date == null) {
                date = ""
                // Both fields become the same empty string.
                time = date
            } else if (event.isDateOnly && !compact && date != null && doorsOpenTime != null) {

                // Example: date-only, not compact, date and doors both present → the date goes
                // through the date format, and time shows only the door-time label.
                date = context.getString(R.string.axs_ticket_detail_date_format, date)
                time = context.getString(R.string.axs_ticket_detail_door_time_format, doorsOpenTime)

            } else if (event.isDateOnly && !compact && date != null && doorsOpenTime == null) {
                time = ""
            } else if (event.isDateOnly && !compact && date == null && doorsOpenTime != null) {
                // A dash string stands in for the missing date, so the doors time still has
                // something beside it.
                date = context.getString(R.string.axs_ticket_detail_date_dash)
                time = context.getString(R.string.axs_ticket_detail_door_time_format, doorsOpenTime)
            } else if (event.isDateOnly && !compact && date == null) {
                time = ""
                date = time
            } else if (!event.isDateOnly && compact && date != null) {
                date = context.getString(R.string.axs_ticket_detail_date_format, date)
                time = time!!

            } else if (!event.isDateOnly && compact && date == null) {
                // No date/time combo exists so it's invalid
                time = ""
                date = time

            } else if (!event.isDateOnly && !compact && date != null && doorsOpenTime != null) {
                date = context.getString(R.string.axs_ticket_detail_date_format, date)
                val doorTime = context.getString(R.string.axs_ticket_detail_door_time_format, doorsOpenTime)
                val eventTime = context.getString(R.string.axs_ticket_detail_event_time_format, time)
                // Example: not date-only, not compact, with both times present → the door-time
                // label and event-time label are joined by the full-format string into a single
                // time line.
                time = context.getString(R.string.axs_ticket_detail_time_full_format, doorTime, eventTime)

            } else if (!event.isDateOnly && !compact && date != null && doorsOpenTime == null) {
                date = context.getString(R.string.axs_ticket_detail_date_format, date)
                time = context.getString(R.string.axs_ticket_detail_event_time_format, time)

            } else if (!event.isDateOnly && !compact && date == null && doorsOpenTime != null) {
                // The doors label is kept even though there is no date to show.
                time = context.getString(R.string.axs_ticket_detail_door_time_format, doorsOpenTime)
                date = ""
            } else {
                // Reached when the event is neither date-only nor compact and neither the date nor
                // the doors time formatted.
                time = ""
                date = time
            }

            // day always has the TBD fallback, and every branch above assigns non-null date and
            // time, so these assertions hold.
            return FormattedDateTime(day!!, date!!, time!!)
        }
    }
}
