/*
 * Maps each FilterBarTab to the page fragment its list_type calls for, with one page per tab and
 * the tab titles as page titles. FragmentStatePagerAdapter creates pages through getItem and may
 * destroy and re-create them. Each page is therefore built only from its tab's fields and the
 * shared footer url.
 */
package com.belravel.nba.mobile.home.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belravel.nba.mobile.home.data.FilterBarTab;

import java.util.ArrayList;

/**
 * One page per waistband tab, in order: a cards list for a CARDS tab (with the footer cards), the
 * web page for a WEBSITE tab, the tweets for a TWITTER tab and the scores for a SCORES tab.
 */
public class HomeFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<FilterBarTab> tabs;
    private final String footerUrl;

    public HomeFragmentPagerAdapter(FragmentManager fm, ArrayList<FilterBarTab> tabs, String footerUrl) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the shown page is resumed; the other
        // live pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
        this.footerUrl = footerUrl;
    }

    @Override
    public Fragment getItem(int position) {
        FilterBarTab tab = tabs.get(position);
        switch (tab.list_type) {
            case WEBSITE:
                return HomeWebsiteFragment.newInstance(tab.path);
            case TWITTER:
                return HomeTwitterFragment.newInstance(tab.majorResource, false, false);
            case SCORES:
                return HomeScoreFragment.newInstance(tab.majorResource, false);
            case CARDS:
            // Any list_type without its own case also gets a cards list, and only cards lists
            // receive the footer url.
            default:
                return CardListFragment.newInstance(tab.path, tab.getAction(), tab.majorResource, tab.minorResource, footerUrl);
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }
}
