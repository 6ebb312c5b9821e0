/*
 * Shows the home and away squads of one match in two lists, with a pair of tabs that switch which
 * list is visible. newInstance stores the match id and a map of box-score strings as arguments;
 * onCreate reads the map, onCreateView finds the views and gives each list its own adapter. The
 * loaded Node tree arrives in onDataAvailable, which parses the HomeTeam and AwayTeam nodes, shows
 * names and logos and hands each team to its adapter. Tab clicks and screen views post tracking
 * events to named RxBus channels.
 */
package com.belravel.lfp.match_center.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPTeamData;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppNavigationEvent;
import com.belravel.lfp.hockeyApp.events.HockeyAppScreenViewEvent;
import com.belravel.lfp.match_center.adapters.LFPTeamsListDataAdapter;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.util.LogoFactory;

import java.util.HashMap;
import java.util.concurrent.Callable;

import rx.Observable;
import uk.co.spurs.official.R;

/**
 * Typed on Node, the class getClazz returns, so onDataAvailable receives the loaded XML root.
 */
public class LFPTeamsListFragment extends RxLoadingFragment<Node> {

    //args
    HashMap<String,String> boxScoreRequiredData;
    /**
     * Only ARG_ID and BOX_SCORE_REQUIRED_DATA are Bundle keys; the other constants are keys looked
     * up inside the boxScoreRequiredData map when tracking events are built.
     */
    private static final String ARG_ID = "ARG_GAME_ID";
    private static final String BOX_SCORE_REQUIRED_DATA = "BOX_SCORE_DATA";
    private static final String COMPETITION_NAME = "COMPETITION_NAME";
    private static final String ROUND_NAME = "ROUND_NAME";
    private static final String HOME_TEAM_TRI_CODE = "HOME_TEAM_TRI_CODE";
    private static final String AWAY_TEAM_TRI_CODE = "AWAY_TEAM_TRI_CODE";
    private static final String HOME_TEAM_NAME = "HOME_TEAM_NAME";
    private static final String AWAY_TEAM_NAME = "AWAY_TEAM_NAME";


    // Fragment components variables
    String gameLoadingId = "";

    /**
     * Home and away widgets come in pairs; onCreateView finds each pair and the tab listeners in
     * populateViews swap them between selected and unselected states.
     */
    RecyclerView homeTeamRecyclerView;

    RecyclerView awayTeamRecyclerView;

    CardView homeTeamListCard;

    CardView awayTeamListCard;

    LinearLayout homeTeamTab;

    LinearLayout awayTeamTab;

    TextView homeTeamName;

    TextView awayTeamName;

    ImageView homeTeamIcon;

    ImageView awayTeamIcon;

