/*
 * Displays the statistics screen for one match. A box score Node arrives in onDataAvailable and is
 * parsed into BoxScoreData. The match state then decides which sections are filled and shown: the
 * match card, team stats, prematch player leaders, recent results and the man-of-the-match card.
 * For every state except PREVIEW, two background requests keyed by gameLoadingId also fetch the
 * play-by-play timeline and the lineups, and these are drawn on the main thread. View references
 * found once in onCreateView are shared as fields by all populate methods, so those methods need
 * onCreateView to have run first.
 */
package com.belravel.lfp.match_center.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.ui.PercentArcView;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.ImageTransforms;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.data.LFPFormationData;
import com.belravel.lfp.data.LFPFormationRow;
import com.belravel.lfp.data.LFPLeaderCategory;
import com.belravel.lfp.data.LFPLeaderRow;
import com.belravel.lfp.data.LFPPlayItemData;
import com.belravel.lfp.data.LFPPlaybyPlayData;
import com.belravel.lfp.data.LFPPlayerData;
import com.belravel.lfp.data.LFPStatData;
import com.belravel.lfp.data.LFPTeamData;
import com.belravel.lfp.data.LFPTeamFormation;
import com.belravel.lfp.data.LFPTeamSubstitutesList;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppInteractionEvent;
import com.belravel.lfp.hockeyApp.events.HockeyAppNavigationEvent;
import com.belravel.lfp.hockeyApp.events.HockeyAppScreenViewEvent;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.LinearGraphStatView;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.belravel.nba.mobile.gamestats.boxscore.data.RecentGame;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uk.co.spurs.official.R;

/**
 * Typed by Node, so onDataAvailable receives the box score as a parsed Node. getClazz,
 * getLoadingPathObservable and getLoadingIdObservable supply the type, path and id the loading
 * base class works from. All populate methods clear their containers before adding rows, so
 * running onDataAvailable again rebuilds each section rather than appending to it.
 */
public class LFPStatisticsFragment extends RxLoadingFragment<Node> {
    /**
     * Captured in onAttach and used afterwards for inflating rows, reading colours, opening
     * preferences, starting activities and building dialogs. This includes the main-thread
     * callbacks of the two extra network requests, which can arrive well after onCreateView.
     */
    Context mContext;
    private int gameMode;
    private static final String ARG_ID = "ARG_GAME_ID";
    public final String TAG = "LFPStatistics";

    /**
     * formationData and the team formations and substitute lists below are all assigned together
     * in populateFormationData. drawHorizontalFormation reads homeFormation and awayFormation from
     * these fields, not from its argument. The player dialog also reads formationData's labels
     * when it opens.
     */
    LFPFormationData formationData;
    LFPTeamFormation homeFormation, awayFormation;
    LFPTeamSubstitutesList awaySubs, homeSubs;
    LinearLayout fragmentParent;
    LinearLayout horizontal_home_layout, horizontal_away_layout;
    LinearLayout matchCard;
    ImageView matchCardHomeIcon, matchCardAwayIcon;
    /**
     * Reassigned for every PercentCircle stat that populateTeamStatsData inflates, so after a full
     * pass these fields, together with the percent-circle text fields, refer only to the last such
     * row built.
     */
    PercentArcView percentArcTeamOne;
    PercentArcView percentArcTeamTwo;
    TextView homeTeamName, awayTeamName, homeTeamFormation, awayteamFormation, homeLineupUnavailable, awayLineupUnavailable;
    TextView homeTeamStaticBar, awayTeamStaticBar;
    LinearLayout recent;
    private LinearLayout recentCarouselSubParent;
    TextView recentHeader;
    LinearLayout rootPrematchTeamHeadtoHead;


    LinearLayout homeTeamDetailsContainer;
    LinearLayout awayTeamDetailsContainer;
    ImageView statsHomeTeamLogo, statsAwayTeamLogo, playerStatsHomeTeamLogo, playerStatsAwayTeamLogo;
    TextView statsHomeTeamName, statsAwayTeamName, teamAvgTabText, playerTotalTabText,
            playerStatsHomeTeamName, playerStatsAwayTeamName, percentCircleTitle, serveValueTeamOne, serveValueTeamTwo,
            statsTitle;
    LinearLayout statsContainer;
    /**
     * Replaced on every onDataAvailable. The tab listeners in populateViews, the player dialog and
     * the player-detail tracking methods read this field at the moment they run, so they always
     * see the most recent parse rather than the data current when they were attached.
     */
    BoxScoreData boxScoreData;
    TextView matchCardPostStatePen, matchCardPostStateAgg, matchCardHomeTeamName, matchCardAwayTeamName,
            matchCardAwayScore, matchCardHomeScore, matchCardCompetitionName, matchCardRoundName, matchCardNoLogoRoundName, matchCardAggregateResult;
    TextView matchCardGameState, matchCardVenue, matchCardTimeStamp, matchCardTV, matchCardButton, wolvesTime;
    LinearLayout matchCardAwayRecord, matchCardHomeRecord, parentRecordContainer, parentScoringContainer;
    LinearLayout home_scoring_container, away_scoring_container;
    View matchCardScoringSeparator;
    LinearLayout rootPrematchPlayerStatsView, prematchPlayerStatsContainer, getRootPrematchPlayerHeadtoHead;
    LinearLayout parentFormationLayout;
    CardView playByplayRootCard;
    LinearLayout playbyplayTimeline, eventsContainer;
    ImageView homeEventTeamIcon, awayEventTeamIcon;
    TextView eventsHeader;

    /**
     * Written from the current section's home and away colours just before each FullBar view is
     * built, then read straight back as the four colours passed to that view.
     */
    int statColorTeamOne;
    int statColorTeamTwo;
    LinearLayout switcher;
    CardView playerStatsRootCard, teamStatsRootCard;

    /**
     * Assigned only inside the callable of getLoadingIdObservable. Both extra network requests
     * append it to their URL, and the analytics minor string and the player-card registration read
     * it, so all of them depend on that callable having run before they do.
     */
    String gameLoadingId = "";

    /**
     * Both font helpers apply the same regular match-center font resource and differ only in the
     * style passed: NORMAL here, BOLD in the next helper. The prematch tab labels use the pair to
     * mark which tab is selected, and leader rows use the normal one for player names.
     */
    private void setUpAllNormalFonts(View view) {
        FontService.applyTypeface(getContext(), getString(R.string.match_center_font_regular) , view, Typeface.NORMAL);
    }

    private void setUpAllBoldFonts(View view) {
        FontService.applyTypeface(getContext(), getString(R.string.match_center_font_regular) , view, Typeface.BOLD);
    }

