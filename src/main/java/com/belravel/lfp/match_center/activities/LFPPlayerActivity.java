/*
 * Shows one player's bio and stats as tabs, with a star in the title bar that marks the player as
 * a favorite. onCreate reads the player ID and analytics names from the Intent, and getLoadingUrl
 * adds that ID to the request path. loadWithNode turns the returned Node into
 * LFPPlayerBioStatsData, builds the title and star through setTitle, copies the tabs that
 * LFPPlayerFragmentPagerAdapter pages over, and sets the star from saved preferences. Favorites
 * live in two places that each toggle keeps in step: the "DEFAULT" device profile segment and a
 * comma-separated "favorite_players" SharedPreferences string.
 */
package com.belravel.lfp.match_center.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPPlayerBioStatsData;
import com.belravel.lfp.match_center.fragments.LFPPlayerBioFragment;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.analytics.MParticleAttributes;
import com.belravel.nba.mobile.analytics.MParticleManager;
import com.belravel.nba.mobile.util.TabSegmentedLoadingActivity;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import uk.co.spurs.official.R;

public class LFPPlayerActivity extends TabSegmentedLoadingActivity {

    /**
     * Intent extra keys; callers put the player ID, title and analytics names under these exact
     * strings.
     */
    public static final String EXTRA_PLAYER_ID = "extra player id";
    public static final String EXTRA_TITLE = "extra title";
    public static final String EXTRA_ANALYTICS_MAJOR_RES =  "LFPPlayerActivity activity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR_RES =  "LFPPlayerActivity activity extra analytics minor res";
    private Context mContext;
    /**
     * Whether the star is on; the click handler reads it to choose between adding and removing,
     * and only the network callbacks or the prefs check set it.
     */
    private boolean favoritePlayer = false;
    List<String> favPlayersList;

    public String playerID;
    public String analyticsMajorRes;
    public String analyticsMinorRes;

    LayoutInflater inflater;
    FrameLayout titleView;
    TextView titleText;
    ImageView titleRightIcon;

    /**
     * Lets getItem send the player-screen event once, for the first page built.
     */
    boolean isFirstViewed = true;

    /**
     * Live fragments keyed by pager position, filled in instantiateItem and cleared in
     * destroyItem, so onPageSelected can reach the fragment it is showing.
     */
    public SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public ArrayList<LFPPlayerBioStatsData.Button> tabs = new ArrayList<>();
    LFPPlayerBioStatsData playerBioStatsData;


