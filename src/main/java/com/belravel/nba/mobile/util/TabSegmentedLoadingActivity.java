/*
 * Builds the tab-and-pager content of a loading screen and rebuilds it on each load. populateViews
 * sets the layout and, for screens whose tabs are known up front, shows the tabs at once. populate
 * shows them again after each load, so the adapter is replaced every time while the page listener
 * keeps currentPosition. The first build opens startingPosition, and later builds keep the tab the
 * user is on.
 */
package com.belravel.nba.mobile.util;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

import uk.co.spurs.official.R;

/**
 * A loading screen whose content is a row of tabs over a pager (the match centre, fixtures, club
 * and player screens). The screen lays out getLayoutId(), which holds the tabs
 * (tab_segmented_tabs) and the pager (tab_segmented_view_pager); populate() gives the pager the
 * adapter of getFragmentPagerAdapter() and opens it at startingPosition. Screens whose tabs come
 * from their feed (createsTabsFromWebCall) get the pager once the feed is loaded, the others at
 * once.
 */
public abstract class TabSegmentedLoadingActivity extends LoadingActivity implements AdobeManager.LoadingAdobeTracker {

    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    protected FragmentStatePagerAdapter adapter;
    protected View refreshButton;
    /**
     * The tab to open on the first build; 0, or an index past the tab count, leaves the pager
     * where setting the adapter put it.
     */
    protected int startingPosition;
    protected int currentPosition;

    protected abstract FragmentStatePagerAdapter getFragmentPagerAdapter();

    /** The screen's layout: tabs, pager and, for a tablet match centre, tab_segmented_left_frame. */
    protected int getLayoutId() {
        return R.layout.lfp_fixture_tab_segmented_activity;
    }

    /** True when the tabs are only known once the feed is loaded. */
    protected boolean createsTabsFromWebCall() {
        return false;
    }

    /** True to report the page view (with getLoadedAdobeExtraVars) once, when the tabs are shown. */
    protected boolean usesSimpleAnalytics() {
        return false;
    }

    /** True to load the feed again each time the screen comes back to the front. */
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    public boolean getLockToPortrait() {
        return false;
    }

    @Override
    public HashMap<String, Object> getLoadedAdobeExtraVars() {
        return new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, so the orientation is set before the screen is built.
        if (getLockToPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate; screens without the button skip both the listener and
        // the spin.
        refreshButton = findViewById(R.id.yinz_loading_refresh_button);
        if (refreshButton != null) {
            refreshButton.setOnClickListener(this);
        }
    }

    @Override
    protected void populateViews() {
        setContentView(getLayoutId());
        viewPager = findViewById(R.id.tab_segmented_view_pager);
        tabLayout = findViewById(R.id.tab_segmented_tabs);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });
        if (!createsTabsFromWebCall()) {
            showTabs();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter stays null until the tabs are first shown, so a resume before then never
        // reloads.
        if (shouldRefreshOnResume() && adapter != null) {
            reload();
        }
    }

    @Override
    protected void populate() {
        showTabs();
        // Both the screen's opt-in and the global flag are needed, and the page view is sent only
        // after the tabs have been rebuilt.
        if (usesSimpleAnalytics() && AdobeManager.ADOBE_ENABLED) {
            AdobeManager.trackPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), getLoadedAdobeExtraVars());
        }
    }

    private void showTabs() {
        // Chosen before the adapter is replaced: startingPosition on the first build, the current
        // tab after that. For example, startingPosition 2 with four tabs opens tab 2, while a
        // reload that leaves two tabs while the user is on tab 3 fails the range check and stays
        // where setAdapter put the pager.
        int position = adapter != null ? currentPosition : startingPosition;
        adapter = getFragmentPagerAdapter();
        viewPager.setAdapter(adapter);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        }
        if (position > 0 && position < adapter.getCount()) {
            viewPager.setCurrentItem(position, false);
        }
        // Kept equal to the page actually shown, since the range check may have skipped the move.
        currentPosition = viewPager.getCurrentItem();
    }

    /** Spins the refresh button once, while the current tab reloads. */
    protected void animateRefreshButton() {
        if (refreshButton == null) return;
        // One full turn about the button's centre over 600 ms; it runs once and does not repeat.
        RotateAnimation spin = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(600);
        refreshButton.startAnimation(spin);
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view are left to LoadingActivity.
        if (refreshButton != null && view.equals(refreshButton)) {
            animateRefreshButton();
            reload();
        } else {
            super.onClick(view);
        }
    }
}
