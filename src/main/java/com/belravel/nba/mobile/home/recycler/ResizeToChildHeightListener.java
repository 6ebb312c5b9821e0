/*
 * Receives page heights from the pager adapter and applies each one to the pager view's layout
 * height.
 */
package com.belravel.nba.mobile.home.recycler;

import android.view.View;
import android.view.ViewGroup;

import com.belravel.nba.mobile.home.cards.pager.ViewPagerAdapter;

/**
 * Sizes a card's pager to the height its page reports, so the pager (which does not measure its
 * pages) is as tall as the page it shows.
 */
public class ResizeToChildHeightListener implements ViewPagerAdapter.ChildHeightListener {

    private final View pager;

    public ResizeToChildHeightListener(View pager) {
        this.pager = pager;
    }

    @Override
    public void notifyChildHeight(int heightPx) {
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        // Nothing happens if the pager has no layout params yet or the height has not changed, so
        // repeated reports of the same height request no new layout.
        if (params != null && params.height != heightPx) {
            params.height = heightPx;
            pager.setLayoutParams(params);
        }
    }
}
