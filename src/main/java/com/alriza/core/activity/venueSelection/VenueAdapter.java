/*
 * Binds a list of venues to rows inflated from item_venue. setVenues swaps the list as a whole,
 * and the adapter keeps the caller's list rather than copying it. The click listener may be set at
 * any time, because each row reads it only when tapped.
 */
package com.alriza.core.activity.venueSelection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendarex.data.client.model.v2.response.Venue;

import java.util.ArrayList;
import java.util.List;

import uk.co.spurs.official.R;

/**
 * The venues of the selection screen, one row each (name and city); a tap on a row goes to the
 * item click listener with the row's position.
 */
public class VenueAdapter extends RecyclerView.Adapter<VenueAdapter.VenueHolder> {

    private final LayoutInflater inflater;
    /**
     * Empty until setVenues is called, so a new adapter shows no rows.
     */
    private List<Venue> venues = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;

    public VenueAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setVenues(List<Venue> venues) {
        // No notify call is made here, so the rows change only when the adapter is notified
        // elsewhere.
        this.venues = venues;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public VenueHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the rows itself.
        return new VenueHolder(inflater.inflate(R.layout.item_venue, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VenueHolder holder, int position) {
        Venue venue = venues.get(position);
        holder.name.setText(venue.getName());
        holder.city.setText(venue.getCity());
        // A new click listener is set on every bind. It reads the item listener and the position
        // when tapped, so changes made after binding still apply.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Uses the holder's current position, not the one it was bound at, so a row that
                // has moved reports where it is now.
                int at = holder.getAdapterPosition();
                // There is no AdapterView, so null goes in its place. The id comes from getItemId,
                // which without stable ids is RecyclerView.NO_ID.
                onItemClickListener.onItemClick(null, v, at, getItemId(at));
            }
        });
    }

    @Override
    public int getItemCount() {
        return venues.size();
    }

    /**
     * Looks up both text views once per row, so binding only sets text.
     */
    static class VenueHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView city;

        VenueHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.venue_name);
            city = itemView.findViewById(R.id.venue_city);
        }
    }
}
