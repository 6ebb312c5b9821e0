/*
 * Click listener for one floor row of the search picker that holds the adapter and the row's
 * position, both fixed when the listener is made.
 */
package com.valrorio.meridian.maps.levelpicker;

import android.view.View;

/**
 * Click on a floor row of the search picker: the selection runs after the row's press state has
 * shown (SelectLevelRunnable).
 */
class FloorItemClickListener implements View.OnClickListener {
    final LevelPickerControlSearch.FloorListAdapter adapter;
    final int position;

    FloorItemClickListener(LevelPickerControlSearch.FloorListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // post queues the runnable on the view's message queue, so the selection runs after this
        // click handler returns.
        v.post(new SelectLevelRunnable(this));
    }
}
