/*
 * Holds the page views itself and lends them to the pager. instantiateItem attaches a stored view
 * and destroyItem detaches it, but the list keeps the view, so the same one comes back later.
 */
package com.belravel.nba.mobile.media.audio.redesignaudio.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio player's info pager: the pages are the views added, in order (artwork, description).
 */
public class RedesignAudioViewPagerAdapter extends PagerAdapter {

    private final List<View> views = new ArrayList<>();

    public void addView(View view) {
        views.add(view);
        // Tells the pager the count changed, so a view added after setup appears as a new page.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A view that still has a parent can't be added again, so an attached page is simply
        // returned.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
