/*
 * Feeds a ListView from a list of MediaRow. Each row's type picks its view type, whether it can be
 * tapped, and which layout getView inflates. Header rows show the group heading and item rows show
 * the title and a Picasso-loaded thumbnail. Every other type reuses the header layout with either
 * the no-media text or an empty string.
 */
package com.belravel.nba.mobile.media.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.spurs.official.R;

/**
 * The plain list layout of the media screen: headers, items with a thumbnail and title, and the
 * "no media" row.
 */
public class MediaListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Context context;
    private ArrayList<MediaRow> rows;

    public MediaListAdapter(Context context, ArrayList<MediaRow> rows) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.rows = rows;
    }

    /**
     * Only swaps the list reference; the ListView redraws once notifyDataSetChanged is called.
     */
    public void setItems(ArrayList<MediaRow> rows) {
        this.rows = rows;
    }

    public Object itemAtIndex(int index) {
        return rows.get(index);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return itemAtIndex(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per MediaRow.Type value (12). getItemViewType returns the ordinal, which
        // always falls below this count, as ListView requires.
        return MediaRow.Type.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type.ordinal();
    }

    @Override
    public boolean isEnabled(int position) {
        // Only ITEM rows can be tapped; headers, ads, placeholders and the kind-specific types
        // cannot.
        return rows.get(position).type == MediaRow.Type.ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaRow row = rows.get(position);
        // A recycled convertView always comes from a row of the same view type, so reusing it
        // keeps the layout this branch expects.
        switch (row.type) {
            case HEADER: {
                View view = convertView != null ? convertView : inflater.inflate(R.layout.media_list_header, parent, false);
                ((TextView) view.findViewById(R.id.media_list_header_text)).setText(row.header);
                return view;
            }
            case ITEM: {
                View view = convertView != null ? convertView : inflater.inflate(R.layout.media_list_item, parent, false);
                ((TextView) view.findViewById(R.id.media_list_item_title)).setText(row.item.title);
                ImageView thumb = view.findViewById(R.id.media_list_item_image);
                if (row.item.thumbnail_url != null && row.item.thumbnail_url.length() > 0) {
                    Picasso.get().load(row.item.thumbnail_url).into(thumb);
                } else {
                    // Cleared because a recycled view may still show the previous item's
                    // thumbnail.
                    thumb.setImageDrawable(null);
                }
                return view;
            }
            case INLINE_AD:
            case NO_MEDIA:
            default: {
                View view = convertView != null ? convertView : inflater.inflate(R.layout.media_list_header, parent, false);
                ((TextView) view.findViewById(R.id.media_list_header_text)).setText(
                        row.type == MediaRow.Type.NO_MEDIA ? context.getString(R.string.media_list_no_media) : "");
                return view;
            }
        }
    }
}
