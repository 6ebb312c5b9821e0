/*
 * Flattens a list of days into one row list of headers and events, and picks each row's holder by
 * whether the item is a ScheduleDay. Each event row shows the start time of its first date and
 * hands the event, fragment manager and listener to a FavoriteImage. The whole list is rebuilt on
 * every setDays.
 */
package com.rendarex.sdk.adapter

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.rendarex.data.client.model.event.Event
import com.rendarex.sdk.R
import com.rendarex.sdk.view.event.FavoriteButtonListener
import com.rendarex.sdk.view.event.FavoriteImage
import java.util.Date

/**
 * The schedule by day: a header for each day (or for the events without a date), then that day's
 * events with their start time and the heart that adds one to the schedule.
 */
class ScheduleDateAdapter(
    private val fragmentManager: FragmentManager,
    private val listener: FavoriteButtonListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** One day of the schedule; a null date holds the events without one. */
    data class ScheduleDay(val date: Date?, val events: List<Event>)

    /**
     * Holds a mix of ScheduleDay and Event objects; getItemViewType and onBindViewHolder rely on
     * every position holding one of the two.
     */
    private val rows = mutableListOf<Any>()

    fun setDays(days: List<ScheduleDay>) {
        rows.clear()
        /**
         * Example: days [Mon with e1, e2; no date with e3] give rows [Mon, e1, e2, no-date, e3].
         * That is five rows, typed header, event, event, header, event. A day without events
         * becomes a lone header.
         */
        days.forEach { day ->
            rows.add(day)
            rows.addAll(day.events)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = if (rows[position] is ScheduleDay) HEADER else EVENT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADER) {
            DayHolder(inflater.inflate(R.layout.item_schedule_date, parent, false))
        } else {
            EventHolder(inflater.inflate(R.layout.item_schedule_event, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        when (holder) {
            is DayHolder -> {
                val date = (rows[position] as ScheduleDay).date
                // The long date uses the device's locale; a null date shows the schedule_no_date
                // text instead.
                holder.date.text = date?.let { DateFormat.getLongDateFormat(context).format(it) }
                    ?: context.getString(R.string.schedule_no_date)
            }
            is EventHolder -> {
                val event = rows[position] as Event
                holder.title.text = event.title
                // The empty fallback clears a recycled row's old time when the event has no dates
                // or no start.
                holder.time.text = event.dates?.firstOrNull()?.startAt?.let { DateFormat.getTimeFormat(context).format(it) } ?: ""
                holder.favourite.bind(event, fragmentManager, listener)
            }
        }
    }

    private class DayHolder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.schedule_date)
    }

    private class EventHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.event_title)
        val time: TextView = view.findViewById(R.id.event_time)
        val favourite: FavoriteImage = view.findViewById(R.id.event_favourite)
    }

    /**
     * View types for the two row kinds; any two distinct values would work.
     */
    private companion object {
        const val HEADER = 0
        const val EVENT = 1
    }
}
