/*
 * Lays out a vertical, non-reversed list and replaces the default smooth scroll with one whose
 * scroller lines the target item up with the top of the list.
 */
package com.belravel.common.android.ui.recycler.customlayoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/** A vertical list whose smooth scroll puts the target item at the top rather than just in view. */
public class SmoothScrollToTopLinearLayoutManager extends LinearLayoutManager {

    public SmoothScrollToTopLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // SNAP_TO_START aligns the target with the start edge even when it is already partly
        // visible; the default scroller only moves it far enough to come into view.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        // The custom scroller replaces the superclass behaviour, so every smoothScrollToPosition
        // call on this list ends with the item at the top.
        startSmoothScroll(scroller);
    }
}
