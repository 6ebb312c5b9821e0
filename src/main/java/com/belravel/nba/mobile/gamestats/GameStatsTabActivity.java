/*
 * Shows one game's stats as tabs, built from the buttons of the "GT_BOX" resource in a loaded XML
 * node. Once loadWithNode parses the node into BoxScoreData, populate turns each button into a
 * Tab, and the tab's type chooses which fragment to build. On phones every button becomes a pager
 * page. On tablets the first button fills a fixed left frame and the rest fill the pager. The
 * pager adapter records live fragments by position in registeredFragments, so page-selection
 * tracking and the refresh button can reach the visible page, and lifecycle, back and result
 * events are passed on to the application when it implements YinzLifecycleCallbacks.
 */
package com.belravel.nba.mobile.gamestats;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.fragment.LoadingSupportFragment;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.match_center.fragments.ScoresFragment;
import com.belravel.lfp.match_center.interfaces.RefreshTitleBarUI;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventGameDetail;
import com.belravel.nba.mobile.application.YinzLifecycleCallbacks;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.drive.DriveFragment;
import com.belravel.nba.mobile.gamestats.fragment.BoxScoreFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.BoxScoreTabFragment;
import com.belravel.nba.mobile.gamestats.fragment.CommentaryFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.FormationFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.InjuriesFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.NewsFragment;
import com.belravel.nba.mobile.gamestats.fragment.OverviewFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.PlayByPlayFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.ShotTrackerFragment;
import com.belravel.nba.mobile.gamestats.fragment.TeamsFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.TeamsListFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.WebGameTabsFragment;
import com.belravel.nba.mobile.gamestats.icetracker.IceTrackerFragment;
import com.belravel.nba.mobile.gamestats.plays.MLSPlayByPlayFragment;
import com.belravel.nba.mobile.gamestats.plays.TabletPlayByPlayFragment;
import com.belravel.nba.mobile.home.fragment.HomeTwitterFragment;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.TabSegmentedLoadingActivity;
import com.belravel.nba.mobile.util.config.Config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.spurs.official.R;

/**
 * This is the activity that houses the tabbed pager containing all of the games box score info
 */
public class GameStatsTabActivity extends TabSegmentedLoadingActivity implements View.OnClickListener, RefreshTitleBarUI {

    /**
     * Bundle key under which onSaveInstanceState stores the current pager position.
     */
    private static final String BUNDLE_SELECTED_TYPE = "BUNDLE_SELECTED_TYPE";
    /**
     * Fragments currently alive in the pager, keyed by page position. instantiateItem fills it and
     * destroyItem clears each position, so it holds only instantiated pages.
     */
    public SparseArray<Fragment> registeredFragments = new SparseArray<>();
	/**
	 * Game id from the intent, or an empty string when the extra is absent. It is passed to most
	 * tab fragments and also serves as the loading id and the analytics minor string.
	 */
	protected String gameId;
	public static final String EXTRA_GAME_ID = "Game stats tab activity extra game id"; 
	public static final String EXTRA_SELECTED_TYPE = "Game stats tab activity extra selected type";

	/**
	 * Tabs shown in the pager, in button order. On tablets it leaves out the first button, which
	 * goes to the left frame instead.
	 */
	private List<Tab> mTabs;

	/**
	 * Parsed game data, null until loadWithNode runs. Fragment creation, screen tracking, the
	 * adapter count and onDestroy all read it.
	 */
	private BoxScoreData data;
	private Bundle savedInstanceState;
	/**
	 * Tab type to open first. It stays 0, which is Type.OVERVIEW, when the intent has no
	 * selected-type extra.
	 */
	private int selectedType;

	/** True until the first created tab's screen view has been tracked */
	public boolean isFirstViewed = true;
    /**
     * Set during populate when any button maps to Type.PLAYER. The overview fragment's flag is
     * true only when this is false and the game is not in preview.
     */
    boolean hasPlayerTab = false;

    /**
     * Guards the loyalty VIEW_BOX_SCORE report so that repeated populate calls on this activity
     * report it only once.
     */
    private boolean reported_box_score_view = false;

