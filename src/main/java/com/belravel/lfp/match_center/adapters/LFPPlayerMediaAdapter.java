/*
 * Feeds a player's media list to the shared media grid adapter, making the first item large and
 * letting the media view factory choose the type of every other item.
 */
package com.belravel.lfp.match_center.adapters;

import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;

import java.util.List;

/**
 * The media of a player's page, in its two-column grid: the first item large across both columns,
 * then each item in the row the media list gives its type.
 */
public class LFPPlayerMediaAdapter extends MediaRecyclerViewAdapter {

    public LFPPlayerMediaAdapter(List<MediaItem> mediaItems) {
        setItems(mediaItems);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_LARGE;
        }
        // Every position after the first takes whatever type the factory assigns to that item.
        return getMediaItemViewFactory().getItemViewType((MediaItem) getItems().get(position));
    }
}
