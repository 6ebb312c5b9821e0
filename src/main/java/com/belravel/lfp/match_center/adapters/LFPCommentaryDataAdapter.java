/*
 * Feeds a RecyclerView from an LFPPlaybyPlayData list. getItemCount reports its size,
 * onCreateViewHolder inflates one row layout per holder, and onBindViewHolder copies an event's
 * minute, title and text into the holder's cached views.
 */
package com.belravel.lfp.match_center.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.lfp.data.LFPPlayItemData;
import com.belravel.lfp.data.LFPPlaybyPlayData;

import uk.co.spurs.official.R;

/**
 * Recycler view adapter for the match commentary: one row per event with its minute, the event
 * icon, its title and the commentary text. It accepts null data (an empty list) until the first
 * load.
 */
public class LFPCommentaryDataAdapter extends RecyclerView.Adapter<LFPCommentaryDataAdapter.CommentaryViewHolder> {

    private LFPPlaybyPlayData data;
    private Context context;

    public LFPCommentaryDataAdapter(LFPPlaybyPlayData data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Callers must notify the adapter afterwards.
     */
    public void updateData(LFPPlaybyPlayData data) {
        this.data = data;
    }

    @Override
    public CommentaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lfp_commentary_row_item, parent, false);
        return new CommentaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentaryViewHolder holder, int position) {
        // Positions come from getItemCount, so data is non-null here: with null data the count is
        // 0 and no row is bound.
        LFPPlayItemData item = data.get(position);
        holder.minute.setText(item.time);
        holder.title.setText(item.title);
        holder.text.setText(item.text);
        // General commentary (no team) and events without their own icon show no icon.
        if (item.generalCommentaryText || item.type == LFPPlayItemData.Type.NONE) {
            // INVISIBLE rather than GONE keeps the icon's space, so minutes and texts stay aligned
            // with rows that have an icon.
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(LFPPlayItemData.getDrawableIdFromType(item.type));
        }
        // The title view collapses when the event has no title, whether null or empty.
        holder.title.setVisibility(item.title != null && item.title.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Caches the four row views once per inflated row, so binding does no view lookups.
     */
    static class CommentaryViewHolder extends RecyclerView.ViewHolder {
        TextView minute;
        ImageView icon;
        TextView title;
        TextView text;

        CommentaryViewHolder(View itemView) {
            super(itemView);
            minute = itemView.findViewById(R.id.lfp_commentary_minute);
            icon = itemView.findViewById(R.id.lfp_commentary_icon);
            title = itemView.findViewById(R.id.lfp_commentary_title);
            text = itemView.findViewById(R.id.lfp_commentary_text);
        }
    }
}