	/**
	 * Reads the game id and selected type before calling super.onCreate, so both fields are
	 * already set if the base class calls getLoadingId or populate during its own creation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		this.savedInstanceState = savedInstanceState;
		if(intent.hasExtra(EXTRA_GAME_ID))
			gameId = intent.getStringExtra(EXTRA_GAME_ID);
		else
			gameId= "";

		if (intent.hasExtra(EXTRA_SELECTED_TYPE))
			selectedType = intent.getIntExtra(EXTRA_SELECTED_TYPE, Type.OVERVIEW);

		DLog.v("Game id passed into game stats activity: "+gameId);

		super.onCreate(savedInstanceState);

        // Passes creation on to the application when it implements YinzLifecycleCallbacks. The
        // same check guards the back, configuration and activity-result hooks below.
        if (getApplicationContext() instanceof com.belravel.nba.mobile.application.YinzLifecycleCallbacks) {
            ((com.belravel.nba.mobile.application.YinzLifecycleCallbacks)getApplicationContext()).onCreate(this, savedInstanceState);
        }

	}

    /**
     * Posts a game-detail analytics event on the bus after the base teardown. The event carries
     * whatever loadWithNode last parsed, or null if no load completed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().post(new AnalyticsEventGameDetail(data));
    }


    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The value stored is the pager position, not a Type constant.
		outState.putInt(BUNDLE_SELECTED_TYPE, currentPosition);
	}

	/**
	 * Ignores null or empty titles, so a blank title from a caller leaves the current one in
	 * place.
	 */
	@Override
	public void setTitle(CharSequence title) {
		if (!TextUtils.isEmpty(title)) {
			super.setTitle(title);
		}
	}

	@Override
	protected String getLoadingId() {
		return gameId;
	}

	@Override
	protected boolean loadRequired() {
		return true;
	}

