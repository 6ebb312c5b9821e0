/*
 * Shows the club section as pager tabs built from a loaded XML document. getLoadingUrl supplies
 * the address, and loadWithNode receives the parsed node. loadWithNode turns the Button nodes of
 * the first Resource into LFPButtonData tabs and picks the starting tab whose major type matches
 * the one in the launching Intent. The inner adapter creates a fragment for each tab according to
 * its major type and records live fragments in registeredFragments. The page change listener reads
 * those fragments to send screen-view tracking when a tab is selected.
 */
package com.belravel.lfp.club;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPButtonData;
import com.belravel.nba.mobile.home.fragment.HomeWebsiteFragment;
import com.belravel.nba.mobile.util.TabSegmentedLoadingActivity;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

import uk.co.spurs.official.R;

public class ClubActivity extends TabSegmentedLoadingActivity {

    /**
     * Intent extra names: ACTIVITY_MAJOR selects the starting tab, and ACTIVITY_TITLE replaces the
     * default title.
     */
    public static final String ACTIVITY_MAJOR = "fixture activity major";
    public static final String ACTIVITY_TITLE = "fixture activity title";

    /**
     * Stays empty when no major is passed; loadWithNode compares it against each tab's major type.
     */
    String argumentMajor = "";
    /**
     * Kept on the activity rather than the adapter, so any adapter instance, including the new one
     * returned by each getFragmentPagerAdapter call, sees the same registrations.
     */
    public SparseArray<Fragment> registeredFragments = new SparseArray<>();
    /**
     * Shared by the TEAM and default branches of getItem, so only the first such fragment created
     * reports its screen view at creation.
     */
    public boolean isFirstViewed = true;
    ArrayList<LFPButtonData> tabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // The app name is the fallback title when ACTIVITY_TITLE is absent.
        this.setTitle(com.example.testapp.R.string.app_name);
        if(intent.hasExtra(ACTIVITY_TITLE)){
            this.setTitle(getIntent().getStringExtra(ACTIVITY_TITLE));
        }
        if(intent.hasExtra(ACTIVITY_MAJOR)){
            argumentMajor = getIntent().getStringExtra(ACTIVITY_MAJOR);
        }
    }

    @Override
    protected String getLoadingUrl() {
        String baseUrl = getString(R.string.base_url);
        String clubUrl = baseUrl + getString(R.string.LOADING_PATH_CLUB_PAGE);
        return clubUrl;
    }

    @Override
    protected void loadWithNode(Node node) {
        super.loadWithNode(node);

        // Only the first Resource node is read, so the document must contain at least one; its
        // Button children become the tabs in document order.
        ArrayList<Node> resources = node.getChildWithName("Resources").getChildrenWithName("Resource");
        Node resource = resources.get(0);
        // Clearing first means a reload replaces the tabs instead of appending duplicates.
        tabs.clear();
        ArrayList<Node> buttonNodes = resource.getChildrenWithName("Button");
        for (Node buttonNode : buttonNodes) {
            LFPButtonData buttonData = new LFPButtonData(buttonNode);
            tabs.add(buttonData);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                if (Config.isLFPApp()) {
                    // getFragmentPagerAdapter builds a new adapter, but the lookup still works
                    // because registeredFragments lives on the activity. The result is null when
                    // the page's fragment is not currently registered, and then nothing is
                    // tracked.
                    YinzSupportFragment yinzSupportFragment = (YinzSupportFragment) ((FixturesFragmentStatePagerAdapter) getFragmentPagerAdapter()).getRegisteredFragment(position);
                    if (yinzSupportFragment != null) {
                        if (yinzSupportFragment instanceof HomeWebsiteFragment) {
                            // Separate analytics needs to be sent for webview
                            ((HomeWebsiteFragment) yinzSupportFragment).trackWebviewScreenViewForHockeyApp(null);
                            ((HomeWebsiteFragment) yinzSupportFragment).trackWebviewScreenViewForFirebase(null);
                        } else {
                            yinzSupportFragment.trackScreenViewForHockeyApp(null);
                            yinzSupportFragment.trackScreenViewForFirebase(null);
                        }
                    }
                }
            }
        });
        // There is no break, so if several tabs share the requested major type the last one
        // becomes the starting position; with no match, startingPosition keeps its earlier value.
        for (int index = 0; index < this.tabs.size(); index++) {
            if (LFPButtonData.MajorType.getMajorTypeFromString(argumentMajor) == this.tabs.get(index).resourceMajorType) {
                this.startingPosition = index;
            }
        }
    }

    @Override
    protected void populate() {
        super.populate();
        if (tabLayout != null && tabs != null) {
            // A single tab needs no tab strip, so the strip is hidden; two or more tabs show it.
            if (tabs.size() > 1) {
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected FragmentStatePagerAdapter getFragmentPagerAdapter() {
        // A new adapter is built on every call, and registrations survive because they are stored
        // on the activity.
        return new FixturesFragmentStatePagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected boolean createsTabsFromWebCall() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lfp_match_center_tab_segmented_activity;
    }


    /*
     * Adapter for the club tabs. Each fragment is registered by position as it is instantiated,
     * so the page change listener can look it up when its page is selected.
     */
    private class FixturesFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

        public FixturesFragmentStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            YinzSupportFragment yinzSupportFragment = null;

            // With no tabs, the adapter returns a null fragment.
            if (tabs != null && tabs.size() > 0) {
                switch (tabs.get(position).resourceMajorType) {
                    case WEBSITE:
                        String urlString = ClubActivity.this.tabs.get(position).urlParameterForWebView;
                        if(urlString != null) {
                            // Addresses starting with "http" are used as given; any other value is
                            // treated as a path and appended to base_url.
                            if (urlString.startsWith("http"))
                                fragment = HomeWebsiteFragment.newInstance(urlString);
                            else
                                fragment = HomeWebsiteFragment.newInstance(getString(R.string.base_url) + urlString);
                        } else {
                            // A website tab without a URL falls back to the squad list.
                            fragment = ClubSquadFragment.newInstance((tabs.get(position)));
                        }
                        break;
                    case TEAM:
                        yinzSupportFragment = (YinzSupportFragment) ClubStatsFragment.newInstance((tabs.get(position)));
                        // Website fragments never report at creation; they are tracked only
                        // through onPageSelected.
                        if (isFirstViewed) {
                            yinzSupportFragment.trackScreenViewForHockeyApp(null);
                            yinzSupportFragment.trackScreenViewForFirebase(null);
                            isFirstViewed = false;
                        }
                        fragment = yinzSupportFragment;
                        break;
                    default:
                        yinzSupportFragment = (YinzSupportFragment) ClubSquadFragment.newInstance((tabs.get(position)));
                        if (isFirstViewed) {
                            yinzSupportFragment.trackScreenViewForHockeyApp(null);
                            yinzSupportFragment.trackScreenViewForFirebase(null);
                            isFirstViewed = false;
                        }
                        fragment = yinzSupportFragment;
                }
            }

            return fragment;
        }

        @Override
        public int getCount() {
            if(tabs == null)
                return 0;
            else
                return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Positions past the end of tabs get an empty title instead of an index exception.
            if (tabs.size() > position) {
                return tabs.get(position).Title;
            } else {
                return "";
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Every fragment the pager attaches is recorded by position so that onPageSelected can
            // find it.
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is removed before the base class destroys the fragment, so later lookups
            // for this position return null.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }
}
