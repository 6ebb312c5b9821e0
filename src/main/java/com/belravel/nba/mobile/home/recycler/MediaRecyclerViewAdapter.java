/*
 * Maps a mixed list of media rows and plain media items to view types and binds each one to a
 * holder. For item rows without a large image, and for plain items, getItemViewType defers to the
 * media item view factory. onCreateViewHolder inflates one layout per type. onBindViewHolder
 * unwraps item rows so their holders receive the media item itself. setItems replaces the list
 * wholesale, and getItems reads it back.
 */
package com.belravel.nba.mobile.home.recycler;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaListHeaderViewHolder;
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaVideoAutoPlayViewHolder;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.list.MediaRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.spurs.official.R;

/**
 * The media lists' adapter (media screen, news tab, the video player's queue): its items are media
 * list rows (MediaRow: group headers, items, "no media") or plain media items (the video queue,
 * with its header item and the item playing). The view type of a media item comes from the
 * media item view factory.
 */
public class MediaRecyclerViewAdapter extends RecyclerView.Adapter<Bindable<Object>> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_AUTOPLAY = 2;
    public static final int TYPE_LARGE = 3;
    public static final int TYPE_NO_MEDIA = 4;
    /**
     * TYPE_ROW, like any type not matched in onCreateViewHolder, falls to its default branch and
     * gets the standard item layout.
     */
    public static final int TYPE_ROW = 8;

    /** Which row layout a media item takes. */
    public static class MediaItemViewFactory {
        /**
         * The header flag is checked first, so an item flagged both as header and as autoplay
         * returns TYPE_HEADER.
         */
        public int getItemViewType(MediaItem item) {
            if (item.isMediaListHeader) return TYPE_HEADER;
            if (item.isMediaAutoplayItem) return TYPE_AUTOPLAY;
            return TYPE_ROW;
        }
    }

    private final MediaItemViewFactory mediaItemViewFactory = new MediaItemViewFactory();
    private List<Object> items = new ArrayList<>();

    /**
     * Both setItems overloads copy into a new list, so later changes to the caller's array or list
     * do not reach the adapter.
     */
    public void setItems(Object[] rows) {
        items = new ArrayList<Object>(Arrays.asList(rows));
    }

    public void setItems(List<? extends Object> newItems) {
        items = new ArrayList<Object>(newItems);
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter what the
     * adapter shows.
     */
    public List<Object> getItems() {
        return items;
    }

    public MediaItemViewFactory getMediaItemViewFactory() {
        return mediaItemViewFactory;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof MediaRow) {
            MediaRow row = (MediaRow) item;
            switch (row.type) {
                case HEADER: return TYPE_HEADER;
                case NO_MEDIA: return TYPE_NO_MEDIA;
                // For an ITEM row, largeImage wins regardless of the item's flags. Otherwise the
                // item's header and autoplay flags decide, as they do for a plain item.
                case ITEM: return row.largeImage ? TYPE_LARGE : mediaItemViewFactory.getItemViewType(row.item);
                // Any other row type shows the no-media layout.
                default: return TYPE_NO_MEDIA;
            }
        }
        // Anything that is not a MediaRow is cast to MediaItem, so every other entry must be a
        // media item.
        return mediaItemViewFactory.getItemViewType((MediaItem) item);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bindable<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                // Casting through Bindable<?> lets holders with another type parameter be returned
                // as Bindable<Object>. The unchecked warning this causes is suppressed on the
                // method.
                return (Bindable<Object>) (Bindable<?>) new HeaderHolder(inflater.inflate(R.layout.media_recycler_header, parent, false));
            case TYPE_AUTOPLAY:
                return (Bindable<Object>) (Bindable<?>) new MediaVideoAutoPlayViewHolder(inflater.inflate(R.layout.media_video_auto_play_item, parent, false));
            case TYPE_LARGE:
                return new ItemHolder(inflater.inflate(R.layout.media_recycler_item_large, parent, false));
            case TYPE_NO_MEDIA:
                // No-media rows share ItemHolder, whose bind ignores anything that is not a
                // MediaItem, so this layout is shown exactly as inflated.
                return new ItemHolder(inflater.inflate(R.layout.media_recycler_no_media, parent, false));
            default:
                return new ItemHolder(inflater.inflate(R.layout.media_recycler_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Bindable<Object> holder, int position) {
        Object item = items.get(position);
        // Only ITEM rows are unwrapped. Header and no-media rows reach their holders as the
        // MediaRow itself, which HeaderHolder relies on.
        if (item instanceof MediaRow && ((MediaRow) item).type == MediaRow.Type.ITEM) {
            item = ((MediaRow) item).item;
        }
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** A group header row (a MediaRow header) or the video queue's header item. */
    static class HeaderHolder extends Bindable<Object> {
        /**
         * One MediaListHeaderViewHolder built on this item view draws both kinds of header.
         */
        private final MediaListHeaderViewHolder queueHeader;

        HeaderHolder(View itemView) {
            super(itemView);
            queueHeader = new MediaListHeaderViewHolder(itemView);
        }

        @Override
        public void bind(Object item) {
            if (item instanceof MediaRow) {
                // A row header of null is shown as an empty string, and the second argument is
                // always empty.
                queueHeader.bind(((MediaRow) item).header != null ? ((MediaRow) item).header : "", "");
            } else {
                // Anything else must be a MediaItem: the video queue's header item.
                queueHeader.bind((MediaItem) item);
            }
        }
    }

    /** A media item row: image, title and date; a tap plays or opens the item. */
    static class ItemHolder extends Bindable<Object> {
        private final TextView title;
        private final TextView date;
        private final ImageView image;

        ItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.media_list_item_title);
            date = itemView.findViewById(R.id.media_list_item_date);
            image = itemView.findViewById(R.id.media_list_item_image);
        }

        @Override
        public void bind(Object object) {
            // No-media rows arrive here as a MediaRow and stop, leaving their layout untouched.
            if (!(object instanceof MediaItem)) {
                return;
            }
            final MediaItem item = (MediaItem) object;
            if (title != null) title.setText(item.title);
            if (date != null) date.setText(item.date_string);
            if (image != null && !TextUtils.isEmpty(item.fullImageUrl)) {
                Glide.with(itemView.getContext()).load(item.fullImageUrl.trim()).placeholder(R.drawable.cardthumb_default).into(image);
            }
            // The listener is replaced on every bind so that it captures the item bound now, not
            // one from an earlier bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaActivity.markItemAsRead(item, view.getContext());
                    // Video items are opened with "VOD"; every other type passes null.
                    MediaActivity.playMediaItem(view.getContext(), item, item.type == MediaItem.Type.VIDEO ? "VOD" : null, null);
                }
            });
        }
    }
}