	/**
	 * Parses the loaded node into data, then hooks the pager so that each later page selection
	 * records a screen view for the selected fragment.
	 */
	@Override
	protected void loadWithNode(Node root) {
		data = new BoxScoreData(root);

        // for LFP apps notify HockeyApp and firebase of the page selected when the selection changes
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // The listener does nothing outside Config.isLFPApp(). registeredFragments holds
                // only instantiated pages, so a page not yet created gives null and is skipped.
                if (Config.isLFPApp()) {
                    final GameStatsFragmentPagerAdapter fragmentPagerAdapter = (GameStatsFragmentPagerAdapter) getFragmentPagerAdapter();
                    final YinzSupportFragment fragment = (YinzSupportFragment) fragmentPagerAdapter.getRegisteredFragment(position);
                    if (fragment != null) {
                        // notify HockeyApp and firebase of what screen is acutally being viewed at the moment
                        fragment.trackScreenViewForHockeyApp(data);
                        fragment.trackScreenViewForFirebase(data);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing
            }
        });
	}

	/**
	 * On phones every GT_BOX button becomes a pager tab, and startingPosition is the index of the
	 * button whose type equals selectedType. The loop does not stop on a match, so the last match
	 * wins. For example, with buttons GT_BOX and then an unknown type, both map to OVERVIEW, so a
	 * selected OVERVIEW opens index 1.
	 */
	@Override
	protected void populate() {
		if(BaseConfig.isTabletApp) {
			populateTablet();
		} else {
			mTabs = new ArrayList<>();
			// Precondition: data is set and its resources contain a "GT_BOX" entry; otherwise
			// reading buttons here throws.
			BoxScoreData.Resource boxScoreResource = data.resources.get("GT_BOX");
			for (int i = 0; i < boxScoreResource.buttons.size(); i++) {
				Tab tab = new Tab(boxScoreResource.buttons.get(i));
                if (!hasPlayerTab) {
                    if (tab.mType == Type.PLAYER) {
                        hasPlayerTab = true;
                    }
                }
				if (tab.mType == selectedType) {
					startingPosition = i;
				}
				mTabs.add(tab);
			}
			// mTabs, startingPosition and hasPlayerTab are fully built before the base populate
			// runs, so pager fragments built afterwards see the final player-tab flag.
			super.populate();

            if(!reported_box_score_view){
                reported_box_score_view = true;
                LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.VIEW_BOX_SCORE));
            }
		}
	}

	/**
	 * On tablets button 0 is shown in the fixed left frame and buttons 1 onward fill the pager.
	 * For example, with buttons GT_BOX, GT_PBP and MEDIA and selectedType NEWS, MEDIA is index 2,
	 * so startingPosition becomes 1, and mTabs is [PLAYBYPLAY, NEWS], whose index 1 is the news
	 * tab.
	 */
	private void populateTablet() {
		mTabs = new ArrayList<>();
		BoxScoreData.Resource boxScoreResource = data.resources.get("GT_BOX");
		for (int i = 0; i < boxScoreResource.buttons.size(); i++) {
			Tab tab = new Tab(boxScoreResource.buttons.get(i));
			// startingPosition is set to the pager position for the button. On a tablet the
			// pager is shifted by one, so this is the button index minus one, and button 0
			// maps to position 0.
			if(tab.mType == selectedType){
				startingPosition=Math.max(i - 1, 0);
			}
            if (!hasPlayerTab) {
                if (tab.mType == Type.PLAYER) {
                    hasPlayerTab = true;
                }
            }
			// Only the first button goes to the left frame. On tablets the adapter's getCount
			// subtracts one to match this shorter list.
			if(i>0)
				mTabs.add(tab);
			else
				populateLeftFrameForTab(tab);
		}

		super.populate();

            if(!reported_box_score_view){
                reported_box_score_view = true;
                LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.VIEW_BOX_SCORE));
            }
	}

	@Override
	protected void populateTitlebar() {
	}

	/**
	 * Reuses a fragment already in the left frame, such as one the fragment manager restored, and
	 * builds a new one from the tab only when the frame is empty. Either way it commits a replace
	 * into that frame.
	 */
	private void populateLeftFrameForTab(Tab tab){
		final FragmentManager manager = getSupportFragmentManager();
		Fragment fragment = manager.findFragmentById(R.id.tab_segmented_left_frame);
		if(fragment==null)
			fragment = getFragmentForTab(tab);
		manager.beginTransaction().replace(R.id.tab_segmented_left_frame, fragment).commit();
	}

	/**
	 * Maps a tab's type to a new fragment for the tablet left frame, following the same choices as
	 * the pager's getItem. Types with no case here, such as Type.SCORE, return null.
	 */
	private Fragment getFragmentForTab(Tab tab){
		Fragment selectedFragment = null;
		switch (tab.mType) {
		case Type.BOX_SCORE:
			selectedFragment = BoxScoreFragmentFactory.createFragment(gameId);
		break;
		case Type.COMMENTARY:
			selectedFragment = CommentaryFragmentFactory.createFragment(gameId);
		break;
		case Type.FORMATION:
			selectedFragment = FormationFragmentFactory.createFragment(gameId, data);
		break;
		case Type.INJURIES:
			selectedFragment = InjuriesFragmentFactory.createFragment(gameId);
		break;
		case Type.NEWS:
            // A news tab whose URL has a non-empty "path" query parameter gets a news fragment for
            // that path. With no URL, or no path in it, the code falls through to the default news
            // fragment.
            if (!TextUtils.isEmpty(tab.ycUrl)) {
                String path = new YCUrl(tab.ycUrl).getQueryParameter("path");
                if (!TextUtils.isEmpty(path)) {
                    selectedFragment = NewsFragment.newInstance(gameId, data.box_state, path);
                    break;
                }
            }
            selectedFragment = NewsFragment.newInstance(gameId, data.box_state);
		break;
		case Type.OVERVIEW:
			// The flag is true only when the buttons scanned so far held no player tab and the
			// game is not in preview. For example, a live game without a GT_PLAYER button gives
			// true.
			selectedFragment = OverviewFragmentFactory.createFragment(gameId, !hasPlayerTab && data.box_state != BoxScoreData.BoxState.PREVIEW);
		break;
		case Type.PLAYBYPLAY:
            // Config.isMLSApp() is tested first, so it wins over the tablet branch. The tablet
            // fragment is used only when Config.isTABLET is set and Config.isAFLApp() is not.
            if (Config.isMLSApp()) {
                selectedFragment = MLSPlayByPlayFragment.newInstance(gameId);
            } else if(Config.isTABLET && !Config.isAFLApp()) {
				selectedFragment = TabletPlayByPlayFragment.newInstance(gameId);
			}
			else {
				selectedFragment = PlayByPlayFragmentFactory.createFragment(data);
			}
		break;
		case Type.TEAM_STATS:
			selectedFragment = BoxScoreTabFragment.newInstance(gameId);
		break;
		case Type.PLAYER:
			selectedFragment = BoxScoreFragmentFactory.createFragment(gameId);
		break;
		case Type.TEAMS:
			selectedFragment = TeamsFragmentFactory.createFragment(gameId,data.box_state);
		break;
		case Type.SHOT_TRACKER:
			selectedFragment = ShotTrackerFragment.newInstance(gameId);
		break;
		case Type.DRIVES:
			selectedFragment = DriveFragment.newInstance(gameId);
		break;
		case Type.ICE_TRACKER:
			selectedFragment = IceTrackerFragment.newInstance(gameId);
		break;
		case Type.TWITTER:
			selectedFragment = new HomeTwitterFragment();
		break;
        case Type.TEAMS_LIST:
            // Passes team and round names to the teams-list fragment as a string map.
            // data.homeTeam and data.awayTeam must be non-null here.
            final HashMap<String, String> extraVars = new HashMap<>();
            extraVars.put("COMPETITION_NAME", data.competitionName);
            extraVars.put("ROUND_NAME", data.roundName);
            extraVars.put("HOME_TEAM_NAME", data.homeTeam.name);
            extraVars.put("HOME_TEAM_TRI_CODE", data.homeTeam.triCode);
            extraVars.put("AWAY_TEAM_NAME", data.awayTeam.name);
            extraVars.put("AWAY_TEAM_TRI_CODE", data.awayTeam.triCode);
            selectedFragment = TeamsListFragmentFactory.createFragment(gameId, extraVars);
        break;
        case Type.SCORES:
            selectedFragment = ScoresFragment.newInstance(gameId, data.round, data.compId);
            break;
        case Type.WEBSITE:
            // Opens the page named by the "url" query parameter of the tab's URL.
            selectedFragment = WebGameTabsFragment.newInstance(new YCUrl(tab.ycUrl).getQueryParameter("url"));
            break;
		}
		return selectedFragment;
	}

	@Override
	protected FragmentStatePagerAdapter getFragmentPagerAdapter() {
		// Returns a new adapter bound to the support fragment manager each time it is called.
		return new GameStatsFragmentPagerAdapter(getSupportFragmentManager());
	}

	/**
	 * Builds pager pages from mTabs and keeps track of which fragments are alive, so the activity
	 * can reach the page currently shown.
	 */
	protected class GameStatsFragmentPagerAdapter extends FragmentStatePagerAdapter {

		public GameStatsFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
            // Before data or its resources exist, the count is a fixed 3. After that it follows
            // the GT_BOX button count, one less on tablets because the first button lives in the
            // left frame. For example, 4 buttons give 4 phone pages or 3 tablet pages.
            if(data == null || data.resources == null) return 3;
            else {
                if (Config.isTabletApp) {
                    return data.resources.get("GT_BOX").buttons.size() - 1;
                } else {
                    return data.resources.get("GT_BOX").buttons.size();
                }
            }
		}

		/**
		 * Builds a new fragment for the page's tab. For COMMENTARY, FORMATION, NEWS, OVERVIEW,
		 * TWITTER and TEAMS_LIST it also records a screen view when checkForFirstView holds, then
		 * clears isFirstViewed. As a result only the first such fragment created is tracked from
		 * here, and later pages are tracked by the page-change listener.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment selectedFragment = null;
            final Tab tab = mTabs.get(position);
            switch (tab.mType) {
            case Type.BOX_SCORE:
                selectedFragment = BoxScoreFragmentFactory.createFragment(gameId);
                break;
            case Type.COMMENTARY:
                selectedFragment = CommentaryFragmentFactory.createFragment(gameId);
                // notify HockeyApp and firebase of what screen is acutally being viewed at the moment
                if(checkForFirstView()) {
                    ((YinzSupportFragment) selectedFragment).trackScreenViewForHockeyApp(data);
                    ((YinzSupportFragment) selectedFragment).trackScreenViewForFirebase(data);
                    isFirstViewed = false;
                }
                break;
            case Type.FORMATION:
                selectedFragment = FormationFragmentFactory.createFragment(gameId, data);
                // notify HockeyApp and firebase of what screen is acutally being viewed at the moment
                if(checkForFirstView()) {
                    ((YinzSupportFragment) selectedFragment).trackScreenViewForHockeyApp(data);
                    ((YinzSupportFragment) selectedFragment).trackScreenViewForFirebase(data);
                    isFirstViewed = false;
                }
                break;
            case Type.INJURIES:
                selectedFragment = InjuriesFragmentFactory.createFragment(gameId);
                break;
            case Type.NEWS:
                selectedFragment = NewsFragment.newInstance(gameId, data.box_state);
                // notify HockeyApp and firebase of what screen is acutally being viewed at the moment
                if(checkForFirstView()) {
                    ((YinzSupportFragment) selectedFragment).trackScreenViewForHockeyApp(data);
                    ((YinzSupportFragment) selectedFragment).trackScreenViewForFirebase(data);
                    isFirstViewed = false;
                }
                break;
            case Type.OVERVIEW:
                selectedFragment = OverviewFragmentFactory.createFragment(gameId, !hasPlayerTab && data.box_state!=BoxScoreData.BoxState.PREVIEW);
                // notify HockeyApp and firebase of what screen is acutally being viewed at the moment
                if(checkForFirstView()) {
                    ((YinzSupportFragment) selectedFragment).trackScreenViewForHockeyApp(data);
                    ((YinzSupportFragment) selectedFragment).trackScreenViewForFirebase(data);
                    isFirstViewed = false;
                }
                break;
            case Type.PLAYBYPLAY:
                if (Config.isMLSApp()) {
                    selectedFragment = MLSPlayByPlayFragment.newInstance(gameId);
                } else if (Config.isTABLET && !Config.isAFLApp()) {
                    selectedFragment = TabletPlayByPlayFragment.newInstance(gameId);
                } else {
                    selectedFragment = PlayByPlayFragmentFactory.createFragment(data);
                }
                break;
            case Type.TEAM_STATS:
                selectedFragment = BoxScoreTabFragment.newInstance(gameId);
                break;
            case Type.PLAYER:
                selectedFragment = BoxScoreFragmentFactory.createFragment(gameId);
                break;
            case Type.TEAMS:
                selectedFragment = TeamsFragmentFactory.createFragment(gameId, data.box_state);

                break;
            case Type.SHOT_TRACKER:
                selectedFragment = ShotTrackerFragment.newInstance(gameId);
                break;
            case Type.DRIVES:
                selectedFragment = DriveFragment.newInstance(gameId);
                break;
            case Type.ICE_TRACKER:
                selectedFragment = IceTrackerFragment.newInstance(gameId);
                break;
            case Type.TWITTER:
                selectedFragment = new HomeTwitterFragment();
                // notify HockeyApp and firebase of what screen is acutally being viewed at the moment
                if (checkForFirstView()) {
                    ((YinzSupportFragment) selectedFragment).trackScreenViewForHockeyApp(data);
                    ((YinzSupportFragment) selectedFragment).trackScreenViewForFirebase(data);
                    isFirstViewed = false;
                }
                break;
            case Type.TEAMS_LIST:
                final HashMap<String, String> extraVars = new HashMap<>();
                extraVars.put("COMPETITION_NAME", data.competitionName);
                extraVars.put("ROUND_NAME", data.roundName);
                extraVars.put("HOME_TEAM_NAME", data.homeTeam.name);
                extraVars.put("HOME_TEAM_TRI_CODE", data.homeTeam.triCode);
                extraVars.put("AWAY_TEAM_NAME", data.awayTeam.name);
                extraVars.put("AWAY_TEAM_TRI_CODE", data.awayTeam.triCode);

                selectedFragment = TeamsListFragmentFactory.createFragment(gameId, extraVars);
                // notify HockeyApp and firebase of what screen is acutally being viewed at the moment
                if (checkForFirstView()) {
                    ((YinzSupportFragment) selectedFragment).trackScreenViewForHockeyApp(data);
                    ((YinzSupportFragment) selectedFragment).trackScreenViewForFirebase(data);
                    isFirstViewed = false;
                }
                break;
            case Type.SCORES:
                selectedFragment = ScoresFragment.newInstance(gameId, data.round, data.compId);
                break;
            case Type.WEBSITE:
                selectedFragment = WebGameTabsFragment.newInstance(new YCUrl(tab.ycUrl).getQueryParameter("url"));
                break;
            }
			return selectedFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Returns an empty title for any position past the end of mTabs.
			if (mTabs.size() > position)
				return mTabs.get(position).mTitle;
			else
				return "";
		}

		/**
		 * The base adapter hands back the existing fragment for a position when there is one.
		 * Recording it here is what lets getRegisteredFragment, page tracking and the refresh
		 * button find the live page.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			registeredFragments.put(position, fragment);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The entry is removed before the base teardown, so the map never points at a fragment
			// being destroyed.
			registeredFragments.remove(position);
			super.destroyItem(container, position, object);
		}

		/**
		 * Returns null for a position whose page is not currently instantiated.
		 */
		public Fragment getRegisteredFragment(int position) {
			return registeredFragments.get(position);
		}

	}


	/**
	 * One tab: its Type constant, its display title, and an optional URL whose query parameters
	 * supply the news path and the website address.
	 */
	public static class Tab {
		public final int mType;
		public final String mTitle;
        public final String ycUrl;

		public Tab(int type, String title) {
			mType = type;
			mTitle = title;
            ycUrl = null;
		}

		/**
		 * Builds a tab from a GT_BOX button, mapping the button's type string through
		 * getTypeForString.
		 */
		public Tab(BoxScoreData.Resource.Button button) {
			mTitle = button.Title;
			mType = getTypeForString(button.Type);
            ycUrl = button.URL;
		}

		/**
		 * Maps a button type string to a Type constant. Unrecognised strings, and null, fall back
		 * to Type.OVERVIEW, the same as "GT_BOX". "GT_SHOT" depends on Config.isNHLApp(): true
		 * gives ICE_TRACKER, the same as "GT_ICE", and false gives SHOT_TRACKER.
		 */
		int getTypeForString(String type) {
            if ("GT_BOX".equals(type)) {
            	return Type.OVERVIEW;
            } else if ("AFL_TEAMS".equals(type)) {
            	return Type.TEAMS;
            } else if ("MEDIA".equals(type)) {
            	return Type.NEWS;
            } else if ("GT_PBP".equals(type)) {
            	return Type.PLAYBYPLAY;
            } else if ("INJ".equals(type)) {
            	return Type.INJURIES;
            } else if ("GT_DRIVE".equals(type)) {
            	return Type.DRIVES;
            } else if ("GT_PLAYER".equals(type)) {
            	return Type.PLAYER;
            } else if ("GT_ICE".equals(type)) {
                return Type.ICE_TRACKER;
            } else if ("GT_SHOT".equals(type)) {
                return Config.isNHLApp() ? Type.ICE_TRACKER : Type.SHOT_TRACKER;
            } else if ("GT_COMMENTARY".equals(type)) {
                return Type.COMMENTARY;
            } else if ("GT_FORMATION".equals(type)) {
            	return Type.FORMATION;
            } else if ("GT_TEAMSLIST".equals(type)) {
                return Type.TEAMS_LIST;
            } else if ("SCORES".equals(type)) {
                return Type.SCORES;
            } else if ("TWITTER".equals(type)) {
                return Type.TWITTER;
            } else if ("WEBSITE".equals(type)) {
                return Type.WEBSITE;
            } else {
                return Type.OVERVIEW;
            }
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.lfp_match_center_tab_segmented_activity;
	}

	@Override
	protected int getLoadingPath() {
		// String resource naming the loading path used for this screen's box score data.
		return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
	}
	
	@Override
	protected boolean usesSimpleAnalytics() {
		return true;
	}
	
	/**
	 * Data is not reloaded on resume. Refreshing goes through the refresh button instead, which
	 * onClick handles.
	 */
	@Override
	protected boolean shouldRefreshOnResume() {
		return false;
	}
	
	@Override
	protected boolean usesRefreshButton() {
		return true;
	}

	/**
	 * Integer tab identifiers used by Tab and by both fragment switches. The values are not listed
	 * in numeric order, and each must stay distinct because they serve as case labels in the same
	 * switch statements. Source retention means the annotation itself is discarded after
	 * compilation.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface Type {
		int OVERVIEW = 0;
		int PLAYER = 1;
		int SCORE = 2;
		int BOX_SCORE = 3;
		int TEAM_STATS = 7;
		int PLAYBYPLAY = 4;
		int TRACKER = 6;
		int SHOT_TRACKER = 5;
		int DRIVES = 8;
		int TEAMS = 9;
		int NEWS = 10;
		int MEDIA = 19;
		int TWITTER = 17;
		int INJURIES = 11;
		int GAME_BLOG = 13;
		int ICE_TRACKER = 12;
		int GAME_HIGHLIGHTS = 14;
		int COMMENTARY = 15;
		int FORMATION = 16;
        int TEAMS_LIST = 18;
        int SCORES = 20;
		int WEBSITE = 21;
	}
	
	@Override
    public boolean shouldAutoupdate() {
    	return false;
    }
	
	@Override
	public boolean getLockToPortrait() {
		// Portrait lock is on in every case except when Config.isAFLApp() is true.
		return !Config.isAFLApp();
	}
	
	/**
	 * Extra analytics variables sent after loading: only the game id, under the key "gameID".
	 */
	@Override
	public HashMap<String, Object> getLoadedAdobeExtraVars() {
		HashMap<String, Object> vars = new HashMap<>();
		vars.put("gameID", gameId);
		return vars;
	}
	
	/**
	 * When the application implements YinzLifecycleCallbacks it handles the press first. A true
	 * return from its onBackPressed consumes the press. A false return, or any other application
	 * type, falls through to the default back handling.
	 */
	@Override
	public void onBackPressed() {
        if (getApplicationContext() instanceof com.belravel.nba.mobile.application.YinzLifecycleCallbacks) {
            if (getApplicationContext() instanceof com.belravel.nba.mobile.application.YinzLifecycleCallbacks && !((com.belravel.nba.mobile.application.YinzLifecycleCallbacks) getApplicationContext()).onBackPressed(this)) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Refreshes only the visible page. currentPosition must lie within 0 to getCount() minus 1,
     * for example 0 to 2 with three pages. The adapter then returns the current item's fragment: a
     * LoadingSupportFragment gets refresh, and an RxLoadingFragment gets the spinner and then
     * loadData. Other fragment types are left as they are, and clicks on other views go to the
     * base class.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(refreshButton)) {
            if (adapter != null) {
                if (currentPosition >= 0 && currentPosition <= adapter.getCount() - 1) {
                    Object fragment = adapter.instantiateItem(viewPager, viewPager.getCurrentItem());

                    if(fragment == null) {
                        DLog.v("Couldn't call refresh because current fragment is null");
                        return;
                    }

                    if(fragment instanceof LoadingSupportFragment) {
                        LoadingSupportFragment lFragment = (LoadingSupportFragment) fragment;

                        animateRefreshButton();
                        lFragment.refresh();
                    } else if(fragment instanceof RxLoadingFragment) {
                        RxLoadingFragment lFragment = (RxLoadingFragment) fragment;

                        animateRefreshButton();
                        lFragment.showSpinner();
                        lFragment.loadData();
                    }
                }
            }
        } else {
            super.onClick(view);
        }
    }

    /**
     * True only in Config.isLFPApp() builds and only until getItem has tracked its first eligible
     * fragment.
     */
    public boolean checkForFirstView() {
        return (Config.isLFPApp() && isFirstViewed);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Passes configuration changes on to the application when it implements
        // YinzLifecycleCallbacks.
        if (getApplicationContext() instanceof com.belravel.nba.mobile.application.YinzLifecycleCallbacks) {
            ((com.belravel.nba.mobile.application.YinzLifecycleCallbacks)getApplicationContext()).onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes activity results, with this activity, on to the application when it implements
        // YinzLifecycleCallbacks.
        if (getApplicationContext() instanceof com.belravel.nba.mobile.application.YinzLifecycleCallbacks) {
            ((com.belravel.nba.mobile.application.YinzLifecycleCallbacks)getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected int getAnalyticsMajorResource() {
        // The major analytics resource depends on Config.isLFPApp(). The minor string below is
        // always the game id.
        if (Config.isLFPApp()) {
            return R.string.analytics_res_major_matchcenter;
        } else {
            return R.string.analytics_res_major_gs_container;
        }

    }

    @Override
    public String getAnalyticsMinorString() {
        return gameId;
    }

    @Override
    protected boolean createsTabsFromWebCall() {
        // Tabs are built from the loaded GT_BOX buttons rather than from a fixed list.
        return true;
    }

    /**
     * Replaces the title bar content from the given game data and does nothing when it is null.
     * Any state other than preview gets the live layout with scores, logos and clock. A preview
     * gets a single-text layout. Each branch hides the bar's left views before adding the inflated
     * content.
     */
    @Override
    public void refreshTitleBar(BoxScoreData data) {
        if (data != null) {
            if (data.box_state != BoxScoreData.BoxState.PREVIEW) {
                // replace the titlebar with the live version
                View content = inflate.inflate(R.layout.lfp_match_center_live_titlebar, titlebar, false);

                ImageView homeIcon = (ImageView) content.findViewById(R.id.lfp_titlebar_home_icon);
                ImageView awayIcon = (ImageView) content.findViewById(R.id.lfp_titlebar_away_icon);
                TextView homeScore = (TextView) content.findViewById(R.id.lfp_titlebar_home_score);
                TextView awayScore = (TextView) content.findViewById(R.id.lfp_titlebar_away_score);
                TextView gameState = (TextView) content.findViewById(R.id.lfp_titlebar_gamestate);
                TextView halfIndicator = (TextView)content.findViewById(R.id.lfp_titlebar_half_indicator);
                TextView aggregateScore = (TextView)content.findViewById(R.id.lfp_titlebar_aggregate_score);

                // get strings from the data model
                gameState.setText(data.game_state);
                FontService.applyTypeface(this, getResources().getString(R.string.custom_branding_font), gameState, Typeface.NORMAL);
                halfIndicator.setText(data.clock);

                // For a final game, a non-empty penaltyResult replaces the clock text, and the
                // line is hidden when there is none. In any other non-preview state the line is
                // kept visible.
                if (data.box_state == BoxScoreData.BoxState.FINAL) {
                    // check for penalty result data
                    if (data.penaltyResult.length() > 0){
                        halfIndicator.setText(data.penaltyResult);
                    } else {
                        halfIndicator.setVisibility(View.GONE);
                    }
                } else {
                    halfIndicator.setVisibility(View.VISIBLE);
                }


                // aggregate score gets hidden if blank
                if (data.aggregateResult.length() > 0) {
                    aggregateScore.setText(data.aggregateResult);
                } else {
                    aggregateScore.setVisibility(View.GONE);
                }

                // Each logo loads only when its logo id is non-empty. The default team-logo
                // placeholder shows while a load is in progress.
                if(data.homeTeam.logoId.length() > 0)
                    Picasso.get()
                            .load(LogoFactory.logoUrl(data.homeTeam.logoId, LogoFactory.BackgroundType.DARK))
                            .placeholder(R.drawable.icon_teamlogo_default)
                            .into(homeIcon);
                if(data.awayTeam.logoId.length() > 0)
                    Picasso.get()
                            .load(LogoFactory.logoUrl(data.awayTeam.logoId, LogoFactory.BackgroundType.DARK))
                            .placeholder(R.drawable.icon_teamlogo_default)
                            .into(awayIcon);
                homeScore.setText(data.homeTeam.score);
                awayScore.setText(data.awayTeam.score);

                titlebar.hideAllLeftViews();
                titlebar.addView(content);

            } else {
                // replace the titlebar with the preview version
                View content = inflate.inflate(R.layout.lfp_match_center_preview_titlebar, titlebar, false);
                TextView title = (TextView)content.findViewById(R.id.lfp_titlebar_preview_text);

                // Falls back to the preview_title string when game_state is empty.
                title.setText(data.game_state.length() > 0 ? data.game_state : getResources().getString(R.string.preview_title));

                titlebar.hideAllLeftViews();
                titlebar.addView(content);
            }
        }
    }
}
