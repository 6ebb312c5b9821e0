/*
 * Picks the row view type for each item in a media grid. Items near the top keep the type their
 * view factory reports, and every later item is shown as type 1 if the factory says 1 and as type
 * 8 otherwise.
 */
package com.belravel.lfp.common.adapters;

import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;

public class LaLigaMediaAdapter extends MediaRecyclerViewAdapter {

    @Override
    public int getItemViewType(int position) {
        // With exactly two items, only positions 0 and 1 exist, so both keep their factory type.
        // Any other size keeps positions 0 to 2 as they are. For example, with five items,
        // position 3 of factory type 4 becomes 8.
        if(getItems().size() == 2){
            if (position > 1) {
                if (getMediaItemViewFactory().getItemViewType((com.belravel.common.android.model.MediaItem) getItems().get(position)) == 1) {
                    return 1;
                } else {
                    return 8;
                }
            } else {
                return getMediaItemViewFactory().getItemViewType((com.belravel.common.android.model.MediaItem) getItems().get(position));
            }
        } else {
            if (position > 2) {
                if (getMediaItemViewFactory().getItemViewType((com.belravel.common.android.model.MediaItem) getItems().get(position)) == 1) {
                    return 1;
                } else {
                    return 8;
                }
            } else {
                return getMediaItemViewFactory().getItemViewType((com.belravel.common.android.model.MediaItem) getItems().get(position));
            }
        }
    }

}