    /**
     * One adapter per team; the last constructor argument is false for home and true for away.
     */
    LFPTeamsListDataAdapter lfpHomeTeamListDataAdapter;
    LFPTeamsListDataAdapter lfpAwayTeamListDataAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Context saved in onAttach and used to build the adapters and apply fonts, so those steps
     * need the fragment attached first.
     */
    Context mContext;
    /**
     * Set only in onDataAvailable and null before it; the tab listeners read both names, so they
     * rely on data having arrived.
     */
    LFPTeamData homeTeamData;
    LFPTeamData awayTeamData;
    /**
     * Both values go in as Serializable; the id is read back with getString and the map is cast
     * back to HashMap in onCreate.
     */
    public static Fragment newInstance(String gameID,HashMap<String,String> boxScoreRequiredData) {

        Bundle args = new Bundle();
        args.putSerializable(ARG_ID,gameID);
        args.putSerializable(BOX_SCORE_REQUIRED_DATA,boxScoreRequiredData);
        Fragment fragment = new LFPTeamsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are found by id directly, and each cast assumes the layout holds that view type.
        View view = inflater.inflate(R.layout.fragment_lfp_teams_list,container,false);
        homeTeamRecyclerView = (RecyclerView)view.findViewById(R.id.lfp_teams_list_home_team_list);
        awayTeamRecyclerView = (RecyclerView)view.findViewById(R.id.lfp_teams_list_away_team_list);
        homeTeamListCard = (CardView)view.findViewById(R.id.lfp_teams_list_home_team_list_card);
        awayTeamListCard = (CardView)view.findViewById(R.id.lfp_teams_list_away_team_list_card);
        homeTeamTab = (LinearLayout) view.findViewById(R.id.lfp_teams_list_home_team);
        awayTeamTab = (LinearLayout) view.findViewById(R.id.lfp_teams_list_away_team);
        homeTeamName = (TextView)view.findViewById(R.id.lfp_teams_list_home_team_title);
        awayTeamName = (TextView)view.findViewById(R.id.lfp_teams_list_away_team_title);
        homeTeamIcon = (ImageView)view.findViewById(R.id.lfp_teams_list_home_team_icon);
        awayTeamIcon = (ImageView)view.findViewById(R.id.lfp_teams_list_away_team_icon);
        // Adapters get whatever team data exists now; onDataAvailable later passes the parsed
        // teams through updateData.
        lfpHomeTeamListDataAdapter = new LFPTeamsListDataAdapter(homeTeamData,mContext,boxScoreRequiredData,false);
        lfpAwayTeamListDataAdapter = new LFPTeamsListDataAdapter(awayTeamData,mContext,boxScoreRequiredData,true);
        mLayoutManager = new LinearLayoutManager(mContext);

        // Each list gets its own new LinearLayoutManager, since one manager cannot be attached to
        // two RecyclerViews.
        homeTeamRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        awayTeamRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        homeTeamRecyclerView.setAdapter(lfpHomeTeamListDataAdapter);
        awayTeamRecyclerView.setAdapter(lfpAwayTeamListDataAdapter);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; getArguments would be null otherwise and this
        // line would throw.
        boxScoreRequiredData = (HashMap<String, String>) this.getArguments().get(BOX_SCORE_REQUIRED_DATA);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDataAvailable(Node rootNode) {

        // Finds the children named HomeTeam and AwayTeam under the root and wraps each in
        // LFPTeamData.
        homeTeamData = new LFPTeamData(rootNode.getChildWithName("HomeTeam"));
        awayTeamData = new LFPTeamData(rootNode.getChildWithName("AwayTeam"));

        homeTeamName.setText(homeTeamData.name);
        awayTeamName.setText(awayTeamData.name);

        // Logo URLs are built for a light background, and Picasso loads them into the icons
        // asynchronously.
        Picasso.get().load(LogoFactory.logoUrl(homeTeamData.logoId, LogoFactory.BackgroundType.LIGHT)).into(homeTeamIcon);
        Picasso.get().load(LogoFactory.logoUrl(awayTeamData.logoId, LogoFactory.BackgroundType.LIGHT)).into(awayTeamIcon);

        lfpHomeTeamListDataAdapter.updateData(homeTeamData);
        lfpAwayTeamListDataAdapter.updateData(awayTeamData);

        // Makes each list redraw with the team just passed to updateData.
        lfpHomeTeamListDataAdapter.notifyDataSetChanged();
        lfpAwayTeamListDataAdapter.notifyDataSetChanged();
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        // Starts with the away tab shaded gray and the home tab in its layout look; any click then
        // sets both backgrounds to the selected and unselected drawables.
        awayTeamTab.setBackgroundColor(getResources().getColor(R.color.light_gray_commentary));

        homeTeamTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting home bolds its title, sets the away title to regular, swaps the tab
                // drawables and shows only the home card; the activity hears of it as TEAM-1 while
                // still attached.
                setUpBoldFonts(homeTeamName);
                setUpNormalFonts(awayTeamName);

                homeTeamTab.setBackground(getResources().getDrawable(R.drawable.lfp_rounded_switcher_tab_selected));
                awayTeamTab.setBackground(getResources().getDrawable(R.drawable.lfp_rounded_switcher_tab_unselected));

                awayTeamListCard.setVisibility(View.GONE);
                homeTeamListCard.setVisibility(View.VISIBLE);
                if(getActivity() != null) {
                    ((YinzActivity) getActivity()).registerTabChange("TEAM-1");
                }

                //hockeyApp
                if( HockeyAppTrackingManager.isIsInitialized() && boxScoreRequiredData !=null ) {
                    // From always names the away team and GoTo the home team, even if home was
                    // already showing. The last argument joins the tri-codes home first: HOM and
                    // AWY give HOM-AWY, and a missing map key puts the text null in its place.
                    RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppNavigationEvent("Button",
                            "From_Match-Center_PreMatch_Squad_" + awayTeamData.name,
                            "GoTo_Match-Center_PreMatch_Squad_" + homeTeamData.name,
                            boxScoreRequiredData.get(COMPETITION_NAME),
                            boxScoreRequiredData.get(ROUND_NAME),
                            null,
                            boxScoreRequiredData.get(HOME_TEAM_TRI_CODE) + "-" + boxScoreRequiredData.get(AWAY_TEAM_TRI_CODE)));
                }
            }
        });

        awayTeamTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the home handler: bolds the away title, shows only the away card and
                // reports TEAM-2.
                setUpBoldFonts(awayTeamName);
                setUpNormalFonts(homeTeamName);

                awayTeamTab.setBackground(getResources().getDrawable(R.drawable.lfp_rounded_switcher_tab_selected));
                homeTeamTab.setBackground(getResources().getDrawable(R.drawable.lfp_rounded_switcher_tab_unselected));

                homeTeamListCard.setVisibility(View.GONE);
                awayTeamListCard.setVisibility(View.VISIBLE);
                if(getActivity() != null){
                    ((YinzActivity) getActivity()).registerTabChange("TEAM-2");
                }
                //hockeyApp
                if( HockeyAppTrackingManager.isIsInitialized() && boxScoreRequiredData !=null ) {
                    // Same event with the direction reversed: From names the home team and GoTo
                    // the away team.
                    RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppNavigationEvent("Button",
                            "From_Match-Center_PreMatch_Squad_" + homeTeamData.name,
                            "GoTo_Match-Center_PreMatch_Squad_" + awayTeamData.name,
                            boxScoreRequiredData.get(COMPETITION_NAME),
                            boxScoreRequiredData.get(ROUND_NAME),
                            null,
                            boxScoreRequiredData.get(HOME_TEAM_TRI_CODE) + "-" + boxScoreRequiredData.get(AWAY_TEAM_TRI_CODE)));
                }
            }
        });
    }

    /**
     * Both font helpers apply the same regular font resource and differ only in the style flag,
     * NORMAL here and BOLD below.
     */
    private void setUpNormalFonts(View view){
        FontService.applyTypeface(mContext,
                getString(R.string.match_center_font_regular),
                view,
                Typeface.NORMAL);
    }

    private void setUpBoldFonts(View view){
        FontService.applyTypeface(mContext,
                getString(R.string.match_center_font_regular),
                view,
                Typeface.BOLD);
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        // fromCallable delays getString until subscription, so the path resource is read only
        // then, while the fragment must be attached.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_LALIGA_TEAMS_LIST);
            }
        });
    }

    @Override
    protected Observable<String> getLoadingIdObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Reads the match id on subscription and keeps it in gameLoadingId, which
                // getAnalyticsMinorString returns; before that subscription the analytics string
                // is empty.
                Bundle args = getArguments();
                gameLoadingId = args.getString(ARG_ID);
                return gameLoadingId;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_teams_list;
    }

    @Override
    public boolean shouldAutoUpdate() {
        return false;
    }

    @Override
    public String getAnalyticsMinorString() {
        return gameLoadingId;
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_squad;
    }
    @Override
    public void trackScreenViewForHockeyApp(Object data){
        // The cast assumes the caller passes BoxScoreData; an event is posted only when the
        // tracker is initialized, the data is non-null and the box state is PREVIEW.
        BoxScoreData boxScoreData = (BoxScoreData)data;
        //hockeyApp
        if( HockeyAppTrackingManager.isIsInitialized() && boxScoreData !=null &&
                boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW) {
            RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppScreenViewEvent("Match-Center_PreMatch_Squad",
                    boxScoreData.roundName,
                    null,
                    boxScoreData.competitionName,
                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode));
        }
    }

    @Override
    public void trackScreenViewForFirebase(Object data) {
        // Same checks as the HockeyApp method; the Firebase event adds Match-Center as its last
        // argument.
        BoxScoreData boxScoreData = (BoxScoreData)data;
        // Firebase Events
        if(FirebaseTrackingManager.isIsInitialized() && boxScoreData !=null
                && boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW ){
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Match-Center_PreMatch_Squad", boxScoreData.roundName,null,boxScoreData.competitionName,
                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode, "Match-Center"));
        }
    }
}