    /**
     * Stores the game id with putSerializable under ARG_ID. getLoadingIdObservable later reads it
     * back with getString, which returns it because the stored value is a String.
     */
    public static Fragment createFragment(String id) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ID, id);

        Fragment fragment = new LFPStatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Each branch sets which sections are visible for the match state. The final else covers every
     * state other than FINAL and PREVIEW, including CURRENT: it hides the match card but still
     * fetches the timeline and the lineups. Team stats are filled first in all states, and the
     * man-of-the-match card is updated in all three branches. The closing cast requires the host
     * activity to be a GameStatsTabActivity, otherwise a ClassCastException is thrown.
     */
    @Override
    protected void onDataAvailable(Node node) {
        // Kept as a field so listeners and tracking code can reach it later. populateTeamStatsData
        // parses the same node again into its own separate BoxScoreData instead of using this one.
        boxScoreData = new BoxScoreData(node);
        populateTeamStatsData(node);
        if (boxScoreData.box_state == BoxScoreData.BoxState.FINAL) {
            initTimelineNetworkCall();
            switcher.setVisibility(View.GONE);
            rootPrematchPlayerStatsView.setVisibility(View.GONE);
            recent.setVisibility(View.GONE);
            playByplayRootCard.setVisibility(View.VISIBLE);
            parentFormationLayout.setVisibility(View.VISIBLE);
            initFormationDataNetworkCall();
            matchCard.setVisibility(View.VISIBLE);
            populateMatchCardData(boxScoreData);
            populateManoftheMatchCard(boxScoreData);
        } else if (boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW) {
            rootPrematchPlayerStatsView.setVisibility(View.VISIBLE);
            populatePlayerStatsData(boxScoreData);
            recent.setVisibility(View.VISIBLE);
            playByplayRootCard.setVisibility(View.GONE);
            parentFormationLayout.setVisibility(View.GONE);
            matchCard.setVisibility(View.VISIBLE);
            populateMatchCardData(boxScoreData);
            populateRecentGames(boxScoreData);
            populateManoftheMatchCard(boxScoreData);
        }else{
            initTimelineNetworkCall();
            initFormationDataNetworkCall();
            switcher.setVisibility(View.GONE);
            rootPrematchPlayerStatsView.setVisibility(View.GONE);
            recent.setVisibility(View.GONE);
            matchCard.setVisibility(View.GONE);
            parentFormationLayout.setVisibility(View.VISIBLE);
            playByplayRootCard.setVisibility(View.VISIBLE);
            populateManoftheMatchCard(boxScoreData);
        }

        ((GameStatsTabActivity)getActivity()).refreshTitleBar(boxScoreData);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lfp_statistics, container, false);

        fragmentParent = view.findViewById(R.id.lfp_statistics_fragment_layout_parent);
        matchCard = view.findViewById(R.id.lfp_statistics_match_card);
        matchCardHomeIcon = matchCard.findViewById(R.id.lfp_match_card_home_team_logo);
        matchCardAwayIcon = matchCard.findViewById(R.id.lfp_match_card_away_team_logo);
        matchCardRoundName = matchCard.findViewById(R.id.lfp_match_card_with_logo_roundName);
        matchCardNoLogoRoundName = matchCard.findViewById(R.id.lfp_match_card_no_logo_round_name);
        matchCardAggregateResult = matchCard.findViewById(R.id.lfp_match_card_aggregate_result);
        matchCardTimeStamp = matchCard.findViewById(R.id.lfp_match_card_date_time);
        wolvesTime = matchCard.findViewById(R.id.wolves_match_card_time);
        matchCardButton = matchCard.findViewById(R.id.lfp_match_card_button);
        matchCardVenue = matchCard.findViewById(R.id.lfp_match_card_stadium);
        matchCardTV = matchCard.findViewById(R.id.lfp_match_card_tv);
        matchCardGameState = matchCard.findViewById(R.id.lfp_match_card_gamestate);
        matchCardPostStatePen = matchCard.findViewById(R.id.lfp_match_card_post_state_pen);
        matchCardPostStateAgg = matchCard.findViewById(R.id.lfp_match_card_post_state_aggregate);
        matchCardHomeTeamName = matchCard.findViewById(R.id.lfp_match_card_home_team_name);
        matchCardAwayTeamName = matchCard.findViewById(R.id.lfp_match_card_away_team_name);
        matchCardHomeScore = matchCard.findViewById(R.id.lfp_match_card_home_team_score);
        matchCardAwayScore = matchCard.findViewById(R.id.lfp_match_card_away_team_score);
        matchCardCompetitionName = matchCard.findViewById(R.id.lfp_match_card_competition_name);
        matchCardCompetitionUrl = matchCard.findViewById(R.id.lfp_match_card_competition_logo);
        matchCardHomeRecord = matchCard.findViewById(R.id.lfp_match_card_home_team_record_container);
        matchCardAwayRecord = matchCard.findViewById(R.id.lfp_match_card_away_team_record_container);
        parentRecordContainer = matchCard.findViewById(R.id.lfp_match_card_parent_record_container);
        matchCardScoringSeparator = matchCard.findViewById(R.id.lfp_match_card_scoring_separator);
        parentScoringContainer = matchCard.findViewById(R.id.lfp_match_card_scoring_period_container);
        home_scoring_container = matchCard.findViewById(R.id.lfp_match_card_home_scoring_period_container);
        away_scoring_container = matchCard.findViewById(R.id.lfp_match_card_away_scoring_period_container);

        recent = view.findViewById(R.id.lfp_statistics_recent);
        recentHeader = recent.findViewById(R.id.lfp_statistics_recent_header);
        recentCarouselSubParent = recent.findViewById(R.id.lfp_recent_game_carousel_sub_parent);
        recentHorizontalScrollView = recent.findViewById(R.id.lfp_recent_horizontal_scrollview);
        // The recent-results carousel shows no horizontal scroll bar and no over-scroll effect.
        recentHorizontalScrollView.setHorizontalScrollBarEnabled(false);
        recentHorizontalScrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);

        homeTeamName = view.findViewById(R.id.lfp_statistics_home_team_name);
        awayTeamName = view.findViewById(R.id.lfp_statistics_away_team_name);
        homeTeamStaticBar = view.findViewById(R.id.lfp_statistics_home_team_static_bar);
        awayTeamStaticBar = view.findViewById(R.id.lfp_statistics_away_team_static_bar);
        homeLineupUnavailable = view.findViewById(R.id.home_lineup_unavailable_horizontal);
        awayLineupUnavailable = view.findViewById(R.id.away_lineup_unavailable_horizontal);
        homeTeamFormation = view.findViewById(R.id.lfp_statistics_home_team_formation);
        awayteamFormation = view.findViewById(R.id.lfp_statistics_away_team_formation);
        horizontal_home_layout = view.findViewById(R.id.horizontal_home_lineup);
        horizontal_away_layout = view.findViewById(R.id.horizontal_away_lineup);
        parentFormationLayout = view.findViewById(R.id.lfp_statistics_parent_formation);
        homeTeamDetailsContainer = view.findViewById(R.id.lfp_statistics_home_team_details);
        awayTeamDetailsContainer = view.findViewById(R.id.lfp_statistics_away_team_details);
        playByplayRootCard = view.findViewById(R.id.lfp_playbyplay_timeline_card_root);

        playbyplayTimeline = view.findViewById(R.id.lfp_playbyplay_timeline);
        eventsContainer = playbyplayTimeline.findViewById(R.id.lfp_play_event_container);
        homeEventTeamIcon = playbyplayTimeline.findViewById(R.id.lfp_events_home_icon);
        awayEventTeamIcon = playbyplayTimeline.findViewById(R.id.lfp_events_away_icon);
        eventsHeader = playbyplayTimeline.findViewById(R.id.lfp_events_header_text);

        rootPrematchTeamHeadtoHead = view.findViewById(R.id.lfp_root_prematch_team_headtohead);
        statsTitle = view.findViewById(R.id.stats_title);
        // The team head-to-head block and the player head-to-head block use the same child ids,
        // such as home_team_logo. Each lookup is therefore scoped to its own parent so the right
        // copy is found.
        statsHomeTeamLogo = rootPrematchTeamHeadtoHead.findViewById(R.id.home_team_logo);
        statsAwayTeamLogo = rootPrematchTeamHeadtoHead.findViewById(R.id.away_team_logo);
        statsHomeTeamName = rootPrematchTeamHeadtoHead.findViewById(R.id.home_team_name);
        statsAwayTeamName = rootPrematchTeamHeadtoHead.findViewById(R.id.away_team_name);
        statsContainer = view.findViewById(R.id.match_center_stats_container); //This stats view

        switcher = view.findViewById(R.id.lfp_stats_prematch_switcher);
        teamAvgTabText = view.findViewById(R.id.lfp_team_averages_title);
        playerTotalTabText = view.findViewById(R.id.lfp_player_totals_title);

        playerStatsRootCard = view.findViewById(R.id.lfp_card_root_player_stats);
        teamStatsRootCard = view.findViewById(R.id.lfp_card_root_team_stats);

        rootPrematchPlayerStatsView = view.findViewById(R.id.lfp_statistics_pre_mode_matchstats);
        prematchPlayerStatsContainer = rootPrematchPlayerStatsView.findViewById(R.id.lfp_root_prematch_player_stats_container);

        getRootPrematchPlayerHeadtoHead = view.findViewById(R.id.lfp_root_prematch_player_headtohead);
        playerStatsHomeTeamLogo = getRootPrematchPlayerHeadtoHead.findViewById(R.id.home_team_logo);
        playerStatsAwayTeamLogo = getRootPrematchPlayerHeadtoHead.findViewById(R.id.away_team_logo);
        playerStatsHomeTeamName = getRootPrematchPlayerHeadtoHead.findViewById(R.id.home_team_name);
        playerStatsAwayTeamName = getRootPrematchPlayerHeadtoHead.findViewById(R.id.away_team_name);
        // The man-of-the-match card holds two alternative layouts, a pick image and a final-result
        // view. All of their parts are looked up here and toggled later by
        // populateManoftheMatchCard.
        manOftheMatchCard = view.findViewById(R.id.wolves_man_of_the_match_container);
        pickManOfTheMatchCardView = manOftheMatchCard.findViewById(R.id.man_of_the_match_live_card_view);
        finalManofTheMatchIcon = manOftheMatchCard.findViewById(R.id.man_of_the_match_icon);
        manOfTheMatchPlayerNo = manOftheMatchCard.findViewById(R.id.man_of_the_match_player_no);
        manOfTheMatchPlayerName = manOftheMatchCard.findViewById(R.id.man_of_the_match_player_name);
        manOfTheMatchVoteLabel = manOftheMatchCard.findViewById(R.id.man_of_the_match_votes_label);
        manOfTheMatchVoteValue = manOftheMatchCard.findViewById(R.id.man_of_the_match_votes_value);
        finalManOfTheMatchCardView = manOftheMatchCard.findViewById(R.id.man_of_the_match_final_view);
        finalManofTheMatchIconView = manOftheMatchCard.findViewById(R.id.man_of_the_match_final_icon_view);
        finalManofTheMatchPlayerView = manOftheMatchCard.findViewById(R.id.man_of_the_match_final_player_view);
        finalManofTheMatchVotesView = manOftheMatchCard.findViewById(R.id.man_of_the_match_votes_view);
        manOfTheMatchSeparator = manOftheMatchCard.findViewById(R.id.man_of_the_match_separator);
        manOfTheMatchLabel = manOftheMatchCard.findViewById(R.id.man_of_the_match_label);
        manOfTheMatchResultsLabel = manOftheMatchCard.findViewById(R.id.man_of_the_match_results_label);
        viewResultsButton = manOftheMatchCard.findViewById(R.id.man_of_the_match_see_more_button);



        return view;
    }

    /**
     * The man-of-the-match views are declared here but filled in onCreateView, like the fields
     * above.
     */
    private LinearLayout manOftheMatchCard;

    private LinearLayout finalManofTheMatchIconView;
    private ImageView finalManofTheMatchIcon;
    private TextView manOfTheMatchPlayerNo;
    private TextView manOfTheMatchPlayerName;
    private LinearLayout finalManofTheMatchPlayerView;
    private TextView manOfTheMatchVoteLabel;
    private TextView manOfTheMatchVoteValue;
    private LinearLayout finalManofTheMatchVotesView;
    private ImageView viewResultsButton;
    private TextView manOfTheMatchResultsLabel;
    private View manOfTheMatchSeparator;
    private TextView manOfTheMatchLabel;
    private LinearLayout finalManOfTheMatchCardView;
    /**
     * Opened in populateManoftheMatchCard each time that method runs, together with the editor
     * field below.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private ImageView pickManOfTheMatchCardView;

    /**
     * Sets the text of every label first, then decides visibility in three layers. The first layer
     * is whether a competition logo URL exists, the second is hideIfTextNotPresent, and the third
     * is the PREVIEW or FINAL branch, which can override earlier choices. For any other state
     * neither branch runs, but onDataAvailable has already hidden the whole card.
     */
    private void populateMatchCardData(final BoxScoreData boxScoreData) {
        setTeamLogoFromTricode(boxScoreData.awayTeam.logoId,  matchCardAwayIcon, R.drawable.icon_teamlogo_default);
        setTeamLogoFromTricode(boxScoreData.homeTeam.logoId,  matchCardHomeIcon, R.drawable.icon_teamlogo_default);
        matchCardAwayTeamName.setText(boxScoreData.awayTeam.name);
        matchCardHomeTeamName.setText(boxScoreData.homeTeam.name);
        matchCardVenue.setText(boxScoreData.venue);
        matchCardTV.setText(boxScoreData.tv);
        matchCardTimeStamp.setText(boxScoreData.date_time_formatted_dow_laliga);
        // When Config.isFAApp() is true, the timestamp set just above is overwritten with
        // date_formatted.
        if(Config.isFAApp()){
            matchCardTimeStamp.setText(boxScoreData.date_formatted);
        }
        matchCardRoundName.setText(boxScoreData.roundName);
        matchCardGameState.setText(boxScoreData.game_state);
        matchCardPostStatePen.setText(boxScoreData.penaltyResult);
        matchCardPostStateAgg.setText(boxScoreData.aggregateResult);
        matchCardButton.setText(boxScoreData.ticketLabel);
        matchCardAggregateResult.setText(boxScoreData.aggregateResult);

        // A non-empty competitionUrl replaces the text competition name with a Picasso-loaded logo
        // and uses the round-name view placed beside that logo. An empty one shows the name and
        // the round-name view for the layout without a logo. competitionUrl must be non-null for
        // length() to work.
        if (boxScoreData.competitionUrl.length() > 0) {
            matchCardCompetitionName.setVisibility(View.GONE);
            matchCardCompetitionUrl.setVisibility(View.VISIBLE);
            Picasso.get().load(boxScoreData.competitionUrl).into(matchCardCompetitionUrl);
            matchCardNoLogoRoundName.setVisibility(View.GONE);
            matchCardRoundName.setVisibility(View.VISIBLE);
        } else {
            matchCardNoLogoRoundName.setVisibility(View.VISIBLE);
            matchCardRoundName.setVisibility(View.GONE);
            matchCardCompetitionName.setVisibility(View.VISIBLE);
            matchCardCompetitionName.setText(boxScoreData.competitionName);
            matchCardCompetitionUrl.setVisibility(View.GONE);
        }

        // Each checked field must be non-null. An empty string hides its view and any text shows
        // it. The PREVIEW and FINAL branches below may still change these views again.
        hideIfTextNotPresent(boxScoreData.aggregateResult, matchCardAggregateResult);
        hideIfTextNotPresent(boxScoreData.tv, matchCardTV);
        hideIfTextNotPresent(boxScoreData.venue, matchCardVenue);
        hideIfTextNotPresent(boxScoreData.penaltyResult, matchCardPostStatePen);

        // Cleared on every pass so that a repeated update does not add a second set of form
        // indicators. They are refilled only in PREVIEW.
        matchCardAwayRecord.removeAllViews();
        matchCardHomeRecord.removeAllViews();

        // In PREVIEW the ticket button, date and recent-form records show, while both scores and
        // the scorer columns are hidden. The separate time text is filled with time_formatted but
        // left GONE.
        if (boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW) {
            matchCardButton.setVisibility(View.VISIBLE);
            matchCardTimeStamp.setVisibility(View.VISIBLE);
            parentScoringContainer.setVisibility(View.GONE);
            matchCardScoringSeparator.setVisibility(View.GONE);
            wolvesTime.setText(boxScoreData.time_formatted);
            wolvesTime.setVisibility(View.GONE);

            if (boxScoreData.venue.length() > 0) {
                matchCardVenue.setVisibility(View.VISIBLE);
            } else {
                matchCardVenue.setVisibility(View.VISIBLE);
            }
            matchCardHomeScore.setVisibility(View.GONE);
            matchCardAwayScore.setVisibility(View.GONE);
            parentRecordContainer.setVisibility(View.VISIBLE);
            matchCardAggregateResult.setVisibility(View.VISIBLE);
            // The aggregate view is forced visible and then checked again, so it ends up visible
            // only when aggregateResult has text.
            hideIfTextNotPresent(boxScoreData.aggregateResult, matchCardAggregateResult);

            // Away form is added before home form, but each goes into its own container, so the
            // order does not affect the layout.
            addLastRecordDrawables(boxScoreData.awayTeam, matchCardAwayRecord);
            addLastRecordDrawables(boxScoreData.homeTeam, matchCardHomeRecord);

        } else if (boxScoreData.box_state == BoxScoreData.BoxState.FINAL) {
            matchCardButton.setVisibility(View.GONE);
            parentRecordContainer.setVisibility(View.GONE);
            parentScoringContainer.setVisibility(View.VISIBLE);
            matchCardScoringSeparator.setVisibility(View.VISIBLE);
            matchCardGameState.setVisibility(View.VISIBLE);
            matchCardTimeStamp.setVisibility(View.GONE);
            matchCardVenue.setVisibility(View.GONE);

            matchCardHomeScore.setVisibility(View.VISIBLE);
            matchCardHomeScore.setText(boxScoreData.homeTeam.score);
            matchCardAwayScore.setVisibility(View.VISIBLE);
            matchCardAwayScore.setText(boxScoreData.awayTeam.score);

            matchCardPostStateAgg.setVisibility(View.VISIBLE);
            matchCardPostStatePen.setVisibility(View.VISIBLE);

            // The scorer columns are emptied before refilling, for the same reason as the record
            // containers.
            home_scoring_container.removeAllViews();
            away_scoring_container.removeAllViews();

            // Each scoring play goes to the home or away column according to isHome, keeping
            // period order and then play order within a period. For example, periods [[home 12'],
            // [away 50', home 77']] give home rows 12' then 77', and one away row 50'.
            for (BoxScoreScoringPeriod period : boxScoreData.scoringPeriods) {
                for (BoxScoreScoringPlay play : period) {
                    LinearLayout scoringPlayView;
                    TextView playerTextView;
                    TextView playerScoreTextView;
                    if (play.isHome) {
                        // Inflated with its column as parent but not attached, so it gets that
                        // parent's layout params; addView below then attaches it.
                        scoringPlayView = (LinearLayout) inflate.inflate(R.layout.lfp_home_scoring_player, home_scoring_container, false);
                        playerTextView = scoringPlayView.findViewById(R.id.lfp_scoring_home_player_name);
                        playerScoreTextView = scoringPlayView.findViewById(R.id.lfp_scoring_home_player_time);
                        playerTextView.setText(play.description);
                        playerScoreTextView.setText(play.time);
                        home_scoring_container.addView(scoringPlayView);
                    } else {
                        scoringPlayView = (LinearLayout) inflate.inflate(R.layout.lfp_away_scoring_player, away_scoring_container, false);
                        playerTextView = scoringPlayView.findViewById(R.id.lfp_scoring_away_player_name);
                        playerScoreTextView = scoringPlayView.findViewById(R.id.lfp_scoring_away_player_time);
                        playerTextView.setText(play.description);
                        playerScoreTextView.setText(play.time);
                        away_scoring_container.addView(scoringPlayView);
                    }
                }
            }

        }



        // hasTickets only attaches the click handler and never makes the button visible. In FINAL,
        // where the button was hidden above, it therefore stays hidden. Without tickets the button
        // is hidden whatever the state.
        if (boxScoreData.hasTickets) {
            matchCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a ticket URL that YCUrl accepts through isYCLink is resolved, pushed on
                    // top of the current screen. Any other URL makes the tap do nothing.
                    YCUrl ticketUrl = new YCUrl(boxScoreData.ticketUrl);

                    if (ticketUrl.isYCLink()) {
                        YCUrlResolver.get().resolveUrl(ticketUrl, mContext, URLResolver.LaunchType.PUSH_TOP);
                    }
                }
            });
        } else {
            matchCardButton.setVisibility(View.GONE);
        }
    }

    /**
     * The card is shown only in FINAL or CURRENT with a non-null player list. The list size picks
     * the content: more than one entry shows the shared multiple-winners label and icon without
     * votes; exactly one shows that player's number, name, photo and vote share; zero shows the
     * pick image instead. The preferences and the click handler are set up after these branches,
     * whatever the state.
     */
    private void populateManoftheMatchCard(BoxScoreData boxScoreData){
        if(boxScoreData.box_state == BoxScoreData.BoxState.FINAL
            || boxScoreData.box_state == BoxScoreData.BoxState.CURRENT){
            if(boxScoreData.manOftheMatchPlayerList != null){
                manOftheMatchCard.setVisibility(View.VISIBLE);

                if (boxScoreData.manOftheMatchPlayerList.size() > 1) {
                    finalManOfTheMatchCardView.setVisibility(View.VISIBLE);
                    pickManOfTheMatchCardView.setVisibility(View.GONE);
                    finalManofTheMatchIconView.setVisibility(View.VISIBLE);
                    // INVISIBLE hides the number while keeping its space in the layout, unlike the
                    // votes view, which is removed with GONE.
                    manOfTheMatchPlayerNo.setVisibility(View.INVISIBLE);
                    finalManofTheMatchPlayerView.setVisibility(View.VISIBLE);
                    manOfTheMatchPlayerName.setVisibility(View.VISIBLE);
                    finalManofTheMatchVotesView.setVisibility(View.GONE);

                    manOfTheMatchPlayerName.setText(getString(R.string.man_of_the_match_multiple_players_label));
                    // The multiple-winners drawable is set directly, replacing any single player's
                    // photo loaded earlier into the same view.
                    Drawable drawable = getResources().getDrawable(R.drawable.multiple_winners);
                    finalManofTheMatchIcon.setImageDrawable(drawable);

                } else if (boxScoreData.manOftheMatchPlayerList.size() == 1) {
                    finalManOfTheMatchCardView.setVisibility(View.VISIBLE);
                    pickManOfTheMatchCardView.setVisibility(View.GONE);
                    finalManofTheMatchIconView.setVisibility(View.VISIBLE);
                    manOfTheMatchPlayerNo.setVisibility(View.VISIBLE);
                    finalManofTheMatchPlayerView.setVisibility(View.VISIBLE);
                    manOfTheMatchPlayerName.setVisibility(View.VISIBLE);
                    finalManofTheMatchVotesView.setVisibility(View.VISIBLE);

                    // The list has exactly one element in this branch, so the loop runs once.
                    // percentVote gets a percent sign appended, so 42 is shown as "42%". A player
                    // with an empty imageUrl keeps whatever image the icon already showed.
                    for(LFPPlayerData p : boxScoreData.manOftheMatchPlayerList){
                        manOfTheMatchPlayerNo.setText(p.number);
                        manOfTheMatchPlayerName.setText(p.name);
                        if(p.imageUrl.length()>0){
                            Picasso.get().load(p.imageUrl).into(finalManofTheMatchIcon);
                        }
                        String votes = p.percentVote +"%";
                        manOfTheMatchVoteValue.setText(votes);
                    }
                } else {
                    // With an empty pick-image URL the pick view keeps its previous visibility;
                    // only the final-result view is hidden for certain.
                    if (!TextUtils.isEmpty(boxScoreData.manOftheMatchImageURL)) {
                        Picasso.get().load(boxScoreData.manOftheMatchImageURL).into(pickManOfTheMatchCardView);
                        pickManOfTheMatchCardView.setVisibility(View.VISIBLE);
                    }
                    finalManOfTheMatchCardView.setVisibility(View.GONE);
                }
            }else{
                manOftheMatchCard.setVisibility(View.GONE);
            }
        }else{
            manOftheMatchCard.setVisibility(View.GONE);
        }
        prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".v2.playerprefs", Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
        // Attached even when the card is GONE, and replaced on every call. A tap resolves
        // manOftheMatchURL only when YCUrl.isYCLink() accepts it.
        manOftheMatchCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YCUrl manofTheMatchUrl = new YCUrl(boxScoreData.manOftheMatchURL);
                    if (manofTheMatchUrl.isYCLink()) {
                        YCUrlResolver.get().resolveUrl(manofTheMatchUrl, mContext, URLResolver.LaunchType.PUSH_TOP);
                    }
                }
        });
    }

    /**
     * Shows the view only when toCheck has at least one character. toCheck must be non-null,
     * because calling length() on null throws NullPointerException.
     */
    private void hideIfTextNotPresent(String toCheck, TextView showIfPresent){
        if(toCheck.length() > 0){
            showIfPresent.setVisibility(View.VISIBLE);
        }else{
            showIfPresent.setVisibility(View.GONE);
        }
    }
    private HorizontalScrollView recentHorizontalScrollView;
    ImageView matchCardCompetitionUrl;

    /**
     * Clears the carousel, then inflates one card per recent game in list order. With an empty
     * list the header is hidden and no card is added.
     */
    private void populateRecentGames(BoxScoreData boxScoreData) {
        recentCarouselSubParent.removeAllViews();
        recentHeader.setText(boxScoreData.recentGamesHeader);
        // Header capitals follow Config.isFAApp(), the same rule populateTeamStatsData uses for
        // the stats title.
        recentHeader.setAllCaps(Config.isFAApp());
        recentHeader.setVisibility((boxScoreData.recentGames.size() > 0) ? View.VISIBLE : View.GONE);

        if (boxScoreData.recentGames.size() > 0) {
            for (RecentGame r : boxScoreData.recentGames) {
                LinearLayout recentGameCard = (LinearLayout) inflate.inflate(R.layout.lfp_recent_games_card, recentCarouselSubParent, false);
                ImageView recentGameTeamIcon = recentGameCard.findViewById(R.id.lfp_recent_game_card_icon);
                TextView recentGameHomeScore = recentGameCard.findViewById(R.id.lfp_recent_game_card_home_score);
                TextView recentGameAwayScore = recentGameCard.findViewById(R.id.lfp_recent_game_card_away_score);
                TextView recentGameHomePenalty = recentGameCard.findViewById(R.id.lfp_recent_game_card_home_penalty_score);
                TextView recentGameAwayPenalty = recentGameCard.findViewById(R.id.lfp_recent_game_card_away_penalty_score);
                TextView recentGameCompetition = recentGameCard.findViewById(R.id.lfp_recent_game_card_competition);
                TextView recentGameDate = recentGameCard.findViewById(R.id.lfp_recent_game_card_date);
                TextView recentGameVenue = recentGameCard.findViewById(R.id.lfp_recent_game_card_venue);

                recentGameHomeScore.setText(r.homeScore);
                recentGameAwayScore.setText(r.awayScore);
                recentGameHomePenalty.setText(r.homePenaltyScore);
                recentGameAwayPenalty.setText(r.awayPenaltyScore);
                recentGameCompetition.setText(r.competitionName);
                recentGameDate.setText(r.date_formatted);
                recentGameVenue.setText(r.venue);

                // Result colouring is applied only to the client's own score, and only when the
                // game was neither neutral nor a draw. For example, isHomeWin true with
                // isClientHome false means the client played away and lost, so the away score gets
                // the lose circle. isHomeWin false with isClientHome false gives the away score
                // the win circle.
                if(!r.isNeutralFixture && !r.isFixtureDraw){
                    if(r.isHomeWin){
                        if(r.isClientHome){
                            recentGameHomeScore.setBackground(getResources().getDrawable(R.drawable.lfp_recent_game_win_circle));
                            recentGameHomeScore.setTextColor(getResources().getColor(R.color.white));
                        }else{
                            recentGameAwayScore.setBackground(getResources().getDrawable(R.drawable.lfp_recent_game_lose_circle));
                            recentGameAwayScore.setTextColor(getResources().getColor(R.color.white));
                        }
                    }else{
                        if(r.isClientHome){
                            recentGameHomeScore.setBackground(getResources().getDrawable(R.drawable.lfp_recent_game_lose_circle));
                            recentGameHomeScore.setTextColor(getResources().getColor(R.color.white));
                        }else{
                            recentGameAwayScore.setBackground(getResources().getDrawable(R.drawable.lfp_recent_game_win_circle));
                            recentGameAwayScore.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }


                // An empty winningTeamLogoId shows the draw image instead of a team logo; the id
                // must be non-null.
                if (r.winningTeamLogoId.length() > 0) {
                    setTeamLogoFromTricode(r.winningTeamLogoId,recentGameTeamIcon,R.drawable.icon_teamlogo_default);
                } else {
                    recentGameTeamIcon.setImageResource(R.drawable.draw);
                }
                recentCarouselSubParent.addView(recentGameCard);
            }
        }
    }

    /**
     * Adds one indicator per entry of team.lastResults, in list order. Each result is upper-cased
     * before matching, so "w" shows the win image. Any value other than D, L or W falls through to
     * the draw image.
     */
    private void addLastRecordDrawables(BoxScoreTeam team, LinearLayout addTo) {
        for (String result : team.lastResults) {
            LinearLayout recordItem = (LinearLayout) inflate.inflate(R.layout.lfp_match_card_record_indicator, addTo, false);
            ImageView drawableIcon = recordItem.findViewById(R.id.lfp_match_card_record_drawable);
            TextView text = recordItem.findViewById(R.id.lfp_match_card_record_text);
            switch (result.toUpperCase()) {
                case "D": {
                    drawableIcon.setImageResource(R.drawable.form_d);
                    break;
                }
                case "L": {
                    drawableIcon.setImageResource(R.drawable.form_l);
                    break;
                }
                case "W": {
                    drawableIcon.setImageResource(R.drawable.form_w);
                    break;
                }
                default: {
                    drawableIcon.setImageResource(R.drawable.form_d);
                    break;
                }
            }
            addTo.addView(recordItem);
        }

    }

    /**
     * LogoFactory turns the code into a logo URL for a light background. The given placeholder is
     * shown while Picasso loads the logo.
     */
    private void setTeamLogoFromTricode(String triCode, ImageView logoImageView, int placeHolderDrawable) {

        Picasso.get().load(LogoFactory.logoUrl(triCode, LogoFactory.BackgroundType.LIGHT))
                .placeholder(placeHolderDrawable)
                .into(logoImageView);
    }

    /**
     * Builds the plays URL from base_url, the plays loading path and gameLoadingId, adds the
     * default query parameters, and sends it with the default headers. The callable runs on the io
     * scheduler, and its parsed Node is delivered on the main thread to populateTimelineData. Any
     * failure, including one while parsing, is only logged and hides the spinner, leaving the
     * timeline as it was.
     */
    private void initTimelineNetworkCall() {
        Observable.fromCallable(new Callable<Node>() {
            @Override
            public Node call() throws Exception {

                String url = ConnectionFactory.addQueryParameters(
                        getString(R.string.base_url) + getString(R.string.LOADING_PATH_GAMESTATS_PLAYS) + gameLoadingId,
                        ConnectionFactory.DEFAULT_PARAMETERS);

                Request request = new Request.Builder()
                        .url(url)
                        .headers(Headers.of(ConnectionFactory.DEFAULT_HEADERS))
                        .get()
                        .build();

                DLog.v(TAG, "Requested Url : " + url);

                // Uses the cached client from OkConnectionFactory instead of building a new client
                // for each request.
                OkHttpClient client = OkConnectionFactory.getCachedClient();
                Call call = client.newCall(request);
                // execute() blocks until the whole response arrives, which is why this callable
                // runs on Schedulers.io() and not on the main thread.
                byte[] bytes = call.execute().body().bytes();
                return NodeFactory.nodeFromBytes(bytes);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Node>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DLog.v("OnError", "Error " + e.getLocalizedMessage());
                        hideSpinner();
                    }

                    @Override
                    public void onNext(Node node) {
                       populateTimelineData(node);
                    }
                });
    }

    /**
     * The field assignments must come before drawHorizontalFormation, which reads homeFormation
     * and awayFormation from the fields. Each side's details bar first takes its team's
     * LogoFactory primary colour. When boxScoreData exists and Config.isFAApp() is true, the bars
     * are recoloured with theme colours instead: the client's side gets team_secondary with
     * secondary_text, and the other side gets team_primary with primary_text.
     */
    public void populateFormationData(Node node) {
        formationData = new LFPFormationData(node);
        homeFormation = formationData.homeFormation;
        awayFormation = formationData.awayFormation;
        awaySubs = formationData.awaySubstitutesList;
        homeSubs = formationData.homeSubstitutesList;
        homeTeamFormation.setText(formationData.homeFormation.formationName);
        awayteamFormation.setText(formationData.awayFormation.formationName);
        homeTeamName.setText(formationData.homeTeam.fullName);
        awayTeamName.setText(formationData.awayTeam.fullName);
        homeTeamDetailsContainer.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(formationData.homeTeam.id));
        awayTeamDetailsContainer.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(formationData.awayTeam.id));
        if(boxScoreData != null){
            if(Config.isFAApp()){
                // The client side is read from the first stats section, so statsSections must hold
                // at least one entry here, or get(0) throws IndexOutOfBoundsException.
                if(boxScoreData.statsSections.get(0).clientIsHome) {
                    homeTeamDetailsContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_secondary));
                    homeTeamFormation.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
                    homeTeamName.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
                    homeTeamStaticBar.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
                    awayTeamDetailsContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_primary));
                    awayteamFormation.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
                    awayTeamName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
                    awayTeamStaticBar.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
                }else{
                    awayTeamDetailsContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_secondary));
                    awayteamFormation.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
                    awayTeamName.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
                    awayTeamStaticBar.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
                    homeTeamDetailsContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_primary));
                    homeTeamFormation.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
                    homeTeamName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
                    homeTeamStaticBar.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
                }
            }
        }

        drawHorizontalFormation(formationData);

    }

    /**
     * Turns each timeline item into one row, in list order, filling the home or the away half
     * according to isHome. The other half keeps its layout defaults. A missing home or away team
     * only skips that team's header logo.
     */
    private void populateTimelineData(Node node){
        LFPPlaybyPlayData playByPlayData = new LFPPlaybyPlayData(node);
        if (playByPlayData.homeTeam != null) {
            Picasso.get().
                    load(LogoFactory.logoUrl(playByPlayData.homeTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(homeEventTeamIcon);
        }
        if (playByPlayData.awayTeam != null) {
            Picasso.get().
                    load(LogoFactory.logoUrl(playByPlayData.awayTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(awayEventTeamIcon);
        }


        eventsHeader.setText(playByPlayData.title);
        // Emptied first so each delivery of the timeline replaces the rows instead of adding to
        // them.
        eventsContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (LFPPlayItemData item : playByPlayData) {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.lfp_play_timeline_event_item, eventsContainer, false);
            TextView minute = view.findViewById(R.id.lfp_play_event_minute);

            //Home
            TextView homePrimaryText = view.findViewById(R.id.lfp_play_event_home_title);
            TextView homeSecondaryText = view.findViewById(R.id.lfp_play_event_home_subtitle);

            //Away
            TextView awayPrimaryText = view.findViewById(R.id.lfp_play_event_away_title);
            TextView awaySecondaryText = view.findViewById(R.id.lfp_play_event_away_subtitle);
            ImageView homeImage = view.findViewById(R.id.lfp_play_event_home_icon);
            ImageView awayImage = view.findViewById(R.id.lfp_play_event_away_icon);

            if (item.isHome) {
                homePrimaryText.setText(item.title);
                homeSecondaryText.setText(item.subTitle);


                // An empty subtitle hides its view. subTitle must be non-null.
                if(item.subTitle.length()==0){
                    homeSecondaryText.setVisibility(View.GONE);
                }else{
                    homeSecondaryText.setVisibility(View.VISIBLE);
                }

                // The event icon is a drawable resource chosen by
                // LFPPlayItemData.getDrawableIdFromType for the item's type and loaded through
                // Picasso.
                Picasso.get()
                        .load(LFPPlayItemData.getDrawableIdFromType(item.type))
                        .into(homeImage);
                // Goal rows get a bold title in the text_black colour; all other rows keep the
                // layout's style.
                if (item.type == LFPPlayItemData.Type.GOAL) {
                    homePrimaryText.setTypeface(homePrimaryText.getTypeface(), Typeface.BOLD);
                    homePrimaryText.setTextColor(ContextCompat.getColor(mContext, com.example.testapp.R.color.text_black));
                }
            } else {
                awayPrimaryText.setText(item.title);
                awaySecondaryText.setText(item.subTitle);
                if(item.subTitle.length()==0){
                    awaySecondaryText.setVisibility(View.GONE);
                }else{
                    awaySecondaryText.setVisibility(View.VISIBLE);
                }
                Picasso.get()
                        .load(LFPPlayItemData.getDrawableIdFromType(item.type))
                        .into(awayImage);
                if (item.type == LFPPlayItemData.Type.GOAL) {
                    awayPrimaryText.setTypeface(awayPrimaryText.getTypeface(), Typeface.BOLD);
                    awayPrimaryText.setTextColor(ContextCompat.getColor(mContext, com.example.testapp.R.color.text_black));
                }
            }
            // The minute is set for every row, whichever side the event belongs to.
            minute.setText(item.time);
            eventsContainer.addView(view);
        }

    }

    /**
     * Uses the same request pattern as initTimelineNetworkCall but with the formation loading
     * path. The Node is passed to populateFormationData on the main thread, and any failure is
     * only logged and hides the spinner.
     */
    private void initFormationDataNetworkCall(){
        Observable.fromCallable(new Callable<Node>() {
            @Override
            public Node call() throws Exception {

                String url = ConnectionFactory.addQueryParameters(
                        getString(R.string.base_url) + getString(R.string.LOADING_PATH_GAMESTATS_FORMATION) + gameLoadingId,
                        ConnectionFactory.DEFAULT_PARAMETERS);

                Request request = new Request.Builder()
                        .url(url)
                        .headers(Headers.of(ConnectionFactory.DEFAULT_HEADERS))
                        .get()
                        .build();

                DLog.v(TAG, "Requested Url : " + url);

                OkHttpClient client = OkConnectionFactory.getCachedClient();
                Call call = client.newCall(request);
                byte[] bytes = call.execute().body().bytes();
                return NodeFactory.nodeFromBytes(bytes);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Node>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DLog.v("OnError", "Error " + e.getLocalizedMessage());
                        hideSpinner();
                    }

                    @Override
                    public void onNext(Node node) {
                        populateFormationData(node);

                    }
                });
    }

    /**
     * Works from its own BoxScoreData parsed from the node, which shadows the field. In each stats
     * section, the client's side gets stat_client_color and the other side gets
     * stat_non_client_color. Each stat is then drawn according to its type string: PercentCircle,
     * FullBar or Text. Any other type is skipped without adding a view.
     */
    private void populateTeamStatsData(Node node) {
        BoxScoreData boxScoreData = new BoxScoreData(node);
        statsTitle.setText(boxScoreData.statsTitle);
        // Capitalisation of the title follows Config.isFAApp().
        statsTitle.setAllCaps(Config.isFAApp());
        teamAvgTabText.setText(boxScoreData.teamStatsTitle);
        statsHomeTeamName.setText(boxScoreData.homeTeam.name);
        statsAwayTeamName.setText(boxScoreData.awayTeam.name);
        if (boxScoreData.homeTeam != null) {
            Picasso.get().
                    load(LogoFactory.logoUrl(boxScoreData.homeTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(statsHomeTeamLogo);
        }
        if (boxScoreData.awayTeam != null) {
            Picasso.get().
                    load(LogoFactory.logoUrl(boxScoreData.awayTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(statsAwayTeamLogo);
        }

        // Emptied first so a repeated update replaces the stat rows instead of appending to them.
        statsContainer.removeAllViews();
        for (BoxScoreStatList list : boxScoreData.statsSections) {
            // Colours are chosen per section, so sections can differ in which side counts as the
            // client.
            int homeStatColor = 0, awayStatColor = 0;
            if(list.clientIsHome){
                homeStatColor = getResources().getColor(R.color.stat_client_color);
                awayStatColor = getResources().getColor(R.color.stat_non_client_color);
            }else{
                awayStatColor = getResources().getColor(R.color.stat_client_color);
                homeStatColor = getResources().getColor(R.color.stat_non_client_color);
            }


            for (int i = 0; i < list.stats.size(); i++) {
                BoxScoreStat stat = list.stats.get(i);
                if (stat.type.equals("PercentCircle")) {
                    // Inflated with no parent, unlike the Text rows, so it gets no layout params
                    // from the container before being added.
                    LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.percent_circle_dual_stat_layout, null);
                    percentArcTeamOne = view.findViewById(R.id.percent_arc_team_one);
                    percentArcTeamTwo = view.findViewById(R.id.percent_arc_team_two);
                    percentCircleTitle = view.findViewById(R.id.percent_circle_title);
                    serveValueTeamOne = view.findViewById(R.id.serve_value_team_one);
                    serveValueTeamTwo = view.findViewById(R.id.serve_value_team_two);

                    percentCircleTitle.setText(stat.name);
                    serveValueTeamOne.setText(stat.home);
                    serveValueTeamTwo.setText(stat.away);

                    serveValueTeamOne.setTextColor(homeStatColor);
                    serveValueTeamTwo.setTextColor(awayStatColor);

                    // A fixed light grey is shared by both arcs: it is the home arc's full colour
                    // and the away arc's empty colour.
                    int statGray = Color.rgb(230, 231, 232);
                    // The stroke width is given as 10 density-independent pixels and converted to
                    // pixels for the current screen.
                    percentArcTeamOne.setStrokeWidth(UiUtils.pixelsFromDips(10, mContext));
                    percentArcTeamOne.setFullColor(statGray);
                    percentArcTeamOne.setEmptyColor(homeStatColor);
                    // homeMax and homeValue must parse as floats, or NumberFormatException is
                    // thrown. The home arc receives the complement, with its full and empty
                    // colours set the opposite way round to the away arc. For example, homeMax
                    // "100" and homeValue "62" give 38.0, while the away arc receives awayValue
                    // exactly as parsed.
                    float homeValueInverse = Float.parseFloat(stat.homeMax) - Float.parseFloat(stat.homeValue);
                    percentArcTeamOne.setPercentage(homeValueInverse);

                    percentArcTeamTwo.setStrokeWidth(UiUtils.pixelsFromDips(10, mContext));
                    percentArcTeamTwo.setFullColor(awayStatColor);
                    percentArcTeamTwo.setEmptyColor(statGray);
                    percentArcTeamTwo.setPercentage(Float.parseFloat(stat.awayValue));

                    statsContainer.addView(view);
                } else if (stat.type.equals("FullBar")){
                    LinearGraphStatView boxStatView = new LinearGraphStatView(mContext);

                    // The section colours are written to fields here and read back immediately
                    // below as left, right and progress colours.
                    this.statColorTeamOne = homeStatColor;
                    this.statColorTeamTwo = awayStatColor;

                    boxStatView.enableRoundedCorners();


                    int teamOneColor = this.statColorTeamOne;
                    int leftTeamProgressBarColor = this.statColorTeamOne;
                    int rightTeamProgressColor = this.statColorTeamTwo;
                    int teamTwoColor = this.statColorTeamTwo;
                    boxStatView.setColors(teamOneColor, teamTwoColor, leftTeamProgressBarColor, rightTeamProgressColor);
                    boxStatView.setValue(stat, LinearGraphStatView.Type.BOX_SCORE_LFP);
                    // LinearGraphStatView draws its own content; clearing willNotDraw lets Android
                    // call its onDraw.
                    boxStatView.setWillNotDraw(false);
                    statsContainer.addView(boxStatView);
                } else if (stat.type.equals("Text")){
                    // Inflated against statsContainer without attaching, so it gets the
                    // container's layout params before addView.
                    LinearLayout boxStatTypeText = (LinearLayout) inflate.inflate(R.layout.box_stat_tpe_text, statsContainer, false);


                    TextView home_stat_value = boxStatTypeText.findViewById(R.id.lfp_box_stat_type_text_home);
                    TextView away_stat_value = boxStatTypeText.findViewById(R.id.lfp_box_stat_type_text_away);
                    TextView stat_text = boxStatTypeText.findViewById(R.id.lfp_box_stat_type_text_stat_header);

                    home_stat_value.setText(stat.home);
                    away_stat_value.setText(stat.away);

                    home_stat_value.setTextColor(homeStatColor);
                    away_stat_value.setTextColor(awayStatColor);
                    stat_text.setText(stat.name);
                    statsContainer.addView(boxStatTypeText);
                }
            }
        }
    }

    /**
     * For each leader category, adds a title view followed by one row per LFPLeaderRow. Either
     * player in a row may be null; that half then keeps its layout defaults and gets no click
     * handler. With no categories the container is simply left empty.
     */
    private void populatePlayerStatsData(BoxScoreData boxScoreData) {
        playerTotalTabText.setText(boxScoreData.leadersTitle);
        playerStatsHomeTeamName.setText(boxScoreData.homeTeam.name);
        playerStatsAwayTeamName.setText(boxScoreData.awayTeam.name);
        if (boxScoreData.homeTeam != null) {
            Picasso.get().
                    load(LogoFactory.logoUrl(boxScoreData.homeTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(playerStatsHomeTeamLogo);
        }
        if (boxScoreData.awayTeam != null) {
            Picasso.get().
                    load(LogoFactory.logoUrl(boxScoreData.awayTeam.logoId, LogoFactory.BackgroundType.LIGHT))
                    .placeholder(R.drawable.icon_teamlogo_default)
                    .into(playerStatsAwayTeamLogo);
        }
        // Emptied before refilling so repeated updates do not duplicate the leader rows.
        prematchPlayerStatsContainer.removeAllViews();



        if (boxScoreData.leaderCategoryArrayList.size() > 0) {
            for (LFPLeaderCategory leadersCat : boxScoreData.leaderCategoryArrayList) {


                TextView title = (TextView) inflate.inflate(R.layout.lfp_prematch_player_stats_title, prematchPlayerStatsContainer, false);
                TextView subText = title.findViewById(R.id.lfp_prematch_category_title);
                subText.setText(leadersCat.title);

                prematchPlayerStatsContainer.addView(title);

                for (LFPLeaderRow leader : leadersCat) {
                    LinearLayout row = (LinearLayout) inflate.inflate(R.layout.lfp_leader_players_row, prematchPlayerStatsContainer, false);
                    LFPPlayerData homePlayer = leader.homePlayer;
                    LFPPlayerData awayPlayer = leader.awayPlayer;

                    LinearLayout home_clickthru = row.findViewById(R.id.lfp_leader_row_home_player_clickthrough);

                    LinearLayout away_clickthru = row.findViewById(R.id.lfp_leader_row_away_player_clickthrough);

                    ImageView home_player_icon = row.findViewById(R.id.lfp_leader_row_home_player_icon);
                    ImageView away_player_icon = row.findViewById(R.id.lfp_leader_row_away_player_icon);

                    TextView home_player_name = row.findViewById(R.id.lfp_leader_row_home_player_name);
                    TextView away_player_name = row.findViewById(R.id.lfp_leader_row_away_player_name);
                    TextView home_player_stat = row.findViewById(R.id.lfp_leader_row_home_player_stat);
                    TextView away_player_stat = row.findViewById(R.id.lfp_leader_row_away_player_stat);


                    // Both names are reset to the normal style on each row, whichever player data
                    // is present.
                    setUpAllNormalFonts(home_player_name);
                    setUpAllNormalFonts(away_player_name);

                    if (homePlayer != null) {
                        setplayerHeadShot(homePlayer, home_player_icon,false);
                        home_player_name.setText(homePlayer.name);
                        home_player_stat.setText(homePlayer.stats);


                        // The handler captures this method's boxScoreData parameter, not the
                        // field, so it reports the data current when the row was built. When
                        // tracking is initialised it posts a navigation event with the home team
                        // and player names, then opens LFPPlayerActivity with the player id under
                        // "extra player id".
                        home_clickthru.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (HockeyAppTrackingManager.isIsInitialized() && boxScoreData!=null) {
                                    RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS")
                                            .post(new HockeyAppNavigationEvent(
                                                    "Button",
                                                    "From_Match-Center_PreMatch_Match",
                                                    "GoTo_PlayerProfile",
                                                    boxScoreData.competitionName,
                                                    boxScoreData.roundName,
                                                    null,
                                                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                                    boxScoreData.homeTeam.name,
                                                    homePlayer.name
                                            ));
                                }
                                Intent intent = new Intent(mContext, LFPPlayerActivity.class);
                                intent.putExtra("extra player id", homePlayer.id);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                    if (awayPlayer != null) {
                        setplayerHeadShot(awayPlayer, away_player_icon,false);
                        away_player_name.setText(awayPlayer.name);
                        away_player_stat.setText(awayPlayer.stats);

                        // Works like the home handler, but reports the away team name and away
                        // player and opens that player's profile.
                        away_clickthru.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (HockeyAppTrackingManager.isIsInitialized() && boxScoreData!=null) {
                                    RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS")
                                            .post(new HockeyAppNavigationEvent(
                                                    "Button",
                                                    "From_Match-Center_PreMatch_Match",
                                                    "GoTo_PlayerProfile",
                                                    boxScoreData.competitionName,
                                                    boxScoreData.roundName,
                                                    null,
                                                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                                    boxScoreData.awayTeam.name,
                                                    awayPlayer.name
                                            ));
                                }
                                Intent intent = new Intent(mContext, LFPPlayerActivity.class);
                                intent.putExtra("extra player id", awayPlayer.id);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                    prematchPlayerStatsContainer.addView(row);
                }
            }
        }
    }

    /**
     * Each side is drawn only when its formation is non-null and has at least one row. Otherwise
     * that side shows the unavailable text from the formation data, and its earlier lineup views
     * are not cleared.
     */
    private void drawHorizontalFormation(LFPFormationData formationData) {
        if (homeFormation != null && homeFormation.size() > 0) {
            homeLineupUnavailable.setVisibility(View.GONE);
            setUpHorizontalHomeFormationView(homeFormation, formationData.homeTeam);
        } else {
            homeLineupUnavailable.setVisibility(View.VISIBLE);
            homeLineupUnavailable.setText(formationData.unavailable_text);
        }
        if (awayFormation != null && awayFormation.size() > 0) {
            awayLineupUnavailable.setVisibility(View.GONE);
            setUpHorizontalAwayFormationView(awayFormation, formationData.awayTeam);
        } else {

            awayLineupUnavailable.setVisibility(View.VISIBLE);
            awayLineupUnavailable.setText(formationData.unavailable_text);
        }
    }

    /**
     * Rows are added from last to first, while the players within each row keep their order; the
     * home view does the opposite. For example, away rows [keeper, defence, attack] are added as
     * attack, defence, keeper.
     */
    private void setUpHorizontalAwayFormationView(LFPTeamFormation awayFormation, LFPTeamData teamData) {
        horizontal_away_layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = awayFormation.size() - 1; i >= 0; i--) {
            //Row
            LFPFormationRow row = awayFormation.get(i);
            LinearLayout newRowToAdd = (LinearLayout) inflater.inflate(R.layout.lfp_horizontal_formation_row,horizontal_home_layout, false);
            for(LFPPlayerData player : row){
                RelativeLayout playerLayout = (RelativeLayout) inflater.inflate(R.layout.lfp_horizontal_player_in_formation, newRowToAdd, false);
                FrameLayout rootContainer = (FrameLayout) playerLayout.findViewById(R.id.lfp_horizontal_root_container);
                ImageView playerImageView = (ImageView) playerLayout.findViewById(R.id.playerThumb);
                ImageView yelloCardImage = (ImageView) playerLayout.findViewById(R.id.lfp_player_card_indicator);
                ImageView subOnOff = (ImageView) playerLayout.findViewById(R.id.lfp_player_sub_indicator);
                ImageView goalImage = (ImageView) playerLayout.findViewById(R.id.lfp_player_goal_indicator);
                ImageView assistImage = (ImageView) playerLayout.findViewById(R.id.lfp_player_assist_indicator);
                LinearLayout bottom_player_container = (LinearLayout) playerLayout.findViewById(R.id.lfp_horizontal_player_bottom_container);
                TextView playerjerseyNumber = (TextView)playerLayout.findViewById(R.id.playerNumber);

                playerjerseyNumber.setText(player.number);

                // The goal and assist markers are changed only when the player has at least one
                // goal or assist; otherwise they keep the layout's default visibility.
                if(player.goals>0 || player.assists>0){
                    addGoalAssistDrawables(player,bottom_player_container,goalImage,assistImage);
                }

                addYellowRedCardDrawables(player,yelloCardImage);
                addSubonOffDrawable(player,subOnOff);
                setplayerHeadShot(player,playerImageView,true);
                // The whole player tile opens the player dialog, built with this team's colours
                // and name.
                setPopupScreenForPlayer(rootContainer,player,teamData);

                newRowToAdd.addView(playerLayout);
            }
            horizontal_away_layout.addView(newRowToAdd);
        }
    }

    /**
     * Rows are added in their given order, while the players within each row are reversed. For
     * example, a row [A, B, C] is drawn as C, B, A, which mirrors the away side's ordering.
     */
    private void setUpHorizontalHomeFormationView(LFPTeamFormation homeFormation, LFPTeamData teamData) {
        horizontal_home_layout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(LFPFormationRow row : homeFormation){
            LinearLayout newRowToAdd = (LinearLayout) inflater.inflate(R.layout.lfp_horizontal_formation_row,horizontal_home_layout, false);
            for(int i = row.size()-1;i>=0;i--){
                LFPPlayerData player = row.get(i);
                RelativeLayout playerLayout = (RelativeLayout) inflater.inflate(R.layout.lfp_horizontal_player_in_formation, newRowToAdd, false);
                FrameLayout rootContainer = (FrameLayout) playerLayout.findViewById(R.id.lfp_horizontal_root_container);
                ImageView yelloCardImage = (ImageView) playerLayout.findViewById(R.id.lfp_player_card_indicator);
                ImageView subOnOff = (ImageView) playerLayout.findViewById(R.id.lfp_player_sub_indicator);
                ImageView goalImage = (ImageView) playerLayout.findViewById(R.id.lfp_player_goal_indicator);
                ImageView assistImage = (ImageView) playerLayout.findViewById(R.id.lfp_player_assist_indicator);
                LinearLayout bottom_player_container = (LinearLayout) playerLayout.findViewById(R.id.lfp_horizontal_player_bottom_container);
                ImageView playerImageView = (ImageView) playerLayout.findViewById(R.id.playerThumb);

                if(player.goals>0 || player.assists>0){
                    addGoalAssistDrawables(player,bottom_player_container,goalImage,assistImage);
                }

                addYellowRedCardDrawables(player,yelloCardImage);
                addSubonOffDrawable(player,subOnOff);
                setplayerHeadShot(player,playerImageView,true);

                setPopupScreenForPlayer(rootContainer,player,teamData);

                TextView playerjerseyNumber = (TextView)playerLayout.findViewById(R.id.playerNumber);
                playerjerseyNumber.setText(player.number);
                newRowToAdd.addView(playerLayout);
            }
            horizontal_home_layout.addView(newRowToAdd);
        }
    }

    /**
     * Shows each marker whose count is positive. INVISIBLE, not GONE, keeps the slot of a marker
     * that is not shown.
     */
    private void addGoalAssistDrawables(LFPPlayerData playerInStarters, LinearLayout parentForDrawables, ImageView goals, ImageView assists) {
        if(playerInStarters.goals > 0){
            goals.setVisibility(View.VISIBLE);
        }else{
            goals.setVisibility(View.INVISIBLE);
        }
        if(playerInStarters.assists > 0){
            assists.setVisibility(View.VISIBLE);
        }else{
            assists.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The yellow count chooses the icon first: 1 gives a yellow card, 2 gives the second-yellow
     * icon, and any other count hides the icon. A red count of exactly 1 then replaces it, but
     * only with fewer than two yellows. So 1 yellow plus 1 red shows red, while 2 yellows plus 1
     * red keeps the second-yellow icon.
     */
    private void addYellowRedCardDrawables(LFPPlayerData playerInStarters, ImageView yellowCardImage) {
        switch (playerInStarters.yellowCards) {
            case 1 :  {
                yellowCardImage.setVisibility(View.VISIBLE);
                yellowCardImage.setImageResource(R.drawable.icon_yellowcard);
                break;
            }
            case 2 : {
                yellowCardImage.setVisibility(View.VISIBLE);
                yellowCardImage.setImageResource(R.drawable.icon_secondyellow);
                break;
            }
            default: {
                yellowCardImage.setVisibility(View.INVISIBLE);
                break;
            }
        }
        if(playerInStarters.redCards == 1 && playerInStarters.yellowCards < 2) {
            yellowCardImage.setVisibility(View.VISIBLE);
            yellowCardImage.setImageResource(R.drawable.icon_redcard);
        }
    }

    /**
     * The indicator is shown only for subbedOff; every other player has it hidden with its space
     * kept.
     */
    private void addSubonOffDrawable(LFPPlayerData playerInStarters, ImageView subOnOff) {
        if(playerInStarters.subbedOff){
            subOnOff.setVisibility(View.VISIBLE);
            subOnOff.setImageResource(R.drawable.icon_subbed_off);

        }else{
            subOnOff.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When isTransformed is true, the image is cropped through CircleTransform. An empty imageUrl
     * loads the default player drawable through Picasso, so the circle crop applies to it as well.
     * imageUrl must be non-null.
     */
    private void setplayerHeadShot(LFPPlayerData playerData, ImageView player_image_view, boolean isTransformed) {
        if(isTransformed){
            if(playerData.imageUrl.length()>0){
                Picasso.get().load(playerData.imageUrl).transform(new ImageTransforms.CircleTransform()).placeholder(R.drawable.playerphoto_default_lfp).into(player_image_view);
            }else{
                Picasso.get().load(R.drawable.playerphoto_default_lfp).transform(new ImageTransforms.CircleTransform()).placeholder(R.drawable.playerphoto_default_lfp).into(player_image_view);

            }

        }else{
            if(playerData.imageUrl.length() > 0){
                Picasso.get()
                        .load(playerData.imageUrl)
                        .placeholder(R.drawable.playerphoto_default_lfp)
                        .into(player_image_view);
            }else{
                Picasso.get()
                        .load(R.drawable.playerphoto_default_lfp)
                        .placeholder(R.drawable.playerphoto_default_lfp)
                        .into(player_image_view);
            }
        }
    }

    /**
     * Each tap builds a new dialog. inflate with a non-null root attaches the layout to
     * frameLayout and returns frameLayout, so inflatedDialog's click handler covers all of the
     * dialog's content. The dialog reads formationData's labels, which are present because these
     * tiles are only created from populateFormationData.
     */
    private void setPopupScreenForPlayer(FrameLayout clickableItem, final LFPPlayerData playerData, final LFPTeamData teamData) {
        clickableItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameLayout frameLayout = new FrameLayout(mContext);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                AlertDialog.Builder builder = new AlertDialog.Builder(frameLayout.getContext())
                        .setView(frameLayout);
                AlertDialog dialog = builder.create();
                // A tap outside the dialog dismisses it, which triggers the dismiss handler set
                // below.
                dialog.setCanceledOnTouchOutside(true);
                View inflatedDialog = dialog.getLayoutInflater().inflate(R.layout.lfp_match_center_player_pop_up, frameLayout);
                ImageView player_pop_up_thumb = inflatedDialog.findViewById(R.id.lfp_player_dialog_thumb);
                TextView player_pop_up_name = inflatedDialog.findViewById(R.id.lfp_player_dialog_name);
                TextView player_pop_up_number = inflatedDialog.findViewById(R.id.lfp_player_dialog_number);
                TextView player_profile_page = inflatedDialog.findViewById(R.id.lfp_player_dialog_profile_page_text);
                TextView player_stats_title = inflatedDialog.findViewById(R.id.lfp_player_dialog_stats_text);

                LinearLayout stat_pop_up_stat_container = inflatedDialog.findViewById(R.id.lfp_player_dialog_stat_container);
                LinearLayout player_pop_up_bio_container = inflatedDialog.findViewById(R.id.lfp_player_dialog_bio_container);
                LinearLayout player_pop_up_clicklayout = inflatedDialog.findViewById(R.id.lfp_player_dialog_profile_clicklayout);

                // The circle crop is applied to the dialog photo only when Config.isFAApp() is
                // true.
                setplayerHeadShot(playerData, player_pop_up_thumb, Config.isFAApp());
                player_pop_up_name.setText(playerData.name);
                player_pop_up_number.setText(playerData.number);
                player_pop_up_name.setTextColor(Color.WHITE);
                player_pop_up_number.setTextColor(Color.WHITE);
                player_profile_page.setText(formationData.playerClickThru);
                player_stats_title.setText(formationData.playerStatsTitle);

                // The bio, profile text and click area first take the team's LogoFactory primary
                // colour. Config.isFAApp() then overrides them, and the white name and number,
                // with theme colours.
                player_pop_up_bio_container.setBackgroundColor((LogoFactory.primaryColorIntForLogoId(teamData.id)));
                player_profile_page.setBackgroundColor((LogoFactory.primaryColorIntForLogoId(teamData.id)));
                player_pop_up_clicklayout.setBackgroundColor((LogoFactory.primaryColorIntForLogoId(teamData.id)));
                if(Config.isFAApp()){
                    player_pop_up_bio_container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    player_profile_page.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_secondary));
                    player_pop_up_clicklayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_secondary));
                    player_pop_up_name.setTextColor(ContextCompat.getColor(mContext, R.color.team_primary));
                    player_pop_up_number.setTextColor(ContextCompat.getColor(mContext, R.color.team_primary));
                }


                // The profile link is enabled only for a non-empty player id. In FINAL or CURRENT
                // a matching navigation event is posted first. In PREVIEW no event is posted, but
                // the player activity still opens.
                if (playerData.id.length() > 0) {
                    inflatedDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (HockeyAppTrackingManager.isIsInitialized() && boxScoreData!=null) {
                                if(boxScoreData.box_state == BoxScoreData.BoxState.FINAL){
                                    RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS")
                                            .post(new HockeyAppNavigationEvent(
                                                    "Button",
                                                    "From_Match-Center_PostMatch_Stats",
                                                    "GoTo_PlayerProfile",
                                                    boxScoreData.competitionName,
                                                    boxScoreData.roundName,
                                                    null,
                                                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                                    teamData.name,
                                                    playerData.name
                                            ));
                                }else if(boxScoreData.box_state == BoxScoreData.BoxState.CURRENT){
                                    RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS")
                                            .post(new HockeyAppNavigationEvent(
                                                    "Button",
                                                    "From_Match-Center_LiveMatch_Stats",
                                                    "GoTo_PlayerProfile",
                                                    boxScoreData.competitionName,
                                                    boxScoreData.roundName,
                                                    null,
                                                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                                    teamData.name,
                                                    playerData.name
                                            ));
                                }
                            }

                            Intent intent = new Intent(mContext, LFPPlayerActivity.class);
                            intent.putExtra("extra player id", playerData.id);
                            mContext.startActivity(intent);
                        }
                    });
                }

                LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // LFPPlayerData can be iterated over its LFPStatData entries, and each one adds a
                // name and value row to the stats list.
                for (LFPStatData statData : playerData) {
                    LinearLayout statItem = (LinearLayout) inflater.inflate(R.layout.lfp_player_pop_up_stats_item, stat_pop_up_stat_container, false);
                    TextView statName = statItem.findViewById(R.id.lfp_player_dialog_stat_name);
                    TextView statValue = statItem.findViewById(R.id.lfp_player_dialog_stat_value);
                    statName.setText(statData.statName);
                    statValue.setText(statData.statValue);
                    stat_pop_up_stat_container.addView(statItem);
                }
                // Registers the card view with the stats major resource, the game id and the
                // player id before the dialog is shown.
                AnalyticsManager.registerPlayerCardView(LFPStatisticsFragment.this.getString(R.string.analytics_res_major_stats),gameLoadingId, playerData.id);
                if (HockeyAppTrackingManager.isIsInitialized()) {
                    trackPlayerDetailScreenViewForHockeyApp(teamData,playerData);
                }
                if (FirebaseTrackingManager.isIsInitialized()) {
                    trackPlayerDetailScreenViewForFirebase(teamData,playerData);
                }
                dialog.show();
                // Closing the dialog posts the match screen view again from the current
                // boxScoreData field, so tracking returns to the stats screen.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LFPStatisticsFragment.this.trackScreenViewForHockeyApp(boxScoreData);
                        LFPStatisticsFragment.this.trackScreenViewForFirebase(boxScoreData);
                    }
                });
            }
        });
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        playerTotalTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpAllBoldFonts(playerTotalTabText);
                setUpAllNormalFonts(teamAvgTabText);
                playerTotalTabText.setBackgroundColor(getResources().getColor(R.color.white));
                teamAvgTabText.setBackgroundColor(getResources().getColor(R.color.light_gray_commentary));
                teamStatsRootCard.setVisibility(View.GONE);
                playerStatsRootCard.setVisibility(View.VISIBLE);
                if (getActivity() != null) {
                    ((YinzActivity) getActivity()).registerTabChange(boxScoreData.leadersTitle);
                }
                if(HockeyAppTrackingManager.isIsInitialized() && boxScoreData!=null){
                    RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS")
                            .post(new HockeyAppNavigationEvent(
                                    "Button",
                                    "From_Match-Center_PreMatch_Match_Teams",
                                    "GoTo_Match-Center_PreMatch_Match_Players",
                                    boxScoreData.competitionName,
                                    boxScoreData.roundName,
                                    null,
                                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode
                            ));
                }
            }
        });

        teamAvgTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpAllBoldFonts(teamAvgTabText);
                setUpAllNormalFonts(playerTotalTabText);
                playerTotalTabText.setBackgroundColor(getResources().getColor(R.color.light_gray_commentary));
                teamAvgTabText.setBackgroundColor(getResources().getColor(R.color.white));
                teamStatsRootCard.setVisibility(View.VISIBLE);
                playerStatsRootCard.setVisibility(View.GONE);
                if (getActivity() != null) {
                    ((YinzActivity) getActivity()).registerTabChange(boxScoreData.teamStatsTitle);
                }
                if(HockeyAppTrackingManager.isIsInitialized()  && boxScoreData!=null){
                    RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS")
                            .post(new HockeyAppNavigationEvent(
                                    "Button",
                                    "From_Match-Center_PreMatch_Match_Players",
                                    "GoTo_Match-Center_PreMatch_Match_Teams",
                                    boxScoreData.competitionName,
                                    boxScoreData.roundName,
                                    null,
                                    boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode
                            ));
                }
            }
        });
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_GAMESTATS_BOXSCORE);
            }
        });
    }

    @Override
    protected Observable<String> getLoadingIdObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {

                Bundle arguments = getArguments();
                gameLoadingId = arguments.getString(ARG_ID);
                return gameLoadingId;
            }
        });
    }

    @Override
    public String getAnalyticsMinorString() {
        return gameLoadingId;
    }

    @Override
    public void trackScreenViewForHockeyApp(Object screenData) {
        BoxScoreData boxScoreData = (BoxScoreData)screenData;
        if (HockeyAppTrackingManager.isIsInitialized() && boxScoreData!=null) {
            if(boxScoreData.box_state == BoxScoreData.BoxState.FINAL){
                RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS")
                        .post(new HockeyAppScreenViewEvent(
                                "Match-Center_PostMatch_Stats",
                                boxScoreData.roundName,
                                null,
                                boxScoreData.competitionName,
                                boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode
                        ));
            }else if(boxScoreData.box_state == BoxScoreData.BoxState.CURRENT){
                RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS")
                        .post(new HockeyAppScreenViewEvent(
                                "Match-Center_LiveMatch_Stats",
                                boxScoreData.roundName,
                                null,
                                boxScoreData.competitionName,
                                boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode
                        ));
            }else if(boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW){
                RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS")
                        .post(new HockeyAppScreenViewEvent(
                                "Match-Center_PreMatch_Match",
                                boxScoreData.roundName,
                                null,
                                boxScoreData.competitionName,
                                boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode
                        ));
            }
        }
    }

    @Override
    public void trackScreenViewForFirebase(Object screenData) {
        BoxScoreData boxScoreData = (BoxScoreData)screenData;
        if (FirebaseTrackingManager.isIsInitialized() && boxScoreData!=null) {
            if(boxScoreData.box_state == BoxScoreData.BoxState.FINAL){
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                        .post(new FirebaseScreenViewEvent(
                                "Match-Center_PostMatch_Stats",
                                boxScoreData.roundName,
                                null,
                                boxScoreData.competitionName,
                                boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                "Match-Center"
                        ));
            }else if(boxScoreData.box_state == BoxScoreData.BoxState.CURRENT){
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                        .post(new FirebaseScreenViewEvent(
                                "Match-Center_LiveMatch_Stats",
                                boxScoreData.roundName,
                                null,
                                boxScoreData.competitionName,
                                boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                "Match-Center"
                        ));
            }else if(boxScoreData.box_state == BoxScoreData.BoxState.PREVIEW){
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                        .post(new FirebaseScreenViewEvent(
                                "Match-Center_PreMatch_Match",
                                boxScoreData.roundName,
                                null,
                                boxScoreData.competitionName,
                                boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                "Match-Center"
                        ));
            }
        }
    }

    /**
     * Called from the player dialog. For FINAL or CURRENT it posts an interaction event followed
     * by a player-detail screen view; in PREVIEW it posts nothing. It does not check whether the
     * tracker is initialised; the dialog checks that before calling.
     */
    public void trackPlayerDetailScreenViewForHockeyApp(LFPTeamData teamData, LFPPlayerData playerData) {
        if (boxScoreData!=null && teamData!=null && playerData!=null) {
            if(boxScoreData.box_state == BoxScoreData.BoxState.FINAL){
                RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS")
                        .post(new HockeyAppInteractionEvent(
                                "ViewPlayerDetail",
                                "Match-Center_PostMatch_Stats",
                                boxScoreData.competitionName,
                                boxScoreData.roundName,
                                null,
                                boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode
                        ));
                RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS")
                        .post(new HockeyAppScreenViewEvent(
                                "Match-Center_PostMatch_Stats_Player-Detail",
                                boxScoreData.roundName,
                                boxScoreData.competitionName,
                                boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                teamData.name,
                                playerData.name,
                                null
                        ));
            }else if(boxScoreData.box_state == BoxScoreData.BoxState.CURRENT){
                RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS")
                        .post(new HockeyAppInteractionEvent(
                                "ViewPlayerDetail",
                                "Match-Center_LiveMatch_Stats",
                                boxScoreData.competitionName,
                                boxScoreData.roundName,
                                null,
                                boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode
                        ));
                RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS")
                        .post(new HockeyAppScreenViewEvent(
                                "Match-Center_LiveMatch_Stats_Player-Detail",
                                boxScoreData.roundName,
                                boxScoreData.competitionName,
                                boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                teamData.name,
                                playerData.name,
                                null
                        ));
            }
        }
    }

    /**
     * Like the HockeyApp version, but posts only one player-detail screen-view event, which
     * carries the team and player names, for FINAL or CURRENT.
     */
    public void trackPlayerDetailScreenViewForFirebase(LFPTeamData teamData, LFPPlayerData playerData) {
        if (boxScoreData!=null && teamData!=null && playerData!=null) {
            if(boxScoreData.box_state == BoxScoreData.BoxState.FINAL){
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                        .post(new FirebaseScreenViewEvent(
                                "Match-Center_PostMatch_Stats_Player-Detail",
                                boxScoreData.roundName,
                                null,
                                boxScoreData.competitionName,
                                boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                teamData.name,
                                playerData.name,
                                "Match-Center"
                        ));
            }else if(boxScoreData.box_state == BoxScoreData.BoxState.CURRENT){
                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                        .post(new FirebaseScreenViewEvent(
                                "Match-Center_LiveMatch_Stats_Player-Detail",
                                boxScoreData.roundName,
                                null,
                                boxScoreData.competitionName,
                                boxScoreData.homeTeam.triCode + "-" + boxScoreData.awayTeam.triCode,
                                teamData.name,
                                playerData.name,
                                "Match-Center"
                        ));
            }
        }
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_stats;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_statistics;
    }

    @Override
    public boolean shouldAutoUpdate() {
        return true;
    }

    /**
     * Every page is built from the same statsSections, whatever the position. The page count is
     * fixed at 2, and the titles are "Position" plus the index, for example "Position1".
     */
    public class LFPPrematchFragmentStateAdapter extends FragmentStatePagerAdapter {
        public LFPPrematchFragmentStateAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return LFPPreMatchTabView.newInstance(boxScoreData.statsSections);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Position" + position;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
