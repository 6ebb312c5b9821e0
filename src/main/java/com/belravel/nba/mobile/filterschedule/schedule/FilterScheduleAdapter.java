/*
 * Binds event rows for a RecyclerView. Each row shows the event's title, day and time, and
 * sub-venue, and a tap opens EventDetailActivity for the event's id. The inCard flag, fixed at
 * construction, hides the venue line for compact rows. Items whose event is null show blank text
 * and ignore taps.
 */
package com.belravel.nba.mobile.filterschedule.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.calendar.events.CalendarTeam;
import com.belravel.nba.mobile.calendar.events.EventDetailActivity;
import com.belravel.nba.mobile.calendar.events.GameEventCombinedData;

import java.util.List;

import uk.co.spurs.official.R;

/**
 * The venue's events beside the team's schedule (the filter schedule card): one row per event
 * (title, date and time); a tap opens the event. In a card the rows are compact (no venue line).
 */
public class FilterScheduleAdapter extends RecyclerView.Adapter<FilterScheduleAdapter.EventHolder> {

    private final List<GameEventCombinedData> items;
    private final CalendarTeam team;
    private final Context context;
    /**
     * Set once per adapter, so all rows of one list are either compact or full.
     */
    private final boolean inCard;

    public FilterScheduleAdapter(List<GameEventCombinedData> items, CalendarTeam team, Context context, boolean inCard) {
        this.items = items;
        this.team = team;
        this.context = context;
        this.inCard = inCard;
    }

    @NonNull
    @Override
    public EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to parent; the RecyclerView adds it itself.
        return new EventHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_schedule_event_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EventHolder holder, int position) {
        final GameEventCombinedData item = items.get(position);
        // Every text is set even when event is null, so a recycled holder never keeps a previous
        // row's text.
        holder.title.setText(item.event != null ? item.event.title : "");
        holder.date.setText(item.event != null ? item.event.dow_time : "");
        // Visibility is set on every bind for the same recycling reason: a holder can move between
        // positions.
        holder.venue.setVisibility(inCard ? View.GONE : View.VISIBLE);
        holder.venue.setText(item.event != null ? item.event.subVenue : "");
        // The listener is replaced on each bind so a tap acts on the item now shown in this
        // holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows without an event do nothing when tapped.
                if (item.event != null) {
                    context.startActivity(EventDetailActivity.createIntent(context, item.event.id));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the three text views so binding does not search the row layout each time.
     */
    static class EventHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final TextView venue;

        EventHolder(View v) {
            super(v);
            title = v.findViewById(R.id.filter_schedule_event_title);
            date = v.findViewById(R.id.filter_schedule_event_date);
            venue = v.findViewById(R.id.filter_schedule_event_venue);
        }
    }
}