    @Override
    protected String getLoadingUrl() {
        return getString(R.string.base_url) + getString(R.string.LOADING_PATH_LALIGA_PLAYER_STATS) + playerID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so getLoadingUrl and the analytics getters
        // already see them if the base class calls them during creation; a missing ID becomes "".
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_PLAYER_ID))
            playerID = intent.getStringExtra(EXTRA_PLAYER_ID);
        else
            playerID = "";

        analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
        analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);

        super.onCreate(savedInstanceState);
        // Both are assigned after super.onCreate, and setTitle returns early while inflater is
        // still null.
        mContext = getBaseContext();
        inflater = LayoutInflater.from(this);

    }

    @Override
    protected void loadWithNode(Node node) {
        super.loadWithNode(node);
        // setTitle runs before the favorites check below because it assigns titleRightIcon, which
        // that check sets to the full star.
        playerBioStatsData = new LFPPlayerBioStatsData(node);
        setTitle(playerBioStatsData.pageTitle);
        // Tabs are replaced only when the response has some; an empty list keeps whatever tabs
        // were already there.
        if (playerBioStatsData.tabsList.size() > 0) {
            tabs.clear();
            for (LFPPlayerBioStatsData.Button b : playerBioStatsData.tabsList) {
                tabs.add(b);
            }
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A fragment not yet in registeredFragments comes back null, so only the HockeyApp
                // and Firebase calls are skipped; the mParticle event is still sent for every
                // selected page.
                if (Config.isLFPApp()) {
                    YinzSupportFragment f = (YinzSupportFragment) ((LFPPlayerFragmentPagerAdapter) getFragmentPagerAdapter()).getRegisteredFragment(position);
                    if (f != null) {
                        f.trackScreenViewForHockeyApp(playerBioStatsData);
                        f.trackScreenViewForFirebase(playerBioStatsData);
                    }
                }
                trackMParticlePlayerScreen(playerBioStatsData);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Non-client players get no favorite state, and setTitle hid their star.
        if(!playerBioStatsData.isClient) {
            return;
        }

        // A player counts as a favorite if the ID matches any saved entry exactly, e.g. saved "12,
        // 34" with playerID "34" turns the star full.
        favPlayersList = getFavoritePlayersFromPrefs();
        if(!favPlayersList.isEmpty()){
            for (String id : favPlayersList) {
                if (id.equals(playerID)) {
                    titleRightIcon.setImageResource(R.drawable.icon_star_full);
                    favoritePlayer = true;
                    break;
                }
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.lfp_match_center_tab_segmented_activity;
    }

    @Override
    protected void populate() {
        // Hides the tab strip for zero or one tab, so a single-section player shows no tab bar.
        super.populate();
        // show tabs if more than one tab from response
        if (tabLayout != null && tabs != null)
            tabLayout.setVisibility(tabs.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (title == null || inflater == null || titlebar == null)
            return;

        // Inflate view
        if(inflate != null) {
            titleView = (FrameLayout) inflate.inflate(R.layout.lfp_titlebar_label_icon_view, titlebar, false);
        }
        else{
            titleView = (FrameLayout) inflater.inflate(R.layout.lfp_titlebar_label_icon_view, titlebar, false);
        }

        titleRightIcon = (ImageView) titleView.findViewById(R.id.lfp_titlebar_right_icon);
        titleText = (TextView) titleView.findViewById(R.id.lfp_titlebar_label_text);

        titleText.setText(title);
        // Wolves builds replace the text with its lowercase form and apply the custom typeface to
        // the whole title view.
        if(Config.isWolvesApp()) {
            titleText.setText(title.toString().toLowerCase());
            FontService.applyTypeface(this, "Wolves.otf", titleView, 0);
        }

        // Add to titlebar
        runOnUiThread(new Runnable() {
            public void run() {
                titlebar.removeAllViews();
                titlebar.addView(titleView);
            }
        });

        // The star starts empty here, and loadWithNode turns it full afterwards if the player is
        // saved.
        if(this.playerBioStatsData.isClient && !Config.isFAApp()) {
            titleRightIcon.setImageResource(R.drawable.icon_star_empty);
            titleRightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!favoritePlayer) {

                        // Adding reads the profile again instead of trusting favPlayersList, so a
                        // change made elsewhere is counted before the limit check.
                        BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<ProfileData>() {
                                    @Override
                                    public void call(ProfileData profileData) {
                                        favPlayersList = profileData.getFavoritePlayers();

                                        // With five or more favorites the add is refused, but
                                        // prefs are still overwritten with the profile's list so
                                        // local state follows the server, e.g. five saved IDs give
                                        // a toast and no change.
                                        if (favPlayersList.size() >= 5) {
                                            Toast.makeText(getBaseContext(), getString(R.string.fav_player_max_selection_text), Toast.LENGTH_SHORT).show();
                                            setFavoritePlayersInPrefs(listToCsv(favPlayersList, ','));
                                            return;
                                        }

                                        favPlayersList.add(playerID);
                                        // The new list goes into the profile object and prefs at
                                        // once, before the server has confirmed the update; only
                                        // the star and flag wait for the update callback.
                                        profileData.setFavoritePLayers(listToCsv(favPlayersList, ','), "DEFAULT");
                                        setFavoritePlayersInPrefs(listToCsv(favPlayersList, ','));
                                        profileData.printToLog();

                                        BelravelAccountManager.updateDeviceProfileSegmentObservable("DEFAULT", profileData, true)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Action1<ProfileData>() {
                                                    @Override
                                                    public void call(ProfileData updateData ) {
                                                        titleRightIcon.setImageResource(R.drawable.icon_star_full);
                                                        favoritePlayer = true;
                                                    }
                                                }, favoriteErrorHandler());

                                    }

                                }, favoriteErrorHandler());
                    } else {
                        // Removing uses the same read, write and update sequence;
                        // List.remove(Object) drops the first equal ID and leaves the list
                        // unchanged if the ID is absent.
                        BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<ProfileData>() {
                                    @Override
                                    public void call(ProfileData profileData) {
                                        favPlayersList = profileData.getFavoritePlayers();
                                        favPlayersList.remove(playerID);

                                        profileData.setFavoritePLayers(listToCsv(favPlayersList, ','), "DEFAULT");
                                        setFavoritePlayersInPrefs(listToCsv(favPlayersList, ','));
                                        profileData.printToLog();

                                        BelravelAccountManager.updateDeviceProfileSegmentObservable("DEFAULT", profileData, true)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Action1<ProfileData>() {
                                                    @Override
                                                    public void call(ProfileData updateData) {
                                                        updateData.printToLog();
                                                        titleRightIcon.setImageResource(R.drawable.icon_star_empty);
                                                        favoritePlayer = false;
                                                    }
                                                }, favoriteErrorHandler());
                                    }
                                }, favoriteErrorHandler());
                    }
                }
            });
        }
        else {
            // INVISIBLE keeps the icon's space in the layout while hiding it for non-client
            // players and FA builds.
            titleRightIcon.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Splits the saved string on commas and trims spaces around them, e.g. "7 , 9" gives
     * ["7","9"]; with no saved value it returns a new empty, modifiable list.
     */
    public List<String> getFavoritePlayersFromPrefs(){

        SharedPreferences pref = mContext.getSharedPreferences("favorite_players", Context.MODE_PRIVATE);
        String favorite_players = pref.getString("favorite_players", null);
        if(favorite_players != null){
            List<String> favPlayerList = new ArrayList<>(Arrays.asList(favorite_players.split("\\s*,\\s*")));
            DLog.v("LFPFavoritePlayer","Reading prefs for favorite player: " +  favorite_players);

            return favPlayerList;
        }

        return new ArrayList<>();
    }

    /**
     * apply() writes in the background, so a read right after this may happen before the write
     * reaches disk, though the in-memory value is already updated.
     */
    public void setFavoritePlayersInPrefs(String favoritePlayerString){
        SharedPreferences pref = mContext.getSharedPreferences("favorite_players", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        DLog.v("LFPFavoritePlayer","Storing prefs for favorite player: " +  favoritePlayerString);

        editor.putString("favorite_players", favoritePlayerString);
        editor.apply();

    }

    /**
     * Failures of either profile call are only logged, so the star and flag keep their old state.
     */
    private Action1<Throwable> favoriteErrorHandler() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                DLog.v("LFPFavoritePlayer", "Favorite player request failed: " + throwable);
            }
        };
    }

    /**
     * Joins with delim and no trailing separator, e.g. ["3","8","11"] gives "3,8,11"; an empty
     * list gives the literal "null", which getFavoritePlayersFromPrefs later reads back as the
     * single entry "null".
     */
    String listToCsv(List<String> list, char delim) {
        StringBuilder csv = new StringBuilder();
        for(int i = 0; i < list.size()-1; i++){
            csv.append(list.get(i)).append(delim);
        }
        if(list.size() > 0){
            csv.append(list.get(list.size()-1));
        }
        if(list.isEmpty()){
            csv.append("null");
        }
        return csv.toString();
    }

    @Override
    protected FragmentStatePagerAdapter getFragmentPagerAdapter() {
        // Each call makes a new adapter, so onPageSelected casts whatever this returns to reach
        // getRegisteredFragment.
        return new LFPPlayerFragmentPagerAdapter(getSupportFragmentManager());
    }

    @Override
    public String getAnalyticsMajorString() {
        // Blank or missing extras fall back to "PLAYER" for the major name and to playerID for the
        // minor name.
        return TextUtils.isEmpty(analyticsMajorRes) ? "PLAYER" :  analyticsMajorRes;
    }

    @Override
    public String getAnalyticsMinorString() {
        return TextUtils.isEmpty(analyticsMinorRes) ? playerID : analyticsMinorRes;
    }

    /**
     * Dereferences player_card, so it needs a fully parsed LFPPlayerBioStatsData from
     * loadWithNode.
     */
    public void trackMParticlePlayerScreen(LFPPlayerBioStatsData playerData) {
        MParticleAttributes attributes = new MParticleAttributes(getAnalyticsMajorString(), getAnalyticsMinorString());
        attributes.playerID = playerData.id;
        attributes.playerName = playerData.player_card.name;
        attributes.teamID = playerData.team_id;
        attributes.teamName = playerData.player_card.team;

        MParticleManager.trackNavigationEvent(MParticleManager.EventName.playerDetailsView, attributes);
    }

    @Override
    protected boolean createsTabsFromWebCall() {
        // Tells the base class the tabs come from the response, which loadWithNode copies into
        // tabs.
        return true;
    }

    public class LFPPlayerFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public LFPPlayerFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each tab gets a new bio fragment for its Type section; positions outside tabs return
         * null.
         */
        @Override
        public Fragment getItem(int position) {

            if (tabs != null && position < tabs.size()) {
                // Get section from tab
                String section = tabs.get(position).Type;
                // Covers the first page shown, which has no page-selected event of its own; later
                // pages are tracked in onPageSelected.
                if (isFirstViewed) {
                    trackMParticlePlayerScreen(playerBioStatsData);
                    isFirstViewed = false;
                }
                return LFPPlayerBioFragment.newInstance(playerBioStatsData, section);
            } else {
                return null;
            }

        }

        @Override
        public int getCount() {
            // Follows tabs, which loadWithNode fills, so the pager has no pages until data
            // arrives.
            return tabs == null? 0 :  tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title for a position beyond the tab list instead of throwing.
            if (tabs.size() > position)
                return tabs.get(position).Title;
            else
                return "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may hand back a restored fragment instead of calling getItem, so
            // registration happens here to catch both cases.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed before the base call so the map never keeps a fragment that has been
            // destroyed.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }
}
