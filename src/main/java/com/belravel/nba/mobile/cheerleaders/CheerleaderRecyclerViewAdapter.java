/*
 * Binds each position of the roster to a cell showing the name text and a photo loaded by Picasso,
 * with a click that passes the cheerleader's url to YCUrlResolver. The adapter keeps the roster it
 * was given and reads it by position on every bind. After that list changes, RecyclerView must be
 * notified before it will redraw.
 */
package com.belravel.nba.mobile.cheerleaders;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterData;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import uk.co.spurs.official.R;

/**
 * The roster's cells: each cheerleader's photo and name; a tap opens the cheerleader's link.
 */
public class CheerleaderRecyclerViewAdapter extends RecyclerView.Adapter<CheerleaderRecyclerViewAdapter.ViewHolder> {

    private final Context context;
    private final CheerleaderRosterData rosterData;

    public CheerleaderRecyclerViewAdapter(Context context, CheerleaderRosterData rosterData) {
        this.context = context;
        this.rosterData = rosterData;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;

        /**
         * The views are looked up once per holder, so binding a recycled cell does not search the
         * layout again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.cheerleader_photo);
            name = (TextView) itemView.findViewById(R.id.cheerleader_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the parent supply layout params while RecyclerView attaches the view
        // itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cheerleader_roster_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CheerleaderRosterData.Cheerleader cheerleader = rosterData.get(position);
        holder.name.setText(cheerleader.name);
        if (!TextUtils.isEmpty(cheerleader.imageUrl)) {
            Picasso.get().load(cheerleader.imageUrl).into(holder.photo);
        } else {
            // Holders are reused, so clearing the photo stops a cell without an image from keeping
            // the previous cheerleader's picture.
            holder.photo.setImageDrawable(null);
        }
        // A null listener likewise stops a reused cell from keeping the previous cheerleader's
        // link.
        holder.itemView.setOnClickListener(TextUtils.isEmpty(cheerleader.url) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YCUrlResolver.get().resolveUrl(cheerleader.url, context);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null roster shows an empty list instead of throwing.
        return rosterData == null ? 0 : rosterData.size();
    }
}
